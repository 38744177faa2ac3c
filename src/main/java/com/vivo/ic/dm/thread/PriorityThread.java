/*
 * A Thread that first sets its own priority to THREAD_PRIORITY_BACKGROUND when the static
 * elevatePriority flag is set at the moment it starts running, and then runs its Runnable as a
 * plain Thread would. Its constructors only forward to the matching Thread constructors.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.vivo.ic.VLog;

import ads.strings.cipher.decode.CipherUtil.StringDecoder2;

public class PriorityThread extends Thread {
    private static final String TAG = StringDecoder2.dbHelper(new byte[]{}, 250);
    /**
     * Shared with PriorityHandlerThread, which reads it when a thread is constructed, while this
     * class reads it when run starts.
     */
    public static boolean elevatePriority = false;

    public PriorityThread() {
    }

    public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    public PriorityThread(ThreadGroup threadGroup, Runnable runnable) {
        super(threadGroup, runnable);
    }

    public PriorityThread(String threadName) {
        super(threadName);
    }

    public PriorityThread(ThreadGroup threadGroup, String threadName) {
        super(threadGroup, threadName);
    }

    public PriorityThread(Runnable runnable, String threadName) {
        super(runnable, threadName);
    }

    public PriorityThread(ThreadGroup threadGroup, Runnable runnable, String threadName) {
        super(threadGroup, runnable, threadName);
    }

    public PriorityThread(ThreadGroup threadGroup, Runnable runnable, String threadName, long stackSize) {
        super(threadGroup, runnable, threadName, stackSize);
    }

    @Override
    public void run() {
        if (elevatePriority) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecoder2.dbHelper(new byte[]{}, 206)).append(e.getMessage());
                VLog.i(StringDecoder2.dbHelper(new byte[]{}, 100), builder.toString());
            }
        }
        super.run();
    }
}
