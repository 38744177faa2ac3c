/*
 * Adapts AbstractAnalytics onto abstract hooks that a subclass fills in. init reports whether the
 * subclass says it is enabled. The three event overloads all end in onEvent with a non-null map.
 * Resume and pause go to the matching activity hooks. Subclasses must still implement the
 * remaining abstract hooks, such as onActivityStart or onProfileSet, even though nothing in this
 * class calls them.
 */
package app.analytics.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import app.analytics.event.AbstractAnalytics;

/**
 * An analytics sink under the names of another tracker API: AnalyticsHub's calls reach the
 * members of that API that do the same.
 */
public abstract class TrackerBase extends AbstractAnalytics {

    public abstract void onActivityPause(Activity activity);
    public abstract void onActivityStart(Activity activity);
    public abstract void onEvent(Context context, String name, HashMap<String, String> attrs);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void onUserSet(Context context, String key);
    public abstract void onPurchase(double amount, String sku, int quantity, double revenue, int orderId);
    public abstract void onActivityStop(Activity activity);
    public abstract void onLocation(double altitude, double latitude, int precision);

    /**
     * Has an empty body, so unlike the abstract hooks a subclass may leave it out; nothing in this
     * class calls it.
     */
    public void onEventDefault(Context context, String name, HashMap<String, String> attrs) {
    }

    public abstract void onActivityResume(Activity activity);
    public abstract void onProfileSet(Context context, String key, String value);
    public abstract boolean isEnabled(Context context);

    @Override
    public boolean init(Context context) {
        // The result of init is only isEnabled's answer; no other setup happens here.
        return isEnabled(context);
    }

    @Override
    public void event(Context context, String eventId) {
        // Passes an empty map rather than null, so along this path subclasses can read attrs
        // without a null check.
        onEvent(context, eventId, new HashMap<String, String>());
    }

    @Override
    public void event(Context context, String eventId, String value) {
        HashMap<String, String> attrs = new HashMap<String, String>();
        // The event id doubles as the only attribute key: event(ctx, "open", "home") sends attrs
        // {open=home}.
        attrs.put(eventId, value);
        onEvent(context, eventId, attrs);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        // A null params map is replaced by an empty one. A non-null map is passed on as the same
        // reference, so changes a subclass makes to it are visible to the caller.
        onEvent(context, eventId, params == null ? new HashMap<String, String>() : params);
    }

    @Override
    public void pay(double cash, double coin, int source) {
        onLocation(cash, coin, source);
    }

    @Override
    public void pay(double cash, String item, int number, double price, int source) {
        onPurchase(cash, item, number, price, source);
    }

    @Override
    public void onResume(Activity activity) {
        onActivityResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        onActivityPause(activity);
    }
}
