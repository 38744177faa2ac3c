/*
 * Fetches the version from the TTAdSdk ad manager and returns true only when it equals a fixed
 * decoded string.
 */
package com.vivo.mobilead.util.adsdk;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import ads.sdk.codec.util.util.StringDecoder3;

/**
 * 检测头条 Sdk
 */
public class TtSdkChecker {

    public static boolean matchesVersion() {
        final String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        return StringDecoder3.decode(new byte[]{}, 98).equals(sdkVersion);
    }
}
