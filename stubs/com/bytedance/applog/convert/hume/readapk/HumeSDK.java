package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

/**
 * Stands in for ByteDance's Hume channel SDK, which no public registry serves. The real SDK reads
 * the channel that ByteDance's ad platform writes into an APK it repackages; this build is no such
 * package, so the channel is empty.
 */
public final class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
