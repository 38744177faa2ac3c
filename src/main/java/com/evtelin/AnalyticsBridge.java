/*
 * Adapts the generic analytics lifecycle and event callbacks onto the EventReporter2 singleton, so
 * each supported hook becomes one call on it. Application hooks hand the reporter the application
 * and record the first launch, and activity hooks pass create, pause, resume and destroy through.
 * Level start, finish and fail share one reporting call told apart by a status code. Labelled
 * events funnel through the three-argument overloads into the static trackEvents. Several payment,
 * profile and configuration hooks are accepted and ignored.
 */
package com.evtelin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.event.store.cache.EventReporter2;
import app.analytics.event.AbstractAnalytics;

public class AnalyticsBridge extends AbstractAnalytics {

    @Override
    public void applicationAttachBaseContext(Application application) {
        // Hands the application to the reporter at the earliest application hook, before
        // applicationOnCreate records the first launch.
        EventReporter2.getInstance().init(application);
    }

    @Override
    public void applicationOnCreate(Application application) {
        EventReporter2.getInstance().recordFirstLaunch();
    }

    @Override
    public boolean init(Context context) {
        EventReporter2.getInstance().onAppLaunch();
        // Always reports success, whatever onAppLaunch did internally.
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
        EventReporter2.getInstance().recordTimestamps();
    }

    @Override
    public void onDestroy(Activity activity) {
        EventReporter2.getInstance().onAppExit();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause(Activity activity) {
        EventReporter2.getInstance().onActivityPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        EventReporter2.getInstance().onActivityResume(activity);
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void setDebugMode(boolean debugMode) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void setAccountId(String accountId) {
        // The account id goes straight to saveValue with no null or empty check.
        EventReporter2.getInstance().saveValue(accountId);
    }

    @Override
    public void startLevel(String levelName) {
        // Status code 0 marks a level start, with an empty score because none exists yet;
        // finishLevel uses 1 and failLevel uses -1.
        EventReporter2.getInstance().reportAction(0, levelName, "");
    }

    @Override
    public void finishLevel(String level, String score) {
        EventReporter2.getInstance().reportAction(1, level, score);
    }

    @Override
    public void failLevel(String levelName, String score) {
        EventReporter2.getInstance().reportAction(-1, levelName, score);
    }

    @Override
    public void pay(double cash, double coin, int virtualCurrencyAmount) {
    }

    @Override
    public void pay(double cash, String source, int coin, double cashAmount, int virtualCurrencyAmount) {
    }

    @Override
    public void buy(String userId, int coin, double virtualCurrencyAmount) {
    }

    @Override
    public void use(String userId, int coin, double userServer) {
    }

    @Override
    public void bonus(double userServer, int virtualCurrencyAmount) {
    }

    @Override
    public void bonus(String method, int usageTimes, double userServer, int cashAmount) {
    }

    @Override
    public void profileSignIn(String accountId, String thirdPartyName) {
    }

    @Override
    public void profileSignIn(String accountIdHashCode) {
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void crashUpload(String crashCause, HashMap<String, Object> data) {
        // Crash data is persisted through persistEvent, while realTimeUpload uses forwardEvent
        // instead.
        EventReporter2.getInstance().persistEvent(crashCause, data);
    }

    @Override
    public void realTimeUpload(String event, HashMap<String, Object> data) {
        EventReporter2.getInstance().forwardEvent(event, data);
    }

    @Override
    public void trackCustomParameter(String userId) {
        // The user id becomes the argument of onEvent rather than being saved like setAccountId's
        // value.
        EventReporter2.getInstance().onEvent(userId);
    }

    @Override
    public void trackCommonParameter(Map<String, Object> parameters) {
        EventReporter2.getInstance().sendAppInfo(parameters);
    }

    @Override
    public void event(Context context, String label) {
        // Delegates with an empty value, which the next overload treats as no parameter, so the
        // event goes out with only its label.
        event(context, label, "");
    }

    @Override
    public void event(Context context, String label, String value) {
        // Any failure while building or sending the event is caught and printed, so it does not
        // propagate to the caller.
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // Null or empty values are dropped, so event(ctx, "win", "") sends an empty map rather
            // than {win=""}; a non-empty value is keyed by the label itself.
            if (!TextUtils.isEmpty(value)) {
                map.put(label, value);
            }
            event(context, label, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String label, HashMap<String, String> map) {
        try {
            final HashMap<String, Object> param = new HashMap<String, Object>();
            // Copies the string map into an Object-typed map because trackEvents takes Map<String,
            // Object>; a null map throws here and is caught below.
            param.putAll(map);
            trackEvents(label, param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void eventValue(Context context, String eventName, HashMap<String, String> params, int value) {
    }

    /**
     * Static, so callers without an AnalyticsBridge instance can report events; the instance event
     * overloads also end here.
     */
    public static void trackEvents(String eventName, Map<String, Object> eventParams) {
        EventReporter2.getInstance().reportEvent(eventName, eventParams);
    }

}
