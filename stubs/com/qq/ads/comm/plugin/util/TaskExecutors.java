package com.qq.ads.comm.plugin.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/* Stand-in for the GDT plugin's task executors (not in the tree): only the background executor that the plugin utilities use. */
public class TaskExecutors {
    public static final ExecutorService background = Executors.newSingleThreadExecutor();
}
