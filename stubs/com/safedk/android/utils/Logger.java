package com.safedk.android.utils;

import android.util.Log;

/* Stand-in for the SafeDK instrumentation logger (injected at build time, not in the tree): writes to the Android log. */
public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", String.valueOf(msg));
    }
}
