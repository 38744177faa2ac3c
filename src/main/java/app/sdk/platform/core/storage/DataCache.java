package app.sdk.platform.core.storage;

import ads.ui.overlay.PrefsStore;

/**
 * Entries of a group in the app's key-value store (PrefsStore), under the group's name and the key.
 */
public final class DataCache {

    public static void putLong(String key, String group, long value) {
        PrefsStore.putLong(group + key, value);
    }

    public static long getLong(String key, String group, long defaultValue) {
        return PrefsStore.getLong(group + key, defaultValue);
    }

    public static void putString(String key, String group, String value) {
        PrefsStore.getMMKV().putString(group + key, value);
    }

    public static String getString(String key, String group, String defaultValue) {
        return PrefsStore.getString(group + key, defaultValue);
    }

    public static boolean contains(String key, String group) {
        return PrefsStore.contains(group + key);
    }
}
