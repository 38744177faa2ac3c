package com.qq.e.comm.plugin.util;

import game.core.common.ui.util.Logger2;

/* Stand-in for a GDT plugin log helper (not in the tree): hands its messages to the app's log facade. */
public class q0 {

    public static void a(String msg) {
        Logger2.log(msg);
    }
}
