package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK's reward video ad (the SDK is an AAR that no registry serves).
 * A load answers onAdReady or onAdFailed. showAd covers the activity with a placeholder and
 * answers onAdShow and onVideoStart; after {@link AdPlaceholder#VIDEO_MILLIS} the video
 * completes: onVideoCompletion, then onRewardVerify. Its Close button takes it off and answers
 * onAdClose, so a close before the video ends earns no reward. A tap answers onAdClick.
 */
public class UnifiedVivoRewardVideoAd {

    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private boolean ready;
    private View shown;
    private Runnable completion;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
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
            }
        });
    }

    public void showAd(Activity activity) {
        if (!ready || shown != null) {
            listener.onAdFailed(new VivoAdError(AdPlaceholder.NOT_READY, "the ad is not ready"));
            return;
        }
        View ad = AdPlaceholder.create(activity, "reward video", Color.rgb(46, 125, 50), "Close",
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
        shown = AdPlaceholder.overlay(activity, ad, -1, -1);
        listener.onAdShow();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
        completion = new Runnable() {
            @Override
            public void run() {
                completion = null;
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
                listener.onRewardVerify();
            }
        };
        AdPlaceholder.postDelayed(completion, AdPlaceholder.VIDEO_MILLIS);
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
