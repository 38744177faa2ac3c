/*
 * Converts pixel sizes to dp using the default display's density. The DisplayMetrics are read
 * fresh from the window manager on each call and never cached.
 */
package com.mbridge.msdk.dycreator.attribute;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import ads.protect.strings.codec.decode.StringDecoder;

public final class DisplayUtils {

    /* 根据手机的分辨率从 px(像素) 的单位 转成为 dp */

    public static int pxToDp(Context context, float pxValue) {
        final float scale = getDisplayMetrics(context).density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest dp. For
        // example, 301 px at density 2.0 gives 150.5 + 0.5 = 151.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * DisplayMetrics
     *
     * @return DisplayMetrics
     */

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // The window manager is fetched by the service name returned from StringDecoder.timer, and
        // a new DisplayMetrics is filled on every call.
        Display display = ((WindowManager)
                context.getSystemService(StringDecoder.timer(new byte[]{}, 240)))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

}
