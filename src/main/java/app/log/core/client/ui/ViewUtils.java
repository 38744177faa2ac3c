package app.log.core.client.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the ad views: taking a view off its parent (the tree calls it under several
 * names) and the screen's shape.
 */
public final class ViewUtils {

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void removeView(View view) {
        removeFromParent(view);
    }

    public static void detach(View view) {
        removeFromParent(view);
    }

    public static void setUserSegment(View view) {
        removeFromParent(view);
    }

    /** Whether the screen's smaller side is at least 600 dp. */
    public static boolean isTablet(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape(Activity activity) {
        return activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the activity is shown upright (portrait). */
    public static boolean setCampaign(Activity activity) {
        return activity == null || activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
