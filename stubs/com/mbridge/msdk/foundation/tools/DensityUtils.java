package com.mbridge.msdk.foundation.tools;

import java.util.Locale;

/* Stand-in for the Mintegral SDK's grab-bag utility (not in the tree): only the member the callers in the build use. */
public class DensityUtils {
    public static String formatDouble(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
