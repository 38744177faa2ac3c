package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad manager of the Pangle ad SDK (not linked into this app): no version, since
 * the SDK is not there.
 */
public final class TTAdManager {

    public String getSDKVersion() {
        return null;
    }
}
