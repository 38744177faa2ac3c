package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's banner ad (the SDK is an AAR that no registry serves). loadAd
 * answers onAdReady with a 320x50 dp placeholder for the app to place, or onAdFailed; the
 * placeholder reports onAdShow once it is on screen, onAdClick on a tap and onAdClose from its
 * Close button.
 */
public class UnifiedVivoBannerAd {

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private View view;
    private boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                VivoAdError error = AdPlaceholder.check(params.getPositionId());
                if (error != null) {
                    listener.onAdFailed(error);
                    return;
                }
                FrameLayout ad = AdPlaceholder.create(activity, "banner", Color.rgb(21, 101, 192), "Close",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onAdClick();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdPlaceholder.remove(view);
                                listener.onAdClose();
                            }
                        });
                ad.setMinimumWidth(AdPlaceholder.dp(activity, 320));
                ad.setMinimumHeight(AdPlaceholder.dp(activity, 50));
                view = ad;
                AdPlaceholder.onFirstShow(ad, new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            listener.onAdShow();
                        }
                    }
                });
                listener.onAdReady(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        AdPlaceholder.remove(view);
        view = null;
    }
}
