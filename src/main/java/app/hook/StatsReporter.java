package app.hook;

import android.os.Process;
import android.os.SystemClock;

/**
 * When the app's process started, for the reports that tell how long the app has run.
 */
public final class StatsReporter {

    /** The wall-clock time in milliseconds at which the process started. */
    public static long getStartTime() {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }
}
