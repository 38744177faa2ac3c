/*
 * Unlike the vivo SDK, which fetches its ads over the network, this stub fetches nothing: loadAd
 * and loadVideoAd both run the same load, which only checks the position id through AdPlaceholder,
 * and a video show plays no video, since its onVideoCompletion comes from a timer.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK's interstitial ad, image or video (the SDK is an AAR that no
 * registry serves). A load answers onAdReady or onAdFailed; a show puts a 300x250 dp placeholder
 * over the activity and answers onAdShow (a video one also plays: onVideoStart, then
 * onVideoCompletion after {@link AdPlaceholder#VIDEO_MILLIS}); a tap answers onAdClick and the
 * Close button takes it off and answers onAdClose.
 */
public class UnifiedVivoInterstitialAd {

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private boolean ready;
    private View shown;
    private Runnable completion;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        load();
    }

    public void loadVideoAd() {
        load();
    }

    private void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                VivoAdError error = AdPlaceholder.check(params.getPositionId());
                if (error != null) {
                    listener.onAdFailed(error);
                    return;
                }
                ready = true;
                listener.onAdReady();
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }
        });
    }

    public void showAd() {
        show(activity, "interstitial", false);
    }

    public void showVideoAd(Activity activity) {
        show(activity, "interstitial video", true);
    }

    private void show(Activity host, String type, final boolean video) {
        if (!ready || shown != null) {
            listener.onAdFailed(new VivoAdError(AdPlaceholder.NOT_READY, "the ad is not ready"));
            return;
        }
        View ad = AdPlaceholder.create(host, type, Color.rgb(106, 27, 154), "Close",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
        shown = AdPlaceholder.overlay(host, ad, 300, 250);
        listener.onAdShow();
        if (video && mediaListener != null) {
            mediaListener.onVideoStart();
            completion = new Runnable() {
                @Override
                public void run() {
                    completion = null;
                    mediaListener.onVideoCompletion();
                }
            };
            AdPlaceholder.postDelayed(completion, AdPlaceholder.VIDEO_MILLIS);
        }
    }

    private void close() {
        if (completion != null) {
            AdPlaceholder.cancel(completion);
            completion = null;
        }
        AdPlaceholder.remove(shown);
        shown = null;
        ready = false;
        listener.onAdClose();
    }
}
