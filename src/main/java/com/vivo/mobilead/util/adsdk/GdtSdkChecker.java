/*
 * Compares the version string reported by SDKStatus.getSDKVersion() with a fixed decoded string
 * and returns whether they match exactly.
 */
package com.vivo.mobilead.util.adsdk;

import com.qq.e.comm.managers.status.SDKStatus;

import ads.sdk.codec.util.util.StringDecoder2;

/**
 * 检测广点通 SDK
 */
public class GdtSdkChecker {

    public static boolean matchesVersion() {
        final String sdkVersion = SDKStatus.getSDKVersion();
        return StringDecoder2.decode(new byte[]{}, 10).equals(sdkVersion);
    }
}
