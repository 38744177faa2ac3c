package ads.core.host.host.ads;

import app.config.xml.ActivityTargetProvider;

/**
 * The game's screen settings as the ad hub reads them.
 */
public final class AppSettings {

    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    /** The game's orientation: 0 landscape, 1 portrait (ActivityInfo.SCREEN_ORIENTATION_*). */
    public int getScreenMode() {
        return ActivityTargetProvider.getInstance().getOrientation();
    }
}
