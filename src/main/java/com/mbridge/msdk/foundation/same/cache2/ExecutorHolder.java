/*
 * Lazily creates and caches three process-wide values: two switch flags read once from
 * SwitchConfig, the first defaulting to true and the second to false, and one fixed-size thread
 * pool. Each getter builds its value on the first call and returns the cached one afterwards, so
 * later SwitchConfig changes do not reach a flag that has already been read.
 */
package com.mbridge.msdk.foundation.same.cache2;

import com.mbridge.msdk.foundation.tools.SwitchConfig;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import stringguard.core.codec.text.decoder.StringDecoder2;
import stringguard.core.codec.text.decoder.StringDecoder3;

/**
 * 线程池共享
 */
public final class ExecutorHolder {
    private static AtomicBoolean primaryEnabled;
    private static AtomicBoolean secondaryEnabled;
    private static ThreadPoolExecutor sharedExecutor;

    public static boolean isPrimaryEnabled() {
        if (primaryEnabled == null) {
            primaryEnabled = new AtomicBoolean(SwitchConfig.get().getBoolean(StringDecoder3.decode(new byte[]{}, 106), true));
        }
        return primaryEnabled != null && primaryEnabled.get();
    }

    public static boolean isSecondaryEnabled() {
        if (secondaryEnabled == null) {
            secondaryEnabled = new AtomicBoolean(SwitchConfig.get().getBoolean(StringDecoder3.decode(new byte[]{}, 245), false));
        }
        return secondaryEnabled != null && secondaryEnabled.get();
    }

    public static ThreadPoolExecutor getSharedExecutor() {
        if (sharedExecutor == null) {
            // Twice the processor count plus one, used as both the core and the maximum size; with
            // 4 processors this gives 9 threads.
            int availableProcessors = (Runtime.getRuntime().availableProcessors() * 2) + 1;
            sharedExecutor = new ThreadPoolExecutor(availableProcessors, availableProcessors, 5L, TimeUnit.SECONDS, new LinkedBlockingDeque(), new ThreadFactory() {
                @Override
                public final Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    thread.setName(StringDecoder2.decode(new byte[]{}, 190));
                    return thread;
                }
            }, new ThreadPoolExecutor.DiscardPolicy());
        }
        // Re-applied on every call, so idle threads, core ones included, end after the 5-second
        // keep-alive and an unused pool holds no threads.
        sharedExecutor.allowCoreThreadTimeOut(true);
        return sharedExecutor;
    }
}
