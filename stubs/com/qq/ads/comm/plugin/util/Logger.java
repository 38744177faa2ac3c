package com.qq.ads.comm.plugin.util;

import game.core.common.ui.util.Logger2;

/* Stand-in for a GDT plugin log helper (not in the tree): hands its messages to the app's log facade. */
public class Logger {

    public static void log(String msg) {
        Logger2.log(msg);
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Logger2.logError(tag, msg, tr);
    }

    public static void logFormat(String format, Object... args) {
        Logger2.logFormat(format, args);
    }

    public static void logFormat(String tag, String format, Object... args) {
        Logger2.log(tag, format, args);
    }

    public static void logTagged(String tag, String format, Object... args) {
        Logger2.logTagged(tag, format, args);
    }
}
