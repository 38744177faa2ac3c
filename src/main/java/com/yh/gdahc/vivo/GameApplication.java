package com.yh.gdahc.vivo;

import android.app.Application;
import android.content.Context;

import app.ads.manager.RequestHub;
import app.hook.AdSdkContext;

/**
 * The app: it gives the parts without a context of their own the application and hands the
 * application's start to the modules of RequestHub.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AdSdkContext.getInstance().init(this);
        if (RequestHub.dbHelper != null) {
            RequestHub.dbHelper.warmUp();
            RequestHub.dbHelper.onApplicationAttachBaseContext(this, base);
        }
        if (RequestHub.lifecycleCallback != null) {
            RequestHub.lifecycleCallback.onEmpty();
            RequestHub.lifecycleCallback.onApplicationAttach(this, base);
        }
        if (RequestHub.activityHook != null) {
            RequestHub.activityHook.warmUp();
            RequestHub.activityHook.onApplicationAttachBaseContext(this, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (RequestHub.dbHelper != null) {
            RequestHub.dbHelper.onApplicationCreate(this);
        }
        if (RequestHub.lifecycleCallback != null) {
            RequestHub.lifecycleCallback.onApplicationCreate(this);
        }
        if (RequestHub.activityHook != null) {
            RequestHub.activityHook.onApplicationCreate(this);
        }
    }
}
