/*
 * Routes Runnables to one of four executors: a two-thread pool, a four-thread pool, the
 * main-thread Handler and a single background HandlerThread. Each executor sits in its own nested
 * holder class, so it is created by class initialization on first use and then shared by the whole
 * process. runOffMainThread and runOnMainThread choose between running the task inline and handing
 * it off, based on whether the caller is on the main Looper. postWorkerDelayed clears everything
 * queued on the worker handler before posting.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ads.sdk.codec.util.util.StringDecoder2;
import ads.sdk.codec.util.util.StringDecoder3;

/**
 * 管理异步、异步线程的接口
 */
public class ThreadUtils {

    public static void executeOnSmallPool(Runnable r) {
        SmallPoolHolder.getPool().execute(r);
    }

    public static void executeOnLargePool(Runnable r) {
        LargePoolHolder.getPool().execute(r);
    }

    /**
     * 当前场景在主线程时，将任务投递到线程池异步执行<br/>
     * 当前场景不在主线程时，直接执行
     */
    public static void runOffMainThread(Runnable r) {
        // Comparing loopers identifies the main thread; a thread with no Looper gets null from
        // myLooper and so takes the direct-run branch.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            executeOnLargePool(r);/* 主线程异步到线程池中 */
        } else {
            r.run();/* 非主线程，直接执行 */
        }
    }

    /**
     * 清除工作线程中已排队的任务后，延迟投递新任务
     */
    public static void postWorkerDelayed(Runnable r, long delayMills) {
        // Passing null removes every pending callback and message on the worker handler, including
        // ones posted by other callers, so rapid repeated calls collapse to the last task.
        WorkerHandlerHolder.getHandler().removeCallbacksAndMessages(null);
        WorkerHandlerHolder.getHandler().postDelayed(r, delayMills);
    }

    public static void runOnMainThread(Runnable r) {
        // On the main thread the task runs synchronously before this method returns; from any
        // other thread it is queued and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            MainHandlerHolder.getHandler().post(r);
        }
    }

    /**
     * Removes only pending posts of this exact Runnable instance; a task that is already running
     * is not interrupted.
     */
    public static void removeMainCallbacks(Runnable r) {
        MainHandlerHolder.getHandler().removeCallbacks(r);
    }

    public static void postMainDelayed(Runnable r, long delayMills) {
        MainHandlerHolder.getHandler().postDelayed(r, delayMills);
    }

    public static void cancelMainCallback(Runnable r) {
        MainHandlerHolder.getHandler().removeCallbacks(r);
    }

    public static class SmallPoolHolder {/* 当前限制 2 个线程 */
        /**
         * Core and maximum sizes are both 2 and the deque is unbounded, so the pool never grows
         * past two threads and extra tasks wait in the queue; the 15-second keep-alive affects
         * core threads only if allowCoreThreadTimeOut is set.
         */
        private static final ThreadPoolExecutor smallPool = new ThreadPoolExecutor(2, 2, 15L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory(StringDecoder2.decode(new byte[]{}, 99)));

        public static ThreadPoolExecutor getPool() {
            return smallPool;
        }
    }

    public static class LargePoolHolder {
        /**
         * Same shape as the small pool with four fixed threads; runOffMainThread sends its work
         * here.
         */
        private static final ThreadPoolExecutor largePool = new ThreadPoolExecutor(4, 4, 15L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory(StringDecoder3.decode(new byte[]{}, 183)));

        public static ThreadPoolExecutor getPool() {
            return largePool;
        }
    }

    public static class MainHandlerHolder {
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return mainHandler;
        }
    }

    public static class WorkerHandlerHolder {
        private static final HandlerThread workerThread = new HandlerThread(StringDecoder3.decode(new byte[]{}, 145));

        static {
            // The thread must be started before getLooper is called below, because getLooper
            // returns null for a thread that is not alive; static initializers run in textual
            // order, so this block runs first.
            workerThread.start();
        }

        private static Handler workerHandler = new Handler(workerThread.getLooper());

        public static Handler getHandler() {
            return workerHandler;
        }
    }
}
