/*
 * Handles a Callback2 result: success starts the splash and schedules SplashManager.setUserSegment
 * after 100 ms; failure either schedules the same step or ends the app.
 */
package ad.sdk.config;

import android.app.Activity;

import app.bridge.Callback2;

import app.net.config.ConfigLoader;

import ads.ui.overlay.HandlerUtils;

public class ExitConfirmCallback implements Callback2 {
    public final SplashManager manager;
    public final Activity activity;

    public ExitConfirmCallback(SplashManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        this.manager.startSplash();
        HandlerUtils.postDelayed(new DelayedAction(this), 100L);
    }

    @Override
    public void onFailure() {
        // Only version codes 1 and 4 retry after failure; any other, such as 2, finishes the
        // activity and exits the process.
        if (ConfigLoader.getInstance().getVersionCode() == 1 || ConfigLoader.getInstance().getVersionCode() == 4) {
            HandlerUtils.postDelayed(new DelayedRetryAction(this), 100L);
        } else {
            activity.finish();
            System.exit(0);
        }
    }
}
