/*
 * Hands out named handler threads and a shared thread pool through one lazily created instance.
 * Each thread name maps to an IdleQuitHandler on its own PriorityHandlerThread, and the post
 * methods create that thread on first use. After ten idle seconds the handler calls quitHandler,
 * which removes the entry, so the next post for that name starts a fresh thread. execute runs work
 * on a pool of PriorityThreads instead.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.vivo.ic.VLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ads.strings.cipher.decode.CipherUtil.StringDecoder;
import ads.strings.cipher.decode.CipherUtil.StringDecoder2;

/**
 * 线程池管理类
 */
public class ThreadManager {
    private static final String TAG = StringDecoder2.dbHelper(new byte[]{}, 35);
    /**
     * Keyed by thread name; entries are added in getHandler and removed in quitHandler, both under
     * this object's lock.
     */
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new ConcurrentHashMap<String, IdleQuitHandler>();
    private final ExecutorService executor;
    private static ThreadManager instance;
    //线程的优先级
    private static final int THREAD_PRIORITY = Process.THREAD_PRIORITY_BACKGROUND;
    //核心线程数
    private static final int CORE_POOL_SIZE = 4;
    //最大线程数
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    //线程工厂
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // Numbers pool threads from 1 in creation order, appended to a common name prefix.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable, StringDecoder2.dbHelper(new byte[]{}, 241) + threadNumber.getAndIncrement());
        }
    };
    public static final int MODE_SINGLE =1;
    public static final int MODE_MULTIPLE = 2;

    private ThreadManager() {
        // A SynchronousQueue holds no tasks, so each execute hands the task to an idle thread or
        // starts a new one, with no practical upper bound on thread count.
        BlockingQueue<Runnable> workQueue = new SynchronousQueue<Runnable>();
        ThreadPoolExecutor exec = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 10, TimeUnit.SECONDS, workQueue, THREAD_FACTORY);
        // Lets even the four core threads end after ten idle seconds, so an idle pool can shrink
        // to zero threads.
        exec.allowCoreThreadTimeOut(true);
        executor = exec;
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private synchronized Handler getHandler(String threadName) {
        Handler handler = handlers.get(threadName);
        if (handler == null) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder2.dbHelper(new byte[]{}, 131)).append(threadName);
            VLog.d(StringDecoder.timer(new byte[]{}, 73), builder.toString());
            HandlerThread thread = new PriorityHandlerThread(threadName);
            thread.start();
            // getLooper blocks until the started thread has prepared its looper, so the handler is
            // bound to a live queue.
            IdleQuitHandler idleHandler = new IdleQuitHandler(threadName, thread.getLooper());
            handlers.put(threadName, idleHandler);
            return idleHandler;
        }
        return handler;
    }

    public synchronized void quitHandler(String threadName) {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder2.dbHelper(new byte[]{}, 123)).append(threadName);
        VLog.d(StringDecoder.timer(new byte[]{}, 95), builder.toString());
        Handler handler = handlers.remove(threadName);
        if (handler != null && handler.getLooper() != null) {
            // quitSafely still runs messages that are already due but drops ones scheduled for
            // later.
            handler.getLooper().quitSafely();
        }
    }

    public synchronized void post2(Runnable runnable, String threadName) {
        Handler handler = getHandler(threadName);
        handler.post(runnable);
    }

    public void postDelayed2(Runnable runnable, String threadName, long delay) {
        Handler handler = getHandler(threadName);
        handler.postDelayed(runnable, delay);
    }

    public synchronized void postUnique(Runnable runnable, String threadName, int what) {
        Handler handler = getHandler(threadName);
        // Replaces any pending message with this what on that thread, so repeated calls leave only
        // the newest runnable queued.
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, runnable);
        msg.what = what;
        msg.sendToTarget();
    }

    public void postUniqueDelayed(Runnable runnable, String threadName, int what, long delay) {
        Handler handler = getHandler(threadName);
        // Does the same replacement as postUnique, with the new message due after delay
        // milliseconds.
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, runnable);
        msg.what = what;
        handler.sendMessageDelayed(msg, delay);
    }

    //在线程池中执行任务
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
