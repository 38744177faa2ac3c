/*
 * Works out whether the device screen has a display cutout and which part of the window is usable.
 * The static hasNotch and getSafeArea go through the shared instance and branch on the SDK level.
 * Above 28 they read the platform DisplayCutout from the decor view's root insets. From 26 to 28
 * they ask a CutoutProvider chosen by the upper-cased Build.BRAND. Below 26 they report no cutout.
 * getSafeArea starts from the window's visible display frame and moves each edge inward by the
 * chosen insets.
 */
package app.assets.xml.config;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import ReportCore.util.ads.ArgChecksKt;
import ads.common.util.text.codec.StringDecoder;
import ads.common.util.text.codec.StringDecoder2;

public final class NotchHelper {
    /**
     * Shared stateless instance through which the static methods reach the instance methods.
     */
    public static final NotchHelper instance = new NotchHelper();

    public final Rect getVisibleFrame(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();
        ArgChecksKt.checkExpressionValueIsNotNull(window, StringDecoder2.setCampaign(new byte[]{}, 195));
        // The decor view writes the window's visible display frame into rect, replacing its zero
        // values.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    public final Rect getNotchRect(Activity activity) throws IllegalAccessException, InvocationTargetException {
        CutoutProvider safeNotchChecker = getVendorChecker();
        // A new checker is built on each call; when it reports no cutout, an all-zero Rect is
        // returned, so subtracting it leaves a frame unchanged.
        return safeNotchChecker.hasCutout(activity) ? safeNotchChecker.getCutoutRect(activity) : new Rect();
    }

    public final DisplayCutout getDisplayCutout(Activity activity) {
        Window window = activity.getWindow();
        ArgChecksKt.checkExpressionValueIsNotNull(window, StringDecoder2.setCampaign(new byte[]{}, 165));
        View decorView = window.getDecorView();
        ArgChecksKt.checkExpressionValueIsNotNull(decorView, StringDecoder.setCampaign(new byte[]{}, 119));
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        // Root insets are null while the decor view is not attached to a window, so this only
        // works once the window is shown.
        if (rootWindowInsets == null) {
            throw new NullPointerException(StringDecoder2.setCampaign(new byte[]{}, 217));
        }
        return rootWindowInsets.getDisplayCutout();
    }

    public final Rect getCutoutInsets(Activity activity) {
        DisplayCutout cutout = getDisplayCutout(activity);
        // With no cutout, an empty Rect is returned, so getSafeArea subtracts zeros.
        if (cutout == null) {
            return new Rect();
        }
        return new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
    }

    // Picks a vendor-specific checker by the upper-cased device brand.
    public final CutoutProvider getVendorChecker() {
        CutoutProvider fixedRectChecker;
        String brand = getBrand();
        Locale locale = Locale.ROOT;
        ArgChecksKt.checkExpressionValueIsNotNull(locale, StringDecoder.setCampaign(new byte[]{}, 176));
        if (brand == null) {
            throw new NullPointerException(StringDecoder2.setCampaign(new byte[]{}, 26));
        }
        // Locale.ROOT keeps the upper-casing independent of the device locale, so the same brand
        // text always yields the same key.
        String upperCase2 = brand.toUpperCase(locale);
        ArgChecksKt.checkExpressionValueIsNotNull(upperCase2, StringDecoder.setCampaign(new byte[]{}, 113));
        // Hash codes are compared first and each match is then confirmed with equals, the same
        // shape as a switch on a string; a brand whose hash matches but whose text differs falls
        // through to the default.
        int hashCode = upperCase2.hashCode();
        if (hashCode != -1706170181) {
            if (hashCode != 2432928) {
                if (hashCode != 2634924) {
                    if (hashCode == 2141820391 && upperCase2.equals(StringDecoder2.setCampaign(new byte[]{}, 181))) {
                        fixedRectChecker = new VendorCutoutProvider();
                        return fixedRectChecker;
                    }
                } else if (upperCase2.equals(StringDecoder.setCampaign(new byte[]{}, 55))) {
                    fixedRectChecker = new ReflectiveNotchChecker();
                    return fixedRectChecker;
                }
            } else if (upperCase2.equals(StringDecoder2.setCampaign(new byte[]{}, 142))) {
                fixedRectChecker = new AdRenderCallback();
                return fixedRectChecker;
            }
        } else if (upperCase2.equals(StringDecoder.setCampaign(new byte[]{}, 162))) {
            fixedRectChecker = new ResourceCutoutProvider();
            return fixedRectChecker;
        }
        // Any brand not matched above gets the base CutoutProvider.
        fixedRectChecker = new CutoutProvider();
        return fixedRectChecker;
    }

    public final String getBrand() {
        String str = Build.BRAND;
        ArgChecksKt.checkExpressionValueIsNotNull(str, StringDecoder2.setCampaign(new byte[]{}, 105));
        return str;
    }

    public static final boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
        ArgChecksKt.checkParameterIsNotNull(activity, StringDecoder.setCampaign(new byte[]{}, 195));
        boolean z = true;
        // SDK levels above 28 use the platform cutout, levels 26 to 28 inclusive use the brand
        // checker, and anything lower reports false.
        if (Build.VERSION.SDK_INT > 28) {
            if (instance.getDisplayCutout(activity) == null) {
                z = false;
            }
        } else if (Build.VERSION.SDK_INT >= 26) {
            z = instance.getVendorChecker().hasCutout(activity);
        } else {
            z = false;
        }
        return z;
    }

    // Visible window frame shrunk by the cutout insets.
    public static final Rect getSafeArea(Activity activity) throws IllegalAccessException, InvocationTargetException {
        ArgChecksKt.checkParameterIsNotNull(activity, StringDecoder2.setCampaign(new byte[]{}, 130));
        Rect rect = instance.getVisibleFrame(activity);
        Rect insets;
        if (Build.VERSION.SDK_INT > 28) {
            insets = instance.getCutoutInsets(activity);
        } else if (Build.VERSION.SDK_INT >= 26) {
            insets = instance.getNotchRect(activity);
        } else {
            insets = new Rect(0, 0, 0, 0);
        }
        // Left and top move right and down while right and bottom move back; for example, frame
        // (0,0,1080,2340) with insets (0,80,0,0) becomes (0,80,1080,2340).
        rect.left += insets.left;
        rect.top += insets.top;
        rect.right -= insets.right;
        rect.bottom -= insets.bottom;
        return rect;
    }
}
