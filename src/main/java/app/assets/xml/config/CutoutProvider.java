/*
 * Computes a display-cutout inset as a Rect. getCutoutRect looks up a dimension resource by
 * identifier and reads its pixel offset, which stays 0 when the identifier is not found. It then
 * passes that size to getRectForRotation, which puts it on the left, right or top edge according
 * to the default display's current rotation. In this base class, hasCutout returns false after its
 * argument check, and subclasses override it and getCutoutRect.
 */
package app.assets.xml.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;

import ReportCore.util.ads.ArgChecksKt;
import app.strings.codec.text.impl.StringDecoder;
import app.strings.codec.text.impl.StringDecoder2;

/**
 * Default cutout provider: reads the inset size from device resources and places it by display rotation.
 */
public class CutoutProvider {
    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public Rect getCutoutRect(Context context) {
        ArgChecksKt.checkNotNullParameter(context, StringDecoder2.setCampaign(new byte[]{}, 119));

        // getIdentifier returns 0 when no matching resource exists, so the check below leaves px
        // at 0 instead of reading an invalid id.
        final int cutoutId = context.getResources().getIdentifier(StringDecoder.setCampaign(new byte[]{}, 110), StringDecoder2.setCampaign(new byte[]{}, 163), StringDecoder2.setCampaign(new byte[]{}, 219));

        int px = 0;
        if (cutoutId > 0) {
            // getDimensionPixelOffset truncates the dimension to whole pixels, while
            // ResourceCutoutProvider rounds with getDimensionPixelSize.
            px = context.getResources().getDimensionPixelOffset(cutoutId);
        }

        return getRectForRotation(context, px);
    }

    public boolean hasCutout(Context context) throws IllegalAccessException, InvocationTargetException {
        ArgChecksKt.checkNotNullParameter(context, StringDecoder.setCampaign(new byte[]{}, 239));
        return false;
    }

    public final Rect getRectForRotation(Context context, int cutoutSize) {
        ArgChecksKt.checkNotNullParameter(context, StringDecoder2.setCampaign(new byte[]{}, 50));
        final Object service = context.getSystemService(StringDecoder.setCampaign(new byte[]{}, 11));
        // A null service gets an explicit NullPointerException here, before the cast to
        // WindowManager.
        if (service == null) {
            throw new NullPointerException(StringDecoder2.setCampaign(new byte[]{}, 170));
        }

        final Display display = ((WindowManager) service).getDefaultDisplay();
        ArgChecksKt.checkNotNullExpressionValue(display, StringDecoder2.setCampaign(new byte[]{}, 129));

        Rect rect;
        // Only one side of the Rect carries the size. For example, size 80 at ROTATION_90 gives
        // Rect(80, 0, 0, 0), a left inset, and at ROTATION_0 it gives Rect(0, 80, 0, 0), a top
        // inset.
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                rect = new Rect(cutoutSize, 0, 0, 0);
                break;
            case Surface.ROTATION_270:
                rect = new Rect(0, 0, cutoutSize, 0);
                break;
            case Surface.ROTATION_0:
                rect = new Rect(0, cutoutSize, 0, 0);
                break;
            default:
                // Any other rotation, 180 included, gets no inset.
                rect = new Rect(0, 0, 0, 0);
                break;
        }

        return rect;
    }
}
