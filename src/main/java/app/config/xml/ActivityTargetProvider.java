package app.config.xml;

import android.content.pm.ActivityInfo;

import ads.ui.overlay.SystemUtils2;
import app.hook.AdSdkContext;

/**
 * The game's settings that the manifest's meta-data holds: its screen and its ids.
 */
public class ActivityTargetProvider {

    private static final ActivityTargetProvider instance = new ActivityTargetProvider();

    public static ActivityTargetProvider getInstance() {
        return instance;
    }

    /** The orientation that meta-data "game_orientation" names (ActivityInfo.SCREEN_ORIENTATION_*), or unspecified. */
    public int getOrientation() {
        try {
            return Integer.parseInt(SystemUtils2.getMetaDataValue(AdSdkContext.getInstance().getContext(), "game_orientation"));
        } catch (NumberFormatException e) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    /** The manifest's meta-data value called name, or "" when it has none. */
    public String getMetaData(String name) {
        return SystemUtils2.getMetaDataValue(AdSdkContext.getInstance().getContext(), name);
    }

    public boolean shouldHideUpdate() {
        return false;
    }

    public boolean isForceUpdate() {
        return false;
    }
}
