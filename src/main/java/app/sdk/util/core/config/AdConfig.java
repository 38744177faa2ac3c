package app.sdk.util.core.config;

import ads.core.host.host.config.SettingsStore;

/**
 * The native ad views' settings.
 */
public final class AdConfig {

    private static final AdConfig instance = new AdConfig();

    public static AdConfig getInstance() {
        return instance;
    }

    /**
     * How a native ad shows its close control: 0 the close icon, else the close bar. The app's
     * text entry "ad_close_mode" sets it; 0 when there is none.
     */
    public int getCloseMode() {
        try {
            return Integer.parseInt(SettingsStore.getInstance().getValue("ad_close_mode").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
