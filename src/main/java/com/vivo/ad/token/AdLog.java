/*
 * Forwards info and error messages to Android Log with a prefixed tag, but only while enabled is
 * set.
 */
package com.vivo.ad.token;

import android.util.Log;

import ads.internal.text.codec.decoder.StringDecoder2;

public class AdLog {
    /**
     * False by default; callers also test it before building long messages.
     */
    public static boolean enabled;

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(StringDecoder2.timer(new byte[]{}, 9) + tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.e(StringDecoder2.timer(new byte[]{}, 26) + tag, msg, tr);
        }
    }
}
