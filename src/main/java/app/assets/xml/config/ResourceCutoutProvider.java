/*
 * Overrides both CutoutProvider checks. getCutoutRect reads its own dimension resource and falls
 * back to the base lookup when that yields 0. Otherwise it places the size by rotation through the
 * inherited getRectForRotation. hasCutout fetches a string through a static two-string method,
 * found by reflection on the class named in className, and compares it with a fixed string.
 */
package app.assets.xml.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.Method;

import ReportCore.util.ads.ArgChecksKt;
import app.strings.codec.text.impl.StringDecoder;
import app.strings.codec.text.impl.StringDecoder2;

/**
 * CutoutProvider that prefers a resource dimension and checks cutout support by comparing
 * a string value obtained through a reflectively invoked static method.
 */
public final class ResourceCutoutProvider extends CutoutProvider {
    /**
     * Holds the class name used by invokeStringMethod on every call; it is set once per instance.
     */
    public final String className = StringDecoder.setCampaign(new byte[]{}, 60);

    @Override
    public Rect getCutoutRect(Context context) {
        ArgChecksKt.checkNotNullParameter(context, StringDecoder.setCampaign(new byte[]{}, 10));

        final int resId = context.getResources().getIdentifier(StringDecoder.setCampaign(new byte[]{}, 74), StringDecoder.setCampaign(new byte[]{}, 198), StringDecoder2.setCampaign(new byte[]{}, 232));

        int resourcePx = 0;
        if (resId > 0) {
            resourcePx = context.getResources().getDimensionPixelSize(resId);
        }

        // Zero covers both a missing identifier and a resource that resolves to 0 px, and in
        // either case the base class tries its own resource.
        if (resourcePx == 0) {
            return super.getCutoutRect(context);
        }

        return getRectForRotation(context, resourcePx);
    }

    @Override
    public boolean hasCutout(Context context) {
        ArgChecksKt.checkNotNullParameter(context, StringDecoder2.setCampaign(new byte[]{}, 127));

        // The second argument is the default value. Because invokeStringMethod returns it on any
        // failure, a failed lookup answers true only if that default equals the expected string.
        String actual = invokeStringMethod(StringDecoder.setCampaign(new byte[]{}, 80), StringDecoder.setCampaign(new byte[]{}, 63));

        // The result is true only when the fetched string matches the constant.
        return ArgChecksKt.areEqual(actual, StringDecoder.setCampaign(new byte[]{}, 59));
    }

    @SuppressLint("PrivateApi")
    public final String invokeStringMethod(String key, String value) {
        ArgChecksKt.checkNotNullParameter(key, StringDecoder2.setCampaign(new byte[]{}, 117));
        ArgChecksKt.checkNotNullParameter(value, StringDecoder2.setCampaign(new byte[]{}, 132));

        // Falls back to the given default value on any failure.
        String result = value;
        try {
            final Class<?> clazz = Class.forName(className);
            ArgChecksKt.checkNotNullExpressionValue(clazz, StringDecoder2.setCampaign(new byte[]{}, 138));
            final Method getMethod = clazz.getMethod(StringDecoder2.setCampaign(new byte[]{}, 16), String.class, String.class);
            ArgChecksKt.checkNotNullExpressionValue(getMethod, StringDecoder.setCampaign(new byte[]{}, 53));
            // The call passes key and value to the static method. A non-String result throws
            // ClassCastException on the cast below, before result is reassigned.
            final Object o = getMethod.invoke(clazz, key, value);
            if (o == null) {
                throw new NullPointerException(StringDecoder2.setCampaign(new byte[]{}, 233));
            }
            result = (String) o;
        } catch (Exception e) {
            // This branch catches reflection failures, the NullPointerException above and a
            // ClassCastException, and in each case result keeps the default.
            e.printStackTrace();
        } catch (Throwable ignored) {
            // Errors are swallowed as well and yield the default value.
        }

        return result;
    }
}
