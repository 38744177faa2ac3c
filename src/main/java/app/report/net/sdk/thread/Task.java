package app.report.net.sdk.thread;

/**
 * A piece of work for a worker thread: running it does its work.
 */
public abstract class Task implements Runnable {

    public abstract void doWork();

    @Override
    public void run() {
        doWork();
    }
}
