package com.qq.e.comm.util;

import game.core.common.ui.util.Logger2;

/* Stand-in for the GDT SDK's log helper (not in the tree): hands its warnings to the app's log facade. */
public class GDTLogger {

    public static void w(String msg, Throwable tr) {
        Logger2.logError("plugin", msg, tr);
    }
}
