package com.vivo.mobilead.util;

import game.core.common.ui.util.Logger2;

/**
 * Stand-in for the log class of the vivo ad SDK (only in vivo's AAR): it hands each line to the
 * app's log facade.
 */
public final class Logger {

    public static void d(String tag, String msg) {
        Logger2.logDebug(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger2.warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.logError(tag, msg, null);
    }
}
