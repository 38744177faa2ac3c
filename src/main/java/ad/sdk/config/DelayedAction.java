/*
 * Runnable that, when run, passes the splash manager and activity held by an ExitConfirmCallback
 * to SplashManager.setUserSegment.
 */
package ad.sdk.config;

public class DelayedAction implements Runnable {
    public final ExitConfirmCallback callback;

    public DelayedAction(ExitConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SplashManager.setUserSegment(this.callback.manager, this.callback.activity);
    }
}
