/*
 * Wraps android.util.Log so that each tag is prefixed with a fixed string from StringDecoder2
 * before logging at info or error level. Each method returns the int that Log returns.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import ads.protect.runtime.text.CipherUtil.StringDecoder2;

/**
 * 对Log方法的封装
 */
public final class SecLog {
    private static String buildTag(String tag) {
        // String.valueOf turns a null tag into "null", so concat always receives a non-null
        // argument.
        String content = String.valueOf(tag);
        return StringDecoder2.dbHelper(new byte[]{}, 43).concat(content);
    }

    public static int logInfo(String tag, String msg) {
        return Log.i(buildTag(tag), msg);
    }

    public static int logError(String tag, String msg) {
        return Log.e(buildTag(tag), msg);
    }

    public static int logErrorWithCause(String tag, String msg, Throwable tr) {
        return Log.e(buildTag(tag), msg, tr);
    }
}
