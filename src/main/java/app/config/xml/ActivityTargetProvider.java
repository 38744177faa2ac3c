package app.config.xml;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import ads.ui.overlay.SystemUtils2;
import app.hook.AdSdkContext;

/**
 * The game's settings that the manifest's meta-data holds: its screen, its ids, its age rating
 * and the update settings of its channel.
 */
public class ActivityTargetProvider {

    private static final ActivityTargetProvider instance = new ActivityTargetProvider();

    public static ActivityTargetProvider getInstance() {
        return instance;
    }

    public static ActivityTargetProvider headline() {
        return instance;
    }

    /** The settings are the application's meta-data, which needs no activity. */
    public void init(Activity activity) {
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

    /** Whether this channel hides the update window: meta-data "hide_update" is true. */
    public boolean shouldHideUpdate() {
        return Boolean.parseBoolean(getMetaData("hide_update"));
    }

    /** Whether this channel forces the update: meta-data "force_update" is true. */
    public boolean isForceUpdate() {
        return Boolean.parseBoolean(getMetaData("force_update"));
    }

    /** What the game is rated as (meta-data "age_targets", comma-separated), or null when unset. */
    public String[] getTargets() {
        String targets = getMetaData("age_targets");
        return TextUtils.isEmpty(targets) ? null : targets.split(",");
    }

    /** The age rating's level, 1 to 3 (meta-data "age_level"), or 0 when unrated. */
    public int getAgeLevel() {
        try {
            return Integer.parseInt(getMetaData("age_level"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Meta-data "age_target_tag": when set, the consent also links the children's privacy policy. */
    public String getTargetTag() {
        return getMetaData("age_target_tag");
    }

    /** The activity that explains an age rating's level: meta-data "age_notice_activity", or "". */
    public String resolveTarget(Activity activity, int level) {
        return getMetaData("age_notice_activity");
    }

    public void openTarget(Activity activity, String className) {
        activity.startActivity(new Intent().setClassName(activity, className));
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
