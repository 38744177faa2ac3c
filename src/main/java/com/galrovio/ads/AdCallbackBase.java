/*
 * Defines the contract that each ad network integration implements: supplying ad info and config,
 * setting up the SDK and its listener, requesting, checking and showing ads, and releasing
 * resources. Results and extra data pass back through DataPopulator arguments. Subclasses must
 * implement the core ad operations, activity results, permission results and release, while
 * lifecycle hooks, reset, user data, config updates and event tracking default to doing nothing.
 */
package com.galrovio.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.sdk.lifecycle.DataPopulator;
import app.sdk.lifecycle.EventParams;

public abstract class AdCallbackBase {
    public abstract EventParams getAdInfo();
    public abstract EventParams getConfig();

    public abstract void initSdk(DataPopulator pop);
    public abstract void setListener(DataPopulator pop);

    public abstract void requestAd(HashMap<String, String> data, DataPopulator pop);

    /**
     * The default body is empty, so an integration that does not override it ignores parameterised
     * loads.
     */
    public void loadWithParams(HashMap<String, String> data, DataPopulator listener){};

    public abstract boolean canShow();
    public abstract boolean isReady();
    public abstract boolean isLoaded();
    public abstract void showAd(DataPopulator data, int adType);

    public abstract int getType();

    /**
     * Returns a boxed false by default, so an integration counts as disabled unless it overrides
     * this.
     */
    public Boolean isEnabled(){
        return false;
    }

    /**
     * The default never runs the task, so callers get deferred work only from integrations that
     * override this.
     */
    public void runAfterInit(Context context, final Runnable task) {
    }

    /**
     * Lifecycle callbacks
     */
    public void onTrimLevel(int level, DataPopulator data) {}
    /**
     * Every activity hook except onActivityResult is a no-op by default, so subclasses override
     * only the events they need.
     */
    public void onActivityCreate(Activity activity) {}
    public void onActivityStart(Activity activity) {}
    public void onActivityResume(Activity activity) {}
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public void onActivityPause(Activity activity) {}
    public void onActivityStop(Activity activity) {}
    public void onActivityRestart(Activity activity) {}
    public void onActivityDestroy(Activity activity) {}
    public void onActivityNewIntent(Activity activity, Intent intent){}
    public void onConfigurationChanged(Activity activity, Configuration configuration) {}
    public void onSaveInstanceState(Activity activity, Bundle data) {}
    public void onActivityRecycle(Activity activity){};
    public abstract void onRequestPermissionsResult( int requestCode, String[] permissions, String extra,String scenario, DataPopulator listener);

    /**
     * Unlike release, reset is optional and does nothing unless overridden.
     */
    public void reset(){}
    public abstract void release();
    public void setUserData(String key, String value){}
    public void updateConfig(HashMap<String, String> data){}
    public void trackEvent(String event, String data, DataPopulator ext){}
}
