package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * Stand-in for the vivo ad SDK's native ad listener (the SDK is an AAR that no registry serves).
 */
public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> ads);

    void onNoAD(AdError error);

    void onClick(NativeResponse ad);

    void onAdShow(NativeResponse ad);
}
