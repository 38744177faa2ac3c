/*
 * Runs tasks on a single worker HandlerThread started at class load, either queued through its
 * Handler or run inline when the caller is already on that thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import ads.strings.cipher.decode.CipherUtil.StringDecoder2;

/**
 * 工作线程类
 */
public class TaskDispatcher {
    //定义一个工作线程
    private static HandlerThread workerThread = new PriorityHandlerThread(StringDecoder2.dbHelper(new byte[]{}, 76));

    static {
        //工作线程开启
        workerThread.start();
    }

    /**
     * Static initializers run in text order, so the thread is already started here; getLooper
     * needs a started thread and waits until its looper exists.
     */
    private static Handler workerHandler = new Handler(workerThread.getLooper());

    //定义一个回调接口
    public interface Callback2 {
        //执行结果
        void onResult(Object result);
    }


    /**
     * 唯一性post(避免多次请求void方法)
     *
     * @param id arbitrary unique id(任意唯一id)
     * @param r task
     */
    public static void postUnique(int id, Runnable r) {
        // Drops pending messages with this what first, so at most one task per id waits in the
        // queue.
        workerHandler.removeMessages(id);
        Message msg = Message.obtain(workerHandler, r);
        msg.what = id;
        msg.sendToTarget();
    }

    //指定工作线程post任务
    public static void postDefault(Runnable r) {
        postDelayedWithPriority(r, 0, 5);
    }

    //指定工作线程post任务和优先级
    public static void postWithPriority(Runnable task, int priority) {
        postDelayedWithPriority(task, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable task, long delay, int priority) {
        workerThread.setPriority(priority);
        // On the worker thread itself the task runs at once, synchronously, and the delay is not
        // applied.
        if (workerThread.getThreadId() == Process.myTid()) {
            task.run();
        } else {
            workerHandler.postDelayed(task, delay);
        }
    }

    public static void cancel(Runnable task) {
        workerHandler.removeCallbacks(task);
    }
}
