package com.clock;

import android.os.SystemClock;

/**
 * The clock that play time is measured by: milliseconds since boot, which a change of the wall
 * clock does not move.
 */
public final class Clock {

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
