/*
 * Builds the one shared thread pool that TaskDispatcher uses, sizing it from SwitchConfig values
 * with defaults of 10 core threads, 50 maximum threads and a 5-second keep-alive. The pool is
 * created on the first getExecutor call and kept in a volatile field. If construction throws, a
 * pool sized from the processor count is built instead. Tasks the pool rejects are dropped
 * silently by the discard policy.
 */
package com.mbridge.msdk.foundation.same.tasks;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.tools.SwitchConfig;
import game.core.common.ui.util.Logger2;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stringguard.core.codec.text.decoder.StringDecoder2;
import stringguard.core.codec.text.decoder.StringDecoder3;

/**
 * 全局唯一线程池构建
 */
public final class ExecutorFactory {

    private static volatile ThreadPoolExecutor executor;

    /**
     * Returns the configured integer for the key only when it is positive, otherwise the given
     * default; a stored 0 or -3 yields the default. Any exception from SwitchConfig also yields
     * the default and is logged only in debug builds.
     */
    private static int readPoolSize(int i, String str) {
        try {
            int i2 = SwitchConfig.get().getInt(str, i);
            return i2 > 0 ? i2 : i;
        } catch (Exception e) {
            if (!MBridgeConstans.DEBUG) {
                return i;
            }
            Logger2.d(StringDecoder3.decode(new byte[]{}, 65), e.getMessage());
            return i;
        }
    }

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            int readPoolSize = readPoolSize(10, StringDecoder3.decode(new byte[]{}, 55));
            int readPoolSize2 = readPoolSize(50, StringDecoder3.decode(new byte[]{}, 9));
            int readPoolSize3 = readPoolSize(5, StringDecoder3.decode(new byte[]{}, 130));
            // ThreadPoolExecutor rejects a maximum below the core size, so the maximum is raised
            // to match: core 20 with maximum 8 becomes 20 and 20.
            if (readPoolSize2 < readPoolSize) {
                readPoolSize2 = readPoolSize;
            }
            try {
                if (MBridgeConstans.DEBUG) {
                    Logger2.i(StringDecoder3.decode(new byte[]{}, 135), new StringBuilder(StringDecoder3.decode(new byte[]{}, 220)).append(readPoolSize).append(StringDecoder2.decode(new byte[]{}, 6)).append(readPoolSize2).append(StringDecoder3.decode(new byte[]{}, 244)).append(readPoolSize3).toString());
                }
                // The third configured value is the keep-alive in seconds for idle threads.
                executor = new ThreadPoolExecutor(readPoolSize, readPoolSize2, readPoolSize3, TimeUnit.SECONDS, new LinkedBlockingDeque(), new ThreadFactory() {
                    @Override
                    public final Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable);
                        thread.setName(StringDecoder3.decode(new byte[]{}, 238));
                        return thread;
                    }
                }, new ThreadPoolExecutor.DiscardPolicy());
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    Logger2.e(StringDecoder2.decode(new byte[]{}, 79), StringDecoder3.decode(new byte[]{}, 63), e);
                }
            }
        }
        // Fallback when construction threw: twice the processor count plus one for both sizes,
        // e.g. 17 threads on 8 processors, with a 5-second keep-alive.
        if (executor == null) {
            int availableProcessors = (Runtime.getRuntime().availableProcessors() * 2) + 1;
            executor = new ThreadPoolExecutor(availableProcessors, availableProcessors, 5, TimeUnit.SECONDS, new LinkedBlockingDeque(), new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    thread.setName(StringDecoder3.decode(new byte[]{}, 238));
                    return thread;
                }
            }, new ThreadPoolExecutor.DiscardPolicy());
        }
        // Applied on every call, whichever branch built the pool, so idle core threads also
        // expire.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
