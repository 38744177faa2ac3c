/*
 * Reports cutout support by calling, through reflection, a static method that takes an int and
 * returns a boolean. hasCutout queries it with two keys and ORs the answers. A missing class or
 * method is printed and read as false, while invocation and access failures propagate to the
 * caller.
 */
package app.assets.xml.config;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ReportCore.util.ads.ArgChecksKt;
import app.strings.codec.text.impl.StringDecoder;
import app.strings.codec.text.impl.StringDecoder2;

/**
 * CutoutProvider that determines cutout support by querying a static boolean method found via reflection.
 */
public final class ReflectiveNotchChecker extends CutoutProvider {

    @Override
    public boolean hasCutout(Context context) throws IllegalAccessException, InvocationTargetException {
        ArgChecksKt.checkNotNullParameter(context, StringDecoder2.setCampaign(new byte[]{}, 85));
        // The non-short-circuit OR evaluates both keys, 32 and 8, unless the first call throws,
        // and the result is true if either answers true.
        return readFlag(32) | readFlag(8);
    }

    @SuppressLint("PrivateApi")
    public final boolean readFlag(final int key) throws IllegalAccessException, InvocationTargetException {
        boolean bool = false;
        try {
            final Class<?> clazz = Class.forName(StringDecoder.setCampaign(new byte[]{}, 209));

            ArgChecksKt.checkNotNullExpressionValue(clazz, StringDecoder2.setCampaign(new byte[]{}, 105));
            final Method getMethod = clazz.getMethod(StringDecoder.setCampaign(new byte[]{}, 158), Integer.TYPE);

            // The receiver is ignored for a static method. A null result becomes a
            // NullPointerException, which neither catch below handles.
            final Object value = getMethod.invoke(clazz, key);
            if (value != null) {
                bool = (boolean) value;
            } else {
                throw new NullPointerException(StringDecoder.setCampaign(new byte[]{}, 24));
            }
        } catch (ClassNotFoundException e) {
            // Both lookup failures leave bool at false, so an absent API reads as no cutout.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return bool;
    }
}
