/*
 * Holds process-wide thread pools and one main-thread Handler, each created on the first call to
 * its getter and reused after that. Every pool is bounded by a fixed-capacity queue and a maximum
 * thread count and uses DiscardPolicy, so a task submitted while both are full is silently dropped
 * instead of throwing. The pools differ only in their sizes, keep-alive times and thread naming,
 * and the CPU pools size themselves from the processor count.
 */
package com.mbridge.msdk.foundation.same.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import protect.strings.runtime.codec.decode.StringCipher;
import protect.strings.runtime.codec.decode.StringDecoder;

public final class ThreadPools {
    /**
     * Unlike the other pool fields, this one is public; getMainPool is the only code shown here
     * that assigns it.
     */
    public static ThreadPoolExecutor mainPool;
    private static ThreadPoolExecutor smallPool;
    private static ThreadPoolExecutor ioPool;
    private static ThreadPoolExecutor singlePool;
    private static ThreadPoolExecutor cpuPool;
    private static ThreadPoolExecutor cpuQueuePool;
    private static ThreadPoolExecutor cpuMaxPool;
    private static Handler mainHandler;
    /**
     * 获取后台默认线程池
     *
     * @return ThreadPoolExecutor
     */
    public static ThreadPoolExecutor getMainPool() {
        if (mainPool == null) {
            ThreadFactory mainFactory = new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable r) {
                    Thread thread = Executors.defaultThreadFactory().newThread(r);
                    thread.setName(StringCipher.decode(new byte[]{}, 158));
                    return thread;
                }
            };
            // The five core threads take tasks first, and the next 100 tasks wait in the queue.
            // Only when the queue is full does the pool add threads, up to 15, and these extra
            // threads stop after 15 ms idle. At most 115 tasks are held at once, so the 116th
            // concurrent submission is discarded.
            mainPool = new ThreadPoolExecutor(5, 15, 15, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(100),mainFactory,new ThreadPoolExecutor.DiscardPolicy());
        }
        return mainPool;
    }

    /**
     * 获取小任务后台线程池
     *
     * @return ThreadPoolExecutor
     */
    public static ThreadPoolExecutor getSmallPool() {
        if (smallPool == null) {
            ThreadFactory smallFactory = new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable r) {
                    Thread thread = Executors.defaultThreadFactory().newThread(r);
                    thread.setName(StringCipher.decode(new byte[]{}, 28));
                    return thread;
                }
            };
            // Two core threads, a 10-slot queue and up to 5 threads give room for 15 tasks; a
            // keep-alive of 0 makes the three extra threads end as soon as they go idle.
            smallPool = new ThreadPoolExecutor(2, 5, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(10),smallFactory,new ThreadPoolExecutor.DiscardPolicy());
        }
        return smallPool;
    }

    /**
     * 获取IO后台默认线程池
     *
     * @return ThreadPoolExecutor
     */
    public static ThreadPoolExecutor getIoPool() {
        if (ioPool == null) {
            ThreadFactory ioFactory = new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable r) {
                    Thread thread = Executors.defaultThreadFactory().newThread(r);
                    thread.setName(StringDecoder.decode(new byte[]{}, 39));
                    return thread;
                }
            };
            ioPool = new ThreadPoolExecutor(5, 15, 5, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(100),ioFactory, new ThreadPoolExecutor.DiscardPolicy());
        }
        return ioPool;
    }

    /**
     * 获取singlePool任务后台线程池
     *
     * @return ThreadPoolExecutor
     */
    public static ThreadPoolExecutor getSinglePool() {
        if (singlePool == null) {
            ThreadFactory singleFactory = new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable r) {
                    Thread thread = Executors.defaultThreadFactory().newThread(r);
                    thread.setName(StringDecoder.decode(new byte[]{}, 59));
                    return thread;
                }
            };
            // One thread and a one-slot queue make tasks run strictly one after another, but while
            // one task runs and one waits, a third submission is dropped.
            singlePool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(1),singleFactory,new ThreadPoolExecutor.DiscardPolicy());
        }
        return singlePool;
    }

    /**
     * 获取CPU任务线程池
     *
     * @return ThreadPoolExecutor
     */
    public static ThreadPoolExecutor getCpuPool() {
        if (cpuPool == null) {
            ThreadFactory cpuFactory = new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable r) {
                    Thread thread = Executors.defaultThreadFactory().newThread(r);
                    thread.setName(StringDecoder.decode(new byte[]{}, 108));
                    return thread;
                }
            };
            int cpuNUm = Runtime.getRuntime().availableProcessors();
            // Core and maximum are both 2 × processors + 1, for example 9 threads on a 4-core
            // device. The pool never grows past that, so once all threads are busy and 30 tasks
            // are queued, further tasks are dropped.
            int cpuN = 2 * cpuNUm + 1;
            cpuPool = new ThreadPoolExecutor(cpuN, cpuN, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(30),cpuFactory, new ThreadPoolExecutor.DiscardPolicy());
        }
        return cpuPool;
    }

    /**
     * 获取CPU任务线程池
     *
     * @return ThreadPoolExecutor
     */
    public static ThreadPoolExecutor getCpuQueuePool() {
        if (cpuQueuePool == null) {
            ThreadFactory cpuFactory = new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable r) {
                    Thread thread = Executors.defaultThreadFactory().newThread(r);
                    thread.setName(StringDecoder.decode(new byte[]{}, 180));
                    return thread;
                }
            };
            int cpuNUm = Runtime.getRuntime().availableProcessors();
            // This uses the same sizing and 30-slot queue as getCpuPool, but as a separate pool
            // its tasks share no threads or queue space with that one.
            int cpuN = 2 * cpuNUm + 1;
            cpuQueuePool = new ThreadPoolExecutor(cpuN, cpuN, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(30),cpuFactory, new ThreadPoolExecutor.DiscardPolicy());
        }
        return cpuQueuePool;
    }

    /**
     * 获取CPU任务线程池
     *
     * @return ThreadPoolExecutor
     */
    public static ThreadPoolExecutor getCpuMaxPool() {
        if (cpuMaxPool == null) {
            ThreadFactory cpuFactory = new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable r) {
                    // Unlike the other factories, this creates the thread directly, so the thread
                    // inherits daemon status and priority from whichever thread triggers its
                    // creation, rather than getting the default factory's non-daemon,
                    // normal-priority settings.
                    Thread thread =  new Thread(r);
                    thread.setName(StringDecoder.decode(new byte[]{}, 40));
                    return thread;
                }
            };
            int cpuNUm = Runtime.getRuntime().availableProcessors();
            int cpuN = 2 * cpuNUm + 1;
            // Core is 2 × processors + 1 and maximum is twice that, for example 9 and 18 on 4
            // cores. Threads above the core count are added only after the 30-slot queue fills,
            // and they end after 5 ms idle.
            cpuMaxPool = new ThreadPoolExecutor(cpuN, 2 * cpuN, 5, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(30),cpuFactory, new ThreadPoolExecutor.DiscardPolicy());
        }
        return cpuMaxPool;
    }

    /**
     * 获取主线程Handler
     *
     * @return Handler
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            // The handler is bound to the main Looper, so runnables and messages posted through it
            // execute on the main thread, whichever thread posted them.
            mainHandler = new MainThreadHandler();
        }
        return mainHandler;
    }

    public static final class MainThreadHandler extends Handler {
        public MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            // This defers to the base Handler, so messages without a callback are not acted on,
            // while posted runnables still run.
            super.handleMessage(msg);
        }
    }
}
