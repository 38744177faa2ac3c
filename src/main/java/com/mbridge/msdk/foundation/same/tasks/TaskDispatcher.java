/*
 * Runs Task objects on a thread pool and records each one in a map until it finishes or is
 * cancelled. Both constructors use the shared ExecutorFactory pool when their SwitchConfig switch
 * is on (default true) and otherwise build a private pool. Submitting wraps the task's listener
 * through bindTask before handing the task to the pool, so the bookkeeping listener is in place
 * before the task can report a state.
 */
package com.mbridge.msdk.foundation.same.tasks;

import android.content.Context;

import com.mbridge.msdk.foundation.tools.SwitchConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stringguard.core.codec.text.decoder.StringDecoder2;
import stringguard.core.codec.text.decoder.StringDecoder3;

/**
 * 任务调度(管理)
 * 内部维护一个线程池
 */
public final class TaskDispatcher {
    /**
     * 线程池与任务
     */

    public ThreadPoolExecutor executor;
    /**
     * Keyed by each task's adShowMode value; a task whose key is already present replaces the
     * earlier entry, which cancelAll then no longer reaches.
     */
    public HashMap<Long, Task> tasks;

    /**
     * 上下文弱引用,任务运行时若已被回收则取消全部任务
     */

    public WeakReference<Context> contextRef;

    public TaskDispatcher(Context context) {
        if (SwitchConfig.get().getBoolean(StringDecoder2.decode(new byte[]{}, 195), true)) {
            this.executor = ExecutorFactory.getExecutor();
        } else {
            // The second switch picks between a fixed pool of twice the processor count plus one
            // threads, e.g. 9 on 4 processors, and a pool with 0 core threads and a maximum of
            // Integer.MAX_VALUE; both use a 15-second keep-alive.
            this.executor = SwitchConfig.get().getBoolean(StringDecoder2.decode(new byte[]{}, 147), true) ? new ThreadPoolExecutor((Runtime.getRuntime().availableProcessors() * 2) + 1, (Runtime.getRuntime().availableProcessors() * 2) + 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque(), new ThreadPoolExecutor.DiscardPolicy()) : new ThreadPoolExecutor(0, Integer.MAX_VALUE, 15, TimeUnit.SECONDS, new LinkedBlockingDeque(), new ThreadPoolExecutor.DiscardPolicy());
            this.executor.allowCoreThreadTimeOut(true);
        }
        this.tasks = new HashMap<>();
        this.contextRef = new WeakReference<>(context);
    }

    public TaskDispatcher(Context context, int i) {
        if (SwitchConfig.get().getBoolean(StringDecoder3.decode(new byte[]{}, 176), true)) {
            this.executor = ExecutorFactory.getExecutor();
        } else {
            // A size of 0 gives 1 core and 5 maximum threads; any other value i gives i core and
            // 2i+1 maximum threads, e.g. 3 becomes 3 and 7.
            this.executor = i == 0 ? new ThreadPoolExecutor(1, 5, 15, TimeUnit.SECONDS, new LinkedBlockingDeque(), new ThreadPoolExecutor.DiscardPolicy()) : new ThreadPoolExecutor(i, (i * 2) + 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque(), new ThreadPoolExecutor.DiscardPolicy());
            this.executor.allowCoreThreadTimeOut(true);
        }
        this.tasks = new HashMap<>();
        this.contextRef = new WeakReference<>(context);
    }

    private void bindTask(final Task task, final Task.TaskListener taskListener) {
        synchronized (this) {
            this.tasks.put(Long.valueOf(task.adShowMode), task);
            // Replaces whatever listener the task had; the caller's listener, if any, is called
            // after the dispatcher's own bookkeeping.
            task.listener = new Task.TaskListener() {
                @Override
                public final void onStateChanged(Task.TaskState taskState) {
                    if (taskState == Task.TaskState.FINISHED || taskState == Task.TaskState.CANCELLED) {
                        TaskDispatcher.this.tasks.remove(Long.valueOf(task.adShowMode));
                    } else if (taskState == Task.TaskState.RUNNING && TaskDispatcher.this.contextRef.get() == null) {
                        TaskDispatcher.this.cancelAll();
                    }
                    if (taskListener != null) {
                        taskListener.onStateChanged(taskState);
                    }
                }
            };
        }
    }

    public final void cancelAll() {
        synchronized (this) {
            try {
                for (Map.Entry<Long, Task> value : this.tasks.entrySet()) {
                    value.getValue().cancel();
                }
                // An exception from any cancel ends the loop silently and skips this clear.
                this.tasks.clear();
            } catch (Exception unused) {
            }
        }
    }

    public final void submit(Task task) {
        bindTask(task, null);
        // Uses the task's adShowMode value as the map key and runs the task with no caller
        // listener.
        this.executor.execute(task);
    }

    public final void submitWithListener(Task task, Task.TaskListener taskListener) {
        bindTask(task, taskListener);
        this.executor.execute(task);
    }
}
