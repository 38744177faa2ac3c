/*
 * Plugs into the AdSdk host by forwarding nearly every ad operation unchanged to the
 * NativeAdManager singleton, so that manager holds all ad state. When the application is created
 * it installs two observers that keep the static isBackGoud flag up to date. A process-wide
 * observer clears the flag on resume and sets it on pause, and a per-activity callback also sets
 * it when one particular activity class pauses. init starts the manager at most once per adapter
 * instance, and loadAdSource hands each source to the manager separately.
 */
package com.hm.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import ads.base.agent.AdContainer;
import ads.base.agent.AdRequest;
import ads.base.agent.AdSource;
import ads.sdk.base.agent.AdSdk;
import game.core.common.ui.util.Logger2;
import ads.sdk.nativeexpress.bind.NativeAdManager;
import ads.util.codec.text.strings.StringDecoder;
import ads.util.codec.text.strings.StringDecoder2;

public class AdAdapter extends AdSdk {

    /**
     * Computed once when the class loads and shared by every instance.
     */
    public static final String adapterName = StringDecoder2.dbHelper(new byte[]{}, 226);

    public static final String TAG =
            StringDecoder.decode(new byte[]{}, 70);
    // true while the app is in the background
    public static boolean isBackGoud = false;
    public static boolean isAcBackOpen = false;

    public static int x5_rate = 0;

    public static int x6_rate = 0;

    public static boolean x5Open = false;
    public static boolean x6Open = false;

    /**
     * Per instance rather than static, so a second AdAdapter would call NativeAdManager.init
     * again.
     */
    public boolean hasInit = false;


    @Override
    public void applicationOnCreate(Application app) {
        // The base setup runs before the observers are registered.
        super.applicationOnCreate(app);
        // ProcessLifecycleOwner reports app-wide events: ON_RESUME when the first activity resumes
        // and ON_PAUSE shortly after the last one pauses, so the flag tracks the whole process
        // rather than one screen.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event.equals(Lifecycle.Event.ON_RESUME)) {
                    isBackGoud = false;
                } else if (event.equals(Lifecycle.Event.ON_PAUSE)) {
                    isBackGoud = true;
                }
            }
        });
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Sets the flag as soon as one activity, matched by its simple class name, pauses,
                // without waiting for the process-level ON_PAUSE; only the process ON_RESUME
                // clears it again.
                if (activity.getClass().getSimpleName().equals(StringDecoder.decode(new byte[]{}, 3))) {
                    isBackGoud = true;
                    // Logs the flag value that was just set.
                    Logger2.logDebug(StringDecoder2.dbHelper(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 127) + isBackGoud);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public String getName() {
        return StringDecoder2.dbHelper(new byte[]{}, 52);
    }



    @Override
    public void openAD(AdRequest adRequest, AdContainer container) {
        NativeAdManager.getInstance().openAD(adRequest, container);
    }

    /**
     * No check is done here; the request is not passed to the manager.
     */
    @Override
    public void checkAD(AdRequest adRequest) {

    }


    @Override
    public boolean init(Activity activity) {
        // The base init runs on every call, while the guard below limits only the manager start-up
        // to the first call; the method returns true either way.
        super.init(activity);
        if (!this.hasInit) {
            NativeAdManager.getInstance().init();
            Logger2.logDebug(StringDecoder2.dbHelper(new byte[]{}, 34), StringDecoder2.dbHelper(new byte[]{}, 129));
            this.hasInit = true;
        }
        return true;
    }


    @Override
    public void loadAD(AdRequest adRequest) {
        NativeAdManager.getInstance().loadAD(adRequest);
    }

    @Override
    public void loadAdSource(AdSource source) {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 218));
        // Each source starts its SDK through the manager, separately from the one-time init.
        NativeAdManager.getInstance().initSDK(source);
    }

    @Override
    public void clearTimeOutAd(AdRequest adRequest) {
        NativeAdManager.getInstance().clearTimeOutAd(adRequest);
    }

    @Override
    public void closeAD(AdRequest adRequest) {
        NativeAdManager.getInstance().closeAD(adRequest);
    }

    @Override
    public boolean onBackPressed() {
        // The manager's answer is returned unchanged, so whether the back press is handled depends
        // entirely on it.
        return NativeAdManager.getInstance().onBackPressed();
    }

    @Override
    public void openSplash(String adSourceId, String codeId, String adFormat, String adUid) {
        NativeAdManager.getInstance().openSplash(adSourceId, codeId, adFormat, adUid);
    }


    /**
     * Not an override, so only callers holding an AdAdapter reference can use this AdRequest-based
     * overload.
     */
    public void openSplash(AdRequest adRequest, String codeId) {
        NativeAdManager.getInstance().openSplash(adRequest, codeId);
    }

}
