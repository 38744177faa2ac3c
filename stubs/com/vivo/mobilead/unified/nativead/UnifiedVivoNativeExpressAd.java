package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's native express ad (the SDK is an AAR that no registry serves).
 * loadAd answers onAdReady with a rendered view as wide as the params ask (300 dp when they do
 * not say), or onAdFailed.
 */
public class UnifiedVivoNativeExpressAd {

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                VivoAdError error = AdPlaceholder.check(params.getPositionId());
                if (error == null && activity == null) {
                    error = new VivoAdError(AdPlaceholder.NOT_READY, "no activity for the ad");
                }
                if (error != null) {
                    listener.onAdFailed(error);
                    return;
                }
                int width = params.getNativeExpressWidth() > 0 ? params.getNativeExpressWidth() : 300;
                listener.onAdReady(new VivoNativeExpressView(activity, width, listener));
            }
        });
    }
}
