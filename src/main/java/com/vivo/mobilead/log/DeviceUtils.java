/*
 * Answers device-identity checks from android.os.Build fields and system properties.
 * getSystemProperty reflectively loads a class by a decoded name and calls its two-String method,
 * always returning non-null text. The property checks, and the last clause of isSupportedRom,
 * treat a non-empty value as present. The group checks compare Build.MANUFACTURER or Build.BRAND
 * against decoded names, ignoring case. Each check is independent and stateless.
 */
package com.vivo.mobilead.log;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import stringguard.runtime.core.decoder.impl.StringDecoder2;
import stringguard.runtime.core.decoder.impl.StringDecoder3;

public final class DeviceUtils {

    /**
     * Looks up a decoded class and its decoded method taking (String, String), then invokes it
     * with property and defaultValue, passing the Class object as receiver. Any failure is logged
     * through Logger2.
     */
    public static String getSystemProperty(String property, String defaultValue) {
        String value = null;

        try {
            Class<?> clazz = Class.forName(StringDecoder2.decrypt(new byte[]{}, 25));

            Method get;
            get = clazz.getMethod(StringDecoder3.decrypt(new byte[]{}, 14), String.class, String.class);

            value = (String) (get.invoke(clazz, property, defaultValue));
        } catch (Exception e) {
            Logger2.log( StringDecoder3.decrypt(new byte[]{}, 13) + e);
        }
        // A failed lookup and a null return both end here, so on failure callers get an empty
        // string, not defaultValue.
        if (value == null) {
            value = "";
        }
        return value;
    }

    public static boolean isBrandGroupZero() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder3.decrypt(new byte[]{}, 246))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 76));
    }

    public static boolean hasPropertyFlagOne() {
        // True when the decoded property is non-empty; because lookup failures also give an empty
        // string, a failure counts as not set.
        return !TextUtils.isEmpty(getSystemProperty(StringDecoder2.decrypt(new byte[]{}, 219), ""));
    }

    public static boolean isBrandGroupOne() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 53))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 125))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 67));
    }
    public static boolean isBrandGroupTwo() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 148))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 164))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 148));
    }

    public static boolean isSpecialDisplayDevice() {
        // Unlike the other group checks, this also matches when the upper-cased Build.DISPLAY
        // contains a decoded substring.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 187))
                || Build.BRAND.equalsIgnoreCase(StringDecoder3.decrypt(new byte[]{}, 164))
                || Build.DISPLAY.toUpperCase().contains(StringDecoder2.decrypt(new byte[]{}, 106));
    }

    public static boolean hasPropertyFlagTwo() {
        return !TextUtils.isEmpty(getSystemProperty(StringDecoder2.decrypt(new byte[]{}, 217), ""));
    }

    public static boolean isBrandGroupThree() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 135))
                || Build.BRAND.equalsIgnoreCase(StringDecoder3.decrypt(new byte[]{}, 33));
    }
    public static boolean isBrandGroupFour() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder3.decrypt(new byte[]{}, 151))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 229));
    }

    public static boolean isBrandGroupFive() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder3.decrypt(new byte[]{}, 167))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 57));
    }

    /**
     * Any one of a manufacturer match, two brand matches or a non-empty decoded property suffices.
     * Because || short-circuits, the reflective property lookup runs only when all three name
     * checks fail.
     */
    public static boolean isSupportedRom() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder3.decrypt(new byte[]{}, 96))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 139))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 69))
                || !TextUtils.isEmpty(getSystemProperty(StringDecoder3.decrypt(new byte[]{}, 179), ""));
    }

    public static boolean isBrandGroupSix() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 233))
                || Build.BRAND.equalsIgnoreCase(StringDecoder3.decrypt(new byte[]{}, 0));
    }

    /**
     * An empty or null manufacturer returns false. Otherwise the name is lower-cased with the
     * default locale, then given a substring test and a prefix test, so it matches names that
     * merely contain or start with the decoded text.
     */
    public static boolean isManufacturerMatch() {
        String deviceManufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(deviceManufacturer)) {
            return false;
        }
        deviceManufacturer = deviceManufacturer.toLowerCase();
        if (deviceManufacturer.contains(StringDecoder2.decrypt(new byte[]{}, 81))
                || deviceManufacturer.startsWith(StringDecoder3.decrypt(new byte[]{}, 191))) {
            return true;
        }
        return false;
    }

    public static boolean isBrandGroupSeven() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 202))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 62))
                || Build.BRAND.equalsIgnoreCase(StringDecoder3.decrypt(new byte[]{}, 173));
    }

    public static boolean isBrandGroupEight() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 127))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 66));
    }

}
