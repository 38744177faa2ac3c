package ads.core.host.host.config;

import app.cache.wrap.ShareCache;

/**
 * The ad hub's settings: named text entries of the app, read through ShareCache.
 */
public final class SettingsStore {

    private static final SettingsStore instance = new SettingsStore();

    public static SettingsStore getInstance() {
        return instance;
    }

    /** The setting of this name, "" when there is none. */
    public String getValue(String key) {
        return ShareCache.getInstance().getString(key);
    }
}
