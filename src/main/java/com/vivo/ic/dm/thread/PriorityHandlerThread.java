/*
 * A HandlerThread whose one-argument constructor picks its thread priority from the
 * PriorityThread.elevatePriority flag.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

import ads.strings.cipher.decode.CipherUtil.StringDecoder;
import ads.strings.cipher.decode.CipherUtil.StringDecoder2;

public class PriorityHandlerThread extends HandlerThread {
    private static final String TAG = null;

    public PriorityHandlerThread(String name) {
        // The flag is read once, here: when true the thread gets THREAD_PRIORITY_BACKGROUND,
        // otherwise 0, so changing the flag later does not affect threads already built.
        super(name, shouldRaisePriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : 0);
    }

    /**
     * Logs the flag and the thread name, then returns the flag unchanged.
     */
    private static boolean shouldRaisePriority(String name) {
        boolean elevate = PriorityThread.elevatePriority;
        StringBuilder message = (new StringBuilder()).append(StringDecoder2.dbHelper(new byte[]{}, 61)).append(elevate).append(StringDecoder2.dbHelper(new byte[]{}, 155)).append(name);
        VLog.d(StringDecoder.timer(new byte[]{}, 155), message.toString());
        return elevate;
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
