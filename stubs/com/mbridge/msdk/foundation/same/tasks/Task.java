package com.mbridge.msdk.foundation.same.tasks;

/* Stand-in for the Mintegral SDK's task base (not in the tree): a Runnable with an id of its own (TaskDispatcher keys it by it) and a state listener; cancel reports CANCELLED. */
public abstract class Task implements Runnable {
    private static long lastId;
    public final long adShowMode = next();
    private static synchronized long next() {
        return ++lastId;
    }
    public TaskListener listener;

    public void cancel() {
        if (listener != null) {
            listener.onStateChanged(TaskState.CANCELLED);
        }
    }

    public enum TaskState {
        RUNNING, FINISHED, CANCELLED
    }

    public interface TaskListener {
        void onStateChanged(TaskState taskState);
    }
}
