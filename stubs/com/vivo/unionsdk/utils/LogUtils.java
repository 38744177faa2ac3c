package com.vivo.unionsdk.utils;

import game.core.common.ui.util.Logger2;

/**
 * Stand-in for the log class of vivo's union SDK (no registry serves the SDK): it hands each
 * line to the app's log facade.
 */
public final class LogUtils {

    /** The marks that a caller logs as they are, by name. */
    public enum Tags {
        CONFIRM_DIALOG
    }

    public static void print(Tags tag) {
        Logger2.logDebug("LogUtils", tag.name());
    }

    public static void error(String tag, String msg, Throwable tr) {
        Logger2.logError(tag, msg, tr);
    }
}
