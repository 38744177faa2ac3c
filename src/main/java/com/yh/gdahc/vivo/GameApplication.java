/*
 * Starts the app's modules in two passes, first when the base context attaches and again in
 * onCreate, then passes activity lifecycle events to the analytics hub. AdSdkContext gets the
 * application before any module runs. Each of RequestHub's four module slots is called only when
 * it is filled, and in the same order in both passes: dbHelper, lifecycleCallback, activityHook,
 * pluginHook. AnalyticsHub always runs after them.
 */
package com.yh.gdahc.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.pi.analytics.AnalyticsHub;

import app.ads.manager.RequestHub;
import app.hook.AdSdkContext;

/**
 * The app: it gives the parts without a context of their own the application, hands the
 * application's start to the modules of RequestHub and attaches the analytics hub, which hears
 * the activities' lifecycle.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before any module hook, so the context that AdSdkContext hands out is already
        // set when those hooks and DeviceInfo read it.
        AdSdkContext.getInstance().init(this);
        if (RequestHub.dbHelper != null) {
            // Each module gets a preparing call (warmUp, onEmpty or prepare) before its attach
            // call with both the application and the base context; an empty slot skips both calls.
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
        if (RequestHub.pluginHook != null) {
            RequestHub.pluginHook.prepare();
            RequestHub.pluginHook.onApplicationAttach(this, base);
        }
        // The analytics hub attaches last, after every filled module slot has had its attach call.
        AnalyticsHub.getInstance().applicationAttachBaseContext(this, base);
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
        if (RequestHub.pluginHook != null) {
            RequestHub.pluginHook.onApplicationCreate(this);
        }
        // The hub hears the application's onCreate before its own init, and both happen after the
        // modules' onCreate calls.
        AnalyticsHub.getInstance().applicationOnCreate(this);
        AnalyticsHub.getInstance().init(this);
        // This is registered once, at the end of onCreate, so the hub sees activities created
        // after that point.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AnalyticsHub.getInstance().activityOnCreate(activity);
            }

            // Started, stopped and saved-state events are not forwarded; only created, resumed,
            // paused and destroyed reach the hub.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AnalyticsHub.getInstance().activityOnResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AnalyticsHub.getInstance().activityOnPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AnalyticsHub.getInstance().activityOnDestroy(activity);
            }
        });
    }
}
