package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;

import com.checker.InstallChecker;

/* Stand-in for the GDT plugin's apk helpers (not in the tree): only the installed-app check that the plugin utilities call. */
public class ApkManagerUtil {

    public static class ApkInstalledChecker {

        public static boolean isInstalled(Context context, String packageName) {
            return InstallChecker.checkStringValid(context, packageName);
        }
    }
}
