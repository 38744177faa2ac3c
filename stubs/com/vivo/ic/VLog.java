package com.vivo.ic;

import game.core.common.ui.util.Logger2;

/**
 * Stand-in for the log class of vivo's base library that the ad SDK's thread helpers use (the
 * library ships inside the SDK's AAR, which no registry serves): it hands each line to the
 * app's log facade.
 */
public final class VLog {

    public static void d(String tag, String msg) {
        Logger2.logDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger2.logInfo(tag, msg);
    }
}
