package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's banner listener (the SDK is an AAR that no registry serves).
 */
public interface UnifiedVivoBannerAdListener {
    void onAdReady(View view);

    void onAdShow();

    void onAdClick();

    void onAdFailed(VivoAdError error);

    void onAdClose();
}
