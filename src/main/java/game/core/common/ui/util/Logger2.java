/*
 * Maps many log-call names onto five android.util.Log levels and sends each call to LogDispatcher
 * as a level, tag, message and Throwable. Overloads without a Throwable pass null. Calls without a
 * tag use the tag "plugin". Calls with format arguments build the text through format first, and
 * format falls back to plain text when the pattern does not fit.
 */
package game.core.common.ui.util;

import android.util.Log;

import app.log.core.client.logging.LogDispatcher;

/**
 * The app's log calls, handed to the app's log hub, which setLogFlag switches. The tree calls
 * it under many names; each names a level.
 */
public final class Logger2 {

    /** Whether callers build their detailed debug texts; off unless set. */
    public static boolean DEBUG;

    /**
     * VERBOSE is reached only through logTrace.
     */
    public static void logTrace(String tag, String msg) {
        LogDispatcher.getInstance().log(Log.VERBOSE, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        LogDispatcher.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    /**
     * debug, d and log with a tag and a message all go to logDebug at DEBUG level.
     */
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
        LogDispatcher.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    /**
     * This is the only INFO call that passes a Throwable on.
     */
    public static void i(String tag, String msg, Throwable tr) {
        LogDispatcher.getInstance().log(Log.INFO, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg, null);
    }

    /**
     * WARN has no overload that takes a Throwable.
     */
    public static void warn(String tag, String msg) {
        LogDispatcher.getInstance().log(Log.WARN, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        LogDispatcher.getInstance().log(Log.ERROR, tag, msg, tr);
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

    /** The plugin utilities' log calls: a message, or a format and its arguments, under one tag. */
    public static void log(String msg, Object... args) {
        // A String second argument selects another overload. Two Strings pick log(tag, msg), and
        // three or more pick log(tag, format, args). So here the first argument is always the
        // message.
        logDebug(PLUGIN_TAG, format(msg, args));
    }

    public static void log(String msg, Throwable tr) {
        LogDispatcher.getInstance().log(Log.DEBUG, PLUGIN_TAG, msg, tr);
    }

    public static void log(String tag, String format, Object... args) {
        logDebug(tag, format(format, args));
    }

    /**
     * d with one String is the message under the plugin tag; d with two Strings is the tagged d
     * above.
     */
    public static void d(String msg) {
        logDebug(PLUGIN_TAG, msg);
    }

    public static void d(String msg, Throwable tr) {
        LogDispatcher.getInstance().log(Log.DEBUG, PLUGIN_TAG, msg, tr);
    }

    public static void d(String tag, String format, Object... args) {
        logDebug(tag, format(format, args));
    }

    public static void logError(String msg, Throwable tr) {
        logError(PLUGIN_TAG, msg, tr);
    }

    public static void logFormat(String format, Object... args) {
        logDebug(PLUGIN_TAG, format(format, args));
    }

    public static void logTagged(String tag, String format, Object... args) {
        logDebug(tag, format(format, args));
    }

    public static void logWithTag(String tag, String msg) {
        logDebug(tag, msg);
    }

    private static final String PLUGIN_TAG = "plugin";

    /**
     * When there are no arguments, the text is returned unparsed, so logFormat("50%") logs "50%"
     * and does not throw. A null format stays null.
     */
    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            // A pattern that does not fit its arguments stays readable: "id %d" with "x" gives "id
            // %d [x]".
            return format + " " + java.util.Arrays.toString(args);
        }
    }
}
