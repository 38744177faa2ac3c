package game.core.common.ui.util;

import android.util.Log;

import app.log.core.client.logging.StringDecoder3;

/**
 * The game side's log calls, handed to the app's log hub, which setLogFlag switches.
 */
public final class Logger2 {

    public static void logTrace(String tag, String msg) {
        StringDecoder3.getInstance().log(Log.VERBOSE, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        StringDecoder3.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        StringDecoder3.getInstance().log(Log.INFO, tag, msg, null);
    }
}
