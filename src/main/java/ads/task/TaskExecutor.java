package ads.task;

import com.vivo.mobilead.util.thread.ThreadUtils;

/**
 * Runs tasks off the main thread, on ThreadUtils' small pool.
 */
public final class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void submit(Runnable task) {
        ThreadUtils.executeOnSmallPool(task);
    }
}
