package com.mbridge.msdk.foundation.tools;

/* Stand-in for the Mintegral SDK's string utility (not in the tree): only the member the callers in the build use. */
public class StringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
