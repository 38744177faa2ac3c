package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vivo ad SDK's self-rendered native ad (the SDK is an AAR that no registry
 * serves). loadAd answers onADLoaded with one {@link NativeResponse}, or onNoAD.
 */
public class VivoNativeAd {

    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                VivoAdError error = AdPlaceholder.check(params.getPositionId());
                if (error != null) {
                    listener.onNoAD(new AdError(error.getCode(), error.getMsg()));
                    return;
                }
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new NativeResponse(params.getPositionId(), listener));
                listener.onADLoaded(ads);
            }
        });
    }
}
