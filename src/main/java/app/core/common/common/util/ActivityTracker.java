package app.core.common.common.util;

import android.text.TextUtils;

import game.core.manager.ConfigEntry;

/**
 * What com.brametix.LogBridge asks before it passes a line of the game's log on: the app's log
 * switch, and the context that reads the game's remote switches.
 */
public class ActivityTracker {

    /** Reads a switch of the game's remote config. */
    public interface SdkContext {
        String getConfigValue(String key, String defaultValue);
    }

    private static final ActivityTracker instance = new ActivityTracker();

    private final SdkContext sdkContext = new SdkContext() {
        @Override
        public String getConfigValue(String key, String defaultValue) {
            String value = ConfigEntry.getInstance().getConfigValue(key);
            return TextUtils.isEmpty(value) ? defaultValue : value;
        }
    };

    public static ActivityTracker getInstance() {
        return instance;
    }

    public SdkContext getSdkContext() {
        return sdkContext;
    }

    /** Whether the app's log is on (see Logger2's log hub). */
    public boolean isEnabled() {
        return app.log.core.client.logging.LogDispatcher.getInstance().logcat.enabled;
    }
}
