package app.config.xml;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;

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

    /** The activity in front, or null. */
    public Activity getActivity() {
        return AdSdkContext.getInstance().getActivity();
    }

    public Activity getTopActivity() {
        return getActivity();
    }

    /** The layout that the game's screens use: 0 upright, 1 wide (landscape). */
    public int getTarget() {
        return getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    /** The game's own splash settings; this app has none. */
    public String getSlotParams() {
        return "";
    }

    /** The view that covers the game while its own splash ad loads: the window's plain ground. */
    public View enableLogging(Activity activity, String slotParams) {
        View ground = new View(activity);
        ground.setBackgroundColor(Color.BLACK);
        return ground;
    }
}
