package com.qq.e.comm.util;

/* Stand-in for the GDT SDK's string helper (not in the tree): only the member that the plugin utilities call. */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
