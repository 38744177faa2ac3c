package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;
import android.content.pm.PackageManager;

/* Stand-in for the GDT plugin's apk helpers (not in the tree): only the installed-app check that the plugin utilities call. */
public class ApkManagerUtil {

    public static class ApkInstalledChecker {

        public static boolean isInstalled(Context context, String packageName) {
            if (context == null || packageName == null || packageName.length() == 0) {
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
}
