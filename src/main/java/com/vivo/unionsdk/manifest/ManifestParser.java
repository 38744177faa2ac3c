/*
 * Builds an AppInfo2 from the app's own installed APK by reflectively running a parser class,
 * named by a decoded string, on the path in ApplicationInfo.sourceDir. parseManifest picks the
 * constructor and parse method by API level. It then reads four lists and one Bundle from the
 * parsed object by reflection and hands each to an add* helper, which turns the entries into
 * ElementInfo or ActivityComponent objects. The helpers share only the AppInfo2 being filled, and
 * any failure along the way makes the whole parse return null.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.AppInfo2;
import com.vivo.unionsdk.utils.LogUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import stringcipher.runtime.codec.text.core.StringDecoder;
import stringcipher.runtime.codec.text.core.StringDecoder2;

public class ManifestParser {

    public static AppInfo2 parseManifest(Context context) {
        // Looks up this app's own ApplicationInfo. A missing package is swallowed and ends in a
        // null return before any reflection runs.
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (ai == null) {
            return null;
        }
        try {
            AppInfo2 appInfo = new AppInfo2();
            // Below API 21 the parser is built with the APK path, and its parse method takes
            // (File, String, DisplayMetrics, int). From 21 on it uses the no-arg constructor and a
            // (File, int) method. Both branches below must agree with this one flag.
            boolean lowApi = Build.VERSION.SDK_INT < 21;
            Object packageParser = instantiate(StringDecoder.decode(new byte[]{}, 4), lowApi ? new Class[]{String.class} : null, lowApi ? new Object[]{ai.sourceDir} : null);
            Method parsePackage = null;
            if (lowApi) {
                parsePackage = findMethod(packageParser, StringDecoder.decode(new byte[]{67,87,103,97,97,81,120,99,80,86,52,49,86,68,78,87,10}, 121), new Class[]{File.class, String.class, DisplayMetrics.class, int.class});
            } else {
                parsePackage = findMethod(packageParser, StringDecoder.decode(new byte[]{51,76,51,80,118,78,109,74,54,73,118,103,103,101,97,68,10}, 172), new Class[]{File.class, int.class});
            }

            // Default display metrics are needed only as an argument to the pre-21 parse method.
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            Object packageObj = null;
            if (lowApi) {
                packageObj = parsePackage.invoke(packageParser, new Object[]{new File(ai.sourceDir), ai.sourceDir, metrics, 0});
            } else {
                packageObj = parsePackage.invoke(packageParser, new Object[]{new File(ai.sourceDir), 0});
            }

            // The first two lists both go through addComponents. The Boolean decides whether their
            // entries are filed as activities or as general components.
            addComponents(appInfo, findField(packageObj, StringDecoder.decode(new byte[]{}, 16)).get(packageObj), Boolean.FALSE);
            addComponents(appInfo, findField(packageObj, StringDecoder.decode(new byte[]{}, 185)).get(packageObj), Boolean.TRUE);
            addServices(appInfo, findField(packageObj, StringDecoder2.decode(new byte[]{}, 152)).get(packageObj));
            addNames(appInfo, (ArrayList) findField(packageObj, StringDecoder.decode(new byte[]{}, 31)).get(packageObj));
            addMetaData(appInfo, (Bundle) findField(packageObj, StringDecoder2.decode(new byte[]{}, 72)).get(packageObj));
            return appInfo;
        } catch (Exception e) {
            // Any failure in instantiation, lookup, invocation or the casts is logged and falls
            // through to return null. Callers therefore get a complete AppInfo2 or nothing, never
            // a partly filled one.
            LogUtils.error(StringDecoder2.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 133), e);
        }
        return null;
    }

    /**
     * A null argsType selects the declared no-arg constructor, and null args calls it with no
     * arguments. parseManifest passes the two together, both null or both non-null.
     */
    private static Object instantiate(String className, Class[] argsType, Object[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> tagetClass = Class.forName(className);
        Constructor ctor = (argsType == null) ? tagetClass.getDeclaredConstructor() : tagetClass.getDeclaredConstructor(argsType);
        return (args == null) ? ctor.newInstance() : ctor.newInstance(args);
    }

    /**
     * Resolves a field declared directly on the object's runtime class and makes it accessible, so
     * private fields can be read.
     */
    private static Field findField(Object targetObj, String fieldName) throws NoSuchFieldException {
        Field field = targetObj.getClass().getDeclaredField(fieldName);
        if (field == null) {
            field = targetObj.getClass().getField(fieldName);
        }
        field.setAccessible(true);
        return field;
    }

    /**
     * Unlike findField, this resolves public fields, including inherited ones.
     */
    private static Field findPublicField(Object targetObj, String fieldName) throws NoSuchFieldException {
        Field field = targetObj.getClass().getField(fieldName);
        field.setAccessible(true);
        return field;
    }

    /**
     * Finds only methods declared on the runtime class itself. A missing signature throws
     * NoSuchMethodException, which parseManifest turns into a null result.
     */
    private static Method findMethod(Object object, String name, Class... parameterTypes) throws NoSuchMethodException {
        Method method = object.getClass().getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    private static void addMetaData(AppInfo2 appInfo2, Bundle meta) {

        // A null Bundle leaves the AppInfo2 metadata untouched.
        if (meta == null) {
            return;
        }
        appInfo2.setMetaData(meta);
    }

    /**
     * Each element holds a ServiceInfo in a field named by a decoded string. Only its name is
     * kept, as a plain ElementInfo filed with addComponent.
     */
    private static void addServices(AppInfo2 appInfo2, Object obj) throws IllegalAccessException, NoSuchFieldException {
        ArrayList services = (ArrayList) obj;
        if (services == null) {
            return;
        }
        for (Object activity : services) {
            ServiceInfo si = (ServiceInfo) findField(activity, StringDecoder2.decode(new byte[]{}, 209)).get(activity);
            appInfo2.addComponent((new ElementInfo(si.name)));
        }
    }

    /**
     * For each entry, reads its ActivityInfo for name and theme, and reads a public list of
     * IntentFilter objects. The filters are copied into a new ActivityComponent. TRUE files the
     * component with addActivity and FALSE with addComponent.
     */
    private static void addComponents(AppInfo2 appInfo2, Object obj, Boolean isActivity) throws IllegalAccessException, NoSuchFieldException {
        ArrayList activities = (ArrayList) obj;
        if (activities == null) {
            return;
        }
        for (Object activity : activities) {
            ActivityInfo ai = (ActivityInfo) findField(activity, StringDecoder.decode(new byte[]{}, 202)).get(activity);
            ActivityComponent ac = new ActivityComponent(ai.name);
            ac.setTheme(ai.theme);
            ArrayList filters = (ArrayList) findPublicField(activity, StringDecoder.decode(new byte[]{}, 107)).get(activity);
            if (filters != null) {
                for (IntentFilter filter : (ArrayList<IntentFilter>) filters) {
                    ac.addIntentFilter(filter);
                }
            }
            if (isActivity) {
                appInfo2.addActivity(ac);
            } else {
                appInfo2.addComponent(ac);
            }
        }
    }

    /**
     * Each string becomes a bare ElementInfo filed with addActivity, alongside the components from
     * addComponents.
     */
    private static void addNames(AppInfo2 appInfo2, ArrayList names) {

        if (names == null) {
            return;
        }
        for (String name : (ArrayList<String>) names) {
            appInfo2.addActivity(new ElementInfo(name));
        }
    }
}
