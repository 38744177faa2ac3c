package app.analytics.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class TrackerBase {

    public abstract void onActivityPause(Activity activity);
    public abstract void onActivityStart(Activity activity);
    public abstract void onEvent(Context context, String name, HashMap<String, String> attrs);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void onUserSet(Context context, String key);
    public abstract void onPurchase(double amount, String sku, int quantity, double revenue, int orderId);
    public abstract void onActivityStop(Activity activity);
    public abstract void onLocation(double altitude, double latitude, int precision);

    public void onEventDefault(Context context, String name, HashMap<String, String> attrs) {
    }

    public abstract void onActivityResume(Activity activity);
    public abstract void onProfileSet(Context context, String key, String value);
    public abstract boolean isEnabled(Context context);
}
