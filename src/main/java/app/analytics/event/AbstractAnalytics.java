/*
 * Defines the hooks an analytics sink can receive: application start, activity lifecycle, page
 * views, named events, account, level progress, payments, item flows, custom parameters and
 * uploads. Every body is empty and init returns false, so a subclass overrides only the calls it
 * reports and the rest cost nothing. No state is kept here, so no call order is required.
 */
package app.analytics.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics sink that com.pi.analytics.AnalyticsHub loads by class name and hands each call
 * to. A sink overrides what it reports; a call it does not override does nothing.
 */
public abstract class AbstractAnalytics {

    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    /**
     * Unless a subclass overrides init, its caller always gets false.
     */
    public boolean init(Context context) {
        return false;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onPageStart(String page) {
    }

    public void onPageEnd(String page) {
    }

    public void event(Context context, String eventId) {
    }

    public void event(Context context, String eventId, String value) {
    }

    /**
     * The params map is passed as is, and a subclass reads whatever keys its caller puts there.
     */
    public void event(Context context, String eventId, HashMap<String, String> params) {
    }

    /**
     * The same as the params form of event, plus an int value that a sink may report as the
     * event's amount.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void profileSignIn(String userId) {
    }

    public void profileSignIn(String provider, String userId) {
    }

    public void profileSignOff() {
    }

    public void setAccountId(String accountId) {
    }

    public void setPlayerLevel(int level) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String score) {
    }

    public void failLevel(String level, String cause) {
    }

    /**
     * The two pay overloads differ by shape: this one takes cash and coin amounts, the other an
     * item with count and unit price; both carry an int source.
     */
    public void pay(double cash, double coin, int source) {
    }

    public void pay(double cash, String item, int number, double price, int source) {
    }

    public void buy(String item, int number, double price) {
    }

    public void use(String item, int number, double price) {
    }

    /**
     * As with pay, one overload takes a coin amount, the other an item with count and price; both
     * carry an int trigger.
     */
    public void bonus(double coin, int trigger) {
    }

    public void bonus(String item, int number, double price, int trigger) {
    }

    public void trackCustomParameter(String value) {
    }

    public void trackCommonParameter(Map<String, Object> properties) {
    }

    public void crashUpload(String functionName, HashMap<String, Object> params) {
    }

    public void realTimeUpload(String functionName, HashMap<String, Object> params) {
    }
}
