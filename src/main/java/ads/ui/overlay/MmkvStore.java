package ads.ui.overlay;

/**
 * The name under which some parts reach the app's key-value store; PrefsStore keeps it.
 */
public final class MmkvStore {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PrefsStore.getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return PrefsStore.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return PrefsStore.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        PrefsStore.putInt(key, value);
    }
}
