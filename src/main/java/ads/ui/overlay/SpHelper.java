/*
 * Reads and writes single int and boolean values in a private SharedPreferences file named by the
 * caller, opened each time through the context that AdSdkContext holds.
 */
package ads.ui.overlay;

import android.content.Context;
import android.content.SharedPreferences;

import app.hook.AdSdkContext;

/**
 * Values kept in the shared preferences file that each call names.
 */
public final class SpHelper {

    /**
     * Every call looks the file up by name, so AdSdkContext must already hold a context before any
     * read or write here.
     */
    private static SharedPreferences file(String name) {
        return AdSdkContext.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getInt(String file, String key, int defaultValue) {
        return file(file).getInt(key, defaultValue);
    }

    public static void putInt(String file, String key, int value) {
        file(file).edit().putInt(key, value).apply();
    }

    public static void putBoolean(String file, String key, boolean value) {
        file(file).edit().putBoolean(key, value).apply();
    }
}
