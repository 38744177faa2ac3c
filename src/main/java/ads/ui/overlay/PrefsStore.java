/*
 * Keeps key-value settings in the private shared-preferences file prefs_store, created on first
 * use from the context held by AdSdkContext. Every static accessor goes through getMMKV, and reads
 * return the given default when a key is missing.
 */
package ads.ui.overlay;

import android.content.Context;
import android.content.SharedPreferences;

import app.hook.AdSdkContext;

/**
 * The app's key-value store, kept in its shared preferences.
 */
public final class PrefsStore {

    private static Store store;

    /**
     * Synchronized so that concurrent first calls create only one Store; AdSdkContext must already
     * hold a context when this first runs.
     */
    public static synchronized Store getMMKV() {
        if (store == null) {
            store = new Store(AdSdkContext.getInstance().getContext().getSharedPreferences("prefs_store", Context.MODE_PRIVATE));
        }
        return store;
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // Reading a key stored under another type throws ClassCastException, as SharedPreferences
        // does.
        return getMMKV().preferences.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().preferences.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        getMMKV().preferences.edit().putInt(key, value).apply();
    }

    public static boolean contains(String key) {
        return getMMKV().preferences.contains(key);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().preferences.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().preferences.edit().putLong(key, value).apply();
    }

    public static final class Store {
        private final SharedPreferences preferences;

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getString(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        public void putString(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
