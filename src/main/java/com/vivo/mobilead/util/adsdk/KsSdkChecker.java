/*
 * Reports whether KsAdSDK.getSDKVersion() exactly equals a fixed decoded version string, giving
 * false on any other value.
 */
package com.vivo.mobilead.util.adsdk;

import com.kwad.sdk.api.KsAdSDK;

import ads.sdk.codec.util.util.StringDecoder2;

/**
 * 检测快手 SDK
 */
public class KsSdkChecker {

    public static boolean matchesVersion() {
        final String sdkVersion = KsAdSDK.getSDKVersion();
        return StringDecoder2.decode(new byte[]{}, 132).equals(sdkVersion);
    }
}
