package app.ad.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.message.cache.holder.AppModule;
import ads.base.agent.AdLifecycleHub;

@ServiceImpl
public class AdModuleImpl implements AppModule {

    @Override
    public void init(Context context) {
        AdLifecycleHub.getInstance().init();
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdLifecycleHub.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationCreate(Application app) {
        AdLifecycleHub.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onApplicationAttachBaseContext(Application base, Context context) {
        AdLifecycleHub.getInstance().applicationAttachBaseContext(base, context);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AdLifecycleHub.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdLifecycleHub.getInstance().activityOnCreate(activity);
    }

    @Override
    public void warmUp() {
        //预热
        AdLifecycleHub.getInstance();
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdLifecycleHub.getInstance().activityOnResume(activity);
    }
}
