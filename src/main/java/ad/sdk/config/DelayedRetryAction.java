/*
 * Runnable that reads the manager and activity from an ExitConfirmCallback when run and hands them
 * to SplashManager.setUserSegment.
 */
package ad.sdk.config;

public class DelayedRetryAction implements Runnable {
    public final ExitConfirmCallback callback;

    public DelayedRetryAction(ExitConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SplashManager.setUserSegment(this.callback.manager, this.callback.activity);
    }
}
