package ads.core.host.agent.util;

import game.core.common.ui.util.Logger2;

/**
 * The ad hub's log calls under the short names it uses; the app's log facade Logger2 does them.
 */
public final class Logger {

    public static void d(String tag, String msg) {
        Logger2.logDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger2.logInfo(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger2.warn(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger2.logError(tag, msg, tr);
    }
}
