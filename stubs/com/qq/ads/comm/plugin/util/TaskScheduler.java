package com.qq.ads.comm.plugin.util;

import ads.ui.overlay.HandlerUtils;

/* Stand-in for the GDT plugin's main-thread scheduler (not in the tree): hands its tasks to the app's main-thread helper. */
public class TaskScheduler {

    public static void post(Runnable task) {
        HandlerUtils.post4(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        HandlerUtils.postDelayed(task, delayMillis);
    }
}
