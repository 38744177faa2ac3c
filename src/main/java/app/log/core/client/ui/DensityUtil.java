/*
 * Converts between dp and pixels using the display density from the context's resources, and reads
 * the screen size in pixels; the dp-to-pixel helpers all delegate to dpToPx.
 */
package app.log.core.client.ui;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public final class DensityUtil {

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before the int cast so positive results round to nearest: 5 dp at density 1.5
        // gives 7.5 + 0.5 = 8. The cast truncates toward zero, so -1 dp at density 2 gives -1.5
        // and becomes -1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxValue(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int setCampaign(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Screen pixels to density-independent pixels. */
    public static int pxToDp(Context context, int px) {
        // Uses the same rounding the other way: 100 px at density 2.75 gives 36.36 + 0.5, which is
        // cast to 36.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
