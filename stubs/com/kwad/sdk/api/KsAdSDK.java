package com.kwad.sdk.api;

/**
 * Stand-in for the entry class of the Kuaishou ad SDK (not linked into this app, not served by
 * any registry): it has no version, since the SDK is not there.
 */
public final class KsAdSDK {

    public static String getSDKVersion() {
        return null;
    }
}
