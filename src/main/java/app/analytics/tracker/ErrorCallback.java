/*
 * Forwards every application and activity lifecycle hook of LifecycleCallback to the matching
 * method of the EventSdk singleton. Each call fetches the instance again with getInstance. init
 * calls EventSdk's no-argument init and does not pass the Context on.
 */
package app.analytics.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.message.cache.holder.LifecycleCallback;

@ServiceImpl
public class ErrorCallback implements LifecycleCallback {

    @Override
    public void init(Context context) {
        EventSdk.getInstance().init();
    }

    @Override
    public void onActivityPause(Activity activity) {
        EventSdk.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationCreate(Application app) {
        EventSdk.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onApplicationAttach(Application app, Context base) {
        EventSdk.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        EventSdk.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        EventSdk.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onEmpty() {
        // Only fetches the singleton and calls nothing on it, so this hook reaches EventSdk
        // without sending any lifecycle event.
        EventSdk.getInstance();
    }

    @Override
    public void onActivityResume(Activity activity) {
        EventSdk.getInstance().activityOnResume(activity);
    }
}
