package com.occfbr;

import app.hook.StatsReporter;

/** An event of the app's own reports, under the name ConfirmDialog calls: StatsReporter's. */
public final class EventReporter {

    public static void reportEvent(String name) {
        StatsReporter.report(name);
    }
}
