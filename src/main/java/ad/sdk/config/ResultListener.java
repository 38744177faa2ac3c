/*
 * Forwards any ConfigLoader integer result to the main thread, where ResultRunnable calls
 * SplashManager.setCampaign.
 */
package ad.sdk.config;

import android.app.Activity;

import ads.ui.overlay.MainThreadRunner;

import app.net.config.ConfigLoader;

public class ResultListener implements ConfigLoader.IntCallback {
    public final SplashManager manager;
    public final Activity activity;

    public ResultListener(SplashManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onCode(int code) {
        // The code itself is not used, so every value, success or not, triggers the same campaign
        // step.
        MainThreadRunner.runOnMainThread(new ResultRunnable(this));
    }
}
