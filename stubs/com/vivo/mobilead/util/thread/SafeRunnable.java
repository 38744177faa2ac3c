package com.vivo.mobilead.util.thread;

import game.core.common.ui.util.Logger2;

/**
 * Stand-in for the ad SDK's guarded task (the SDK is an AAR that no registry serves): its work
 * runs in safelyRun, and what that throws is logged, not passed on.
 */
public abstract class SafeRunnable implements Runnable {

    public abstract void safelyRun();

    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable e) {
            Logger2.logError("SafeRunnable", "a task failed", e);
        }
    }
}
