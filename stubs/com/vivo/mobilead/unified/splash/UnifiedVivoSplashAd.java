package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's splash ad (the SDK is an AAR that no registry serves). loadAd
 * answers onAdReady with a full-screen placeholder for the app to place, or onAdFailed. Once on
 * screen it answers onAdShow and counts {@link #SHOW_MILLIS} down to onAdTimeOver; its Skip
 * button answers onAdSkip first, and a tap onAdClick. The app takes the view off.
 */
public class UnifiedVivoSplashAd {

    public static final long SHOW_MILLIS = 5000L;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private Runnable timeOver;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                VivoAdError error = AdPlaceholder.check(params.getPositionId());
                if (error == null && activity == null) {
                    error = new VivoAdError(AdPlaceholder.NOT_READY, "no activity for the splash");
                }
                if (error != null) {
                    listener.onAdFailed(error);
                    return;
                }
                View ad = AdPlaceholder.create(activity, "splash", Color.rgb(230, 81, 0), "Skip",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onAdClick();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (timeOver != null) {
                                    AdPlaceholder.cancel(timeOver);
                                    timeOver = null;
                                    listener.onAdSkip();
                                }
                            }
                        });
                AdPlaceholder.onFirstShow(ad, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                        timeOver = new Runnable() {
                            @Override
                            public void run() {
                                timeOver = null;
                                listener.onAdTimeOver();
                            }
                        };
                        AdPlaceholder.postDelayed(timeOver, SHOW_MILLIS);
                    }
                });
                listener.onAdReady(ad);
            }
        });
    }
}
