package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the entry class of the Pangle ad SDK (not linked into this app, not served by any
 * registry): its manager, which has no version, since the SDK is not there.
 */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
