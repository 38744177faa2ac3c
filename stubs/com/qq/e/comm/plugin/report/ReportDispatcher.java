package com.qq.e.comm.plugin.report;

import game.core.common.ui.util.Logger2;

/* Stand-in for the GDT plugin's report sender (its server is not here): only the members that the plugin utilities
   call; each report goes to the app's log instead. */
public class ReportDispatcher {
    private static final String TAG = "PluginReport";

    public static void report(int code, ReportCallback callback, int value) {
        report(code, callback, value, null);
    }

    public static void report(int code, ReportCallback callback, int value, ReportEvent event) {
        Logger2.log(TAG, code + " " + value + (event == null ? "" : " " + event));
    }

    public static void reportValue(int code, ReportCallback callback, int value) {
        report(code, callback, value, null);
    }

    public static void reportEvent(int code, ReportCallback callback, int value, ReportEvent event) {
        report(code, callback, value, event);
    }

    public static void reportWithParams(int code, ReportCallback callback, int value, ReportEvent event) {
        report(code, callback, value, event);
    }
}
