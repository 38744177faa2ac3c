package app.activity.invoke;

import android.app.Activity;
import android.app.AlertDialog;

import game.core.manager.ConfigEntry;

/**
 * Holds the game's activity and shows the debug dialog over it: the app's and the device's
 * identifiers, for a tester to read off.
 */
public class ActivityInvoker {

    private static final ActivityInvoker instance = new ActivityInvoker();

    private Activity activity;

    public static ActivityInvoker getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void showDebugDialog() {
        if (activity != null) {
            showDebugDialog(activity);
        }
    }

    /** The entry that the debug tap zone calls by reflection. */
    public void showDebugDialog(Activity activity) {
        ConfigEntry entry = ConfigEntry.getInstance();
        String info = "package: " + entry.getPkgName()
                + "\nversion: " + entry.getVerName()
                + "\nandroid id: " + entry.getAndroidId()
                + "\nuuid: " + entry.getUuid()
                + "\noaid: " + entry.getOaid()
                + "\nip: " + entry.getIp();
        new AlertDialog.Builder(activity).setTitle("Debug").setMessage(info)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
