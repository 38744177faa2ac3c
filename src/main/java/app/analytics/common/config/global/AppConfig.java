package app.analytics.common.config.global;

import android.content.Context;
import android.content.Intent;

import app.hook.AdSdkContext;

/**
 * The app's settings that the analytics tracker reads: the game's activity is the one that the
 * launcher starts.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /** The launcher activity's name as Activity.getLocalClassName() gives it, or "" when there is none. */
    public String getActivityName() {
        Context context = AdSdkContext.getInstance().getContext();
        Intent launch = context == null ? null : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return "";
        }
        String name = launch.getComponent().getClassName();
        String prefix = context.getPackageName() + ".";
        return name.startsWith(prefix) ? name.substring(prefix.length()) : name;
    }
}
