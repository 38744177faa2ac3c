/*
 * Runnable posted to the main thread that calls SplashManager.setCampaign with the manager and
 * activity captured in its ResultListener.
 */
package ad.sdk.config;

public class ResultRunnable implements Runnable {
    public final ResultListener listener;

    public ResultRunnable(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SplashManager.setCampaign(listener.manager, listener.activity);
    }
}
