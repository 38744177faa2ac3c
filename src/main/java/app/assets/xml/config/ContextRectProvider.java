/*
 * Produces a cutout rectangle and a has-cutout flag for a context by loading a helper class
 * through the context's class loader and calling its no-argument methods reflectively.
 * getCutoutRect reads a flag and an int array from the helper. When the flag is set, the array's
 * second element becomes the rotation passed to the inherited getRectForRotation; any failure
 * leaves the rotation at 0. hasCutout delegates to readFlag, which returns false when the class or
 * method is missing.
 */
package app.assets.xml.config;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;

import ads.data.strings.pool.tables.ExtraStrings;
import ads.data.strings.pool.tables.MainStrings;
import ReportCore.util.ads.ArgChecksKt;

public final class ContextRectProvider extends CutoutProvider {

    @Override
    public Rect getCutoutRect(Context context) {
        ArgChecksKt.checkParameterIsNotNull(context, MainStrings.decode(new byte[]{}, 4));
        int rotation = 0;
        try {
            // the helper class and its methods are looked up at runtime and called reflectively
            Class cutoutUtils = context.getClassLoader().loadClass(MainStrings.decode(new byte[]{}, 21));
            // The class object is passed as the receiver, which Method.invoke ignores for a static
            // method.
            Object hasCutoutResult = cutoutUtils.getMethod(ExtraStrings.decode(new byte[]{}, 251)).invoke(cutoutUtils);
            if (hasCutoutResult == null) {
                // The generic handler below catches this throw, so a null result also leaves the
                // rotation at 0.
                throw new NullPointerException(ExtraStrings.decode(new byte[]{}, 224));
            }
            boolean hasCutoutMethodValid = (Boolean) hasCutoutResult;
            Object invoke = cutoutUtils.getMethod(MainStrings.decode(new byte[]{}, 18)).invoke(cutoutUtils);
            if (invoke == null) {
                throw new NullPointerException(MainStrings.decode(new byte[]{}, 97));
            }
            int[] realRotationRect = (int[]) invoke;
            if (hasCutoutMethodValid) {
                // The string round trip yields the same int; an array shorter than two elements
                // throws, and the handler keeps the rotation at 0.
                rotation = Integer.parseInt(String.valueOf(realRotationRect[1]));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return getRectForRotation(context, rotation);
    }

    @Override
    public boolean hasCutout(Context context) throws IllegalAccessException, InvocationTargetException {
        ArgChecksKt.checkParameterIsNotNull(context, MainStrings.decode(new byte[]{}, 175));
        return readFlag(context);
    }

    /**
     * Unlike getCutoutRect, this swallows only a missing class or method; a null result, a
     * non-Boolean value and the declared reflective exceptions reach the caller.
     */
    public final boolean readFlag(Context context) throws IllegalAccessException, InvocationTargetException {
        try {
            Class cutoutUtils = context.getClassLoader().loadClass(ExtraStrings.decode(new byte[]{}, 13));
            Object result = cutoutUtils.getMethod(MainStrings.decode(new byte[]{}, 210)).invoke(cutoutUtils);
            if (result == null) {
                throw new NullPointerException(ExtraStrings.decode(new byte[]{}, 39));
            }
            return (Boolean) result;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            return false;
        }
    }
}
