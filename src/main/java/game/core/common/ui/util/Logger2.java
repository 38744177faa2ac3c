package game.core.common.ui.util;

import android.util.Log;

import app.log.core.client.logging.StringDecoder3;

/**
 * The app's log calls, handed to the app's log hub, which setLogFlag switches. The tree calls
 * it under many names; each names a level.
 */
public final class Logger2 {

    /** Whether callers build their detailed debug texts; off unless set. */
    public static boolean DEBUG;

    public static void logTrace(String tag, String msg) {
        StringDecoder3.getInstance().log(Log.VERBOSE, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        StringDecoder3.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        StringDecoder3.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        StringDecoder3.getInstance().log(Log.INFO, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        StringDecoder3.getInstance().log(Log.WARN, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        StringDecoder3.getInstance().log(Log.ERROR, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        logError(tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        logError(tag, msg, tr);
    }
}
