package platform.plugin.common.common.core;

import app.config.xml.ActivityTargetProvider;

/**
 * A switch that the manifest turns on with meta-data of its name set to "true".
 */
public final class SwitchManager {

    /** On where the game's native library, which the host loads, decrypts the app's config. */
    private static final SwitchManager nativeConfig = new SwitchManager("native_config");

    private final String name;

    private SwitchManager(String name) {
        this.name = name;
    }

    public static SwitchManager getVersionCode() {
        return nativeConfig;
    }

    public boolean isEnabled() {
        return "true".equals(ActivityTargetProvider.getInstance().getMetaData(name));
    }
}
