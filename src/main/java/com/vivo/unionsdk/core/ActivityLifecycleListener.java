/*
 * Relays Android activity lifecycle events to a VivoSdkManager, reading and changing its state
 * only through the manager's static accessors. Every callback except resume clears the flag set
 * through setLoggedIn. Resume sets it, records the activity as current and shows a dialog, but
 * only when ActivityNameFilter accepts the activity's canonical class name. Create adds the
 * activity to the account listener collection and may start the lifecycle tracker, while destroy
 * undoes that bookkeeping and schedules an ActivityDestroyedTask on the main handler 200 ms later.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.unionsdk.ActivityNameFilter;
import com.vivo.unionsdk.utils.LogUtils;

import encoded.strings.support.runtime.decode.StringDecoder;
import encoded.strings.support.runtime.decode.StringDecoder2;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Manager whose state every callback reads or changes; it is fixed at construction.
     */
    public final VivoSdkManager manager;

    public ActivityLifecycleListener(VivoSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        VivoSdkManager.setLoggedIn(this.manager, false);
        VivoSdkManager.getAccountListeners(this.manager).add(activity);
        // The tracker starts only when the app type is 0 or 1 and canStart reports true; any other
        // app type never starts it from here.
        if ((VivoSdkManager.getAppType3(this.manager) == 0 || VivoSdkManager.getAppType3(this.manager) == 1) && VivoSdkManager.getLifecycleTracker(this.manager).canStart()) {
            VivoSdkManager.getLifecycleTracker(this.manager).start();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        VivoSdkManager.setLoggedIn(this.manager, false);
        // Clears the current activity only when it is this one, so destroying a background
        // activity leaves a different current activity in place.
        if (VivoSdkManager.getCurrentActivity(this.manager) == activity) {
            VivoSdkManager.setCurrentActivity(this.manager, (Activity) null);
        }
        // Passes 0 as the numeric argument, as stop does, where pause passes 200.
        VivoSdkManager.untrackActivity(this.manager, activity, 0, StringDecoder2.decode(new byte[]{}, 192));
        // The callback map may be absent, so removal is skipped on null; entries are keyed by
        // canonical class name, the same form used for the lookup.
        if (VivoSdkManager.getAccountCallbacks(this.manager) != null) {
            VivoSdkManager.getAccountCallbacks(this.manager).remove(activity.getClass().getCanonicalName());
        }
        VivoSdkManager.getAccountListeners(this.manager).remove(activity);
        // Runs the follow-up task 200 ms later on the main handler, after this callback has
        // returned.
        VivoSdkManager.getMainHandler(this.manager).postDelayed(new ActivityDestroyedTask(this), 200);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        VivoSdkManager.setLoggedIn(this.manager, false);
        VivoSdkManager.untrackActivity(this.manager, activity, 200, StringDecoder2.decode(new byte[]{}, 46));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.i(StringDecoder.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 107) + activity.getClass().getCanonicalName());
        // Activities rejected by the filter are only logged and leave the current activity, flag
        // and dialog untouched.
        if (ActivityNameFilter.isTargetActivity(activity.getClass().getCanonicalName())) {
            VivoSdkManager.setCurrentActivity(this.manager, activity);
            VivoSdkManager.setLoggedIn(this.manager, true);
            VivoSdkManager.showProgressDialog2(this.manager, activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        VivoSdkManager.setLoggedIn(this.manager, false);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        VivoSdkManager.setLoggedIn(this.manager, false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        VivoSdkManager.setLoggedIn(this.manager, false);
        VivoSdkManager.untrackActivity(this.manager, activity, 0, StringDecoder2.decode(new byte[]{}, 246));
    }
}
