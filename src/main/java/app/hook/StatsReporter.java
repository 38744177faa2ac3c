package app.hook;

import android.os.Process;
import android.os.SystemClock;

import java.util.HashMap;

import app.analytics.event.store.cache.EventReporter2;

/**
 * When the app's process started, for the reports that tell how long the app has run; and the
 * screens' events (a tap, a page shown), which go to the app's event reporter.
 */
public final class StatsReporter {

    /** The wall-clock time in milliseconds at which the process started. */
    public static long getStartTime() {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }

    /** An event of the screens, named and without values. */
    public static void report(String name) {
        EventReporter2.getInstance().reportEvent(name, new HashMap<String, Object>());
    }
}
