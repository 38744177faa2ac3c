/*
 * Forwards application and activity lifecycle events to the AppContextHolder singleton through the
 * AppModule interface, one holder call per callback. Each method fetches the singleton with
 * getInstance and passes its arguments on unchanged.
 */
package app.ad.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.message.cache.holder.AppModule;
import ads.core.agent.host.AppContextHolder;

@ServiceImpl
public class AdModuleImpl implements AppModule {

    @Override
    public void init(Context context) {
        // The Context argument is not passed on. Only the holder's own init runs.
        AppContextHolder.getInstance().init();
    }

    @Override
    public void onActivityPause(Activity activity) {
        AppContextHolder.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationCreate(Application app) {
        AppContextHolder.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onApplicationAttachBaseContext(Application base, Context context) {
        AppContextHolder.getInstance().applicationAttachBaseContext(base, context);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AppContextHolder.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AppContextHolder.getInstance().activityOnCreate(activity);
    }

    @Override
    public void warmUp() {
        //预热
        AppContextHolder.getInstance();
    }

    @Override
    public void onActivityResume(Activity activity) {
        AppContextHolder.getInstance().activityOnResume(activity);
    }
}
