/*
 * Writes error-level logcat entries under a decoded tag only while enabled is true, and replaces a
 * null message with a decoded placeholder.
 */
package com.vivo.mobilead.log;

import android.util.Log;
import stringguard.runtime.core.decoder.impl.StringDecoder2;
import stringguard.runtime.core.decoder.impl.StringDecoder3;

public final class Logger2 {
    private static boolean enabled;

    public static void log(Object data) {
        if (!enabled) {
            return;
        }
        if (data == null) {
            data = StringDecoder2.decrypt(new byte[]{}, 140);
        }
        String info = data.toString();
        Log.e(StringDecoder3.decrypt(new byte[]{}, 212), info);
    }
}
