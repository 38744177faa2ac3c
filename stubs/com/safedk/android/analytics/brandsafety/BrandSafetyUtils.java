package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

/* Stand-in for the SafeDK brand-safety shim (injected at build time, not in the tree): it only observes ad clicks, so nothing is recorded here. */
public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackage) {
    }
}
