/*
 * Checks whether the caller or this app holds the permission named by a decoded string.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;

import strings.crypto.runtime.decode.CipherUtil.StringDecoder;

public class PermissionUtil {
    public static boolean hasPermission(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return context.checkCallingOrSelfPermission(StringDecoder.timer(new byte[]{}, 53)) == 0;
    }
}
