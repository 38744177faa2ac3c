package com.checker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Tells whether an app is installed on the device.
 */
public final class InstallChecker {

    /** Whether the app of this package name is installed. */
    public static boolean checkStringValid(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
