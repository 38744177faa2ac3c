/*
 * Gates Android log output behind an enabled flag and a minimum level, and formats each message
 * with String.format after flattening any String[] argument into one string, then prefixes it with
 * the current thread id. Each public level method checks both the flag and the level before
 * formatting, so dropped calls do no formatting work. forceError checks only the level. The tag
 * field is built at class load by passing a decoded value through TextCodec.decodeString.
 */
package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import ads.strings.codec.runtime.decoder.StringDecoder;
import ads.strings.codec.runtime.decoder.StringDecoder2;

public final class AdLogger {
    public static String tag = TextCodec.decodeString(StringDecoder2.decode(new byte[]{}, 65));

    /**
     * Replaces String[] entries of args in place, so an array passed explicitly as the varargs is
     * changed for the caller; other argument types reach String.format untouched.
     */
    private static String formatMessage(String message, Object... args) {
        // 确保对String[]类型的args进行拼接
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                args[i] = joinStrings((String[]) args[i]);
            }
        }

        // A mismatch between the pattern and the arguments throws from String.format here, before
        // anything is logged.
        String result = String.format(message, args);
        return new StringBuilder(StringDecoder2.decode(new byte[] {}, 53)).append(Thread.currentThread().getId()).append(StringDecoder.decode(new byte[] {}, 220)).append(result).toString();
    }

    private static String joinStrings(String[] strings) {
        // Returning early for an empty array also keeps strings.length - 1 below from indexing -1.
        if (strings.length == 0) {
            return StringDecoder.decode(new byte[] {}, 71);
        }
        StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[] {-13}, 168));
        // Stopping one short puts the separator only between elements; three strings give first,
        // separator, second, separator, third, then the closing piece.
        for (int i = 0; i < strings.length - 1; i++) {
            sb.append(strings[i]);
            sb.append(StringDecoder.decode(new byte[] {}, 208));
        }
        sb.append(strings[strings.length - 1]);
        sb.append(StringDecoder.decode(new byte[] {}, 140));
        return sb.toString();
    }

    /**
     * Log constants rise from VERBOSE to ERROR, so level <= X lets X through; with WARN as the
     * default, debug and info are dropped until the level is lowered.
     */
    private static int level = Log.WARN;
    private static boolean enabled = false;

    private static void setEnabled(boolean enable) {
        enabled = enable;
    }

    private static void setLevel(int logLevel) {
        level = logLevel;
    }

    private static void verbose(String tag, String message, Object... args) {
        if (enabled && level <= Log.VERBOSE) {
            Log.v(tag, formatMessage(message, args));
        }
    }

    public static void debug(String tag, String message, Object... args) {
        if (enabled && level <= Log.DEBUG) {
            Log.d(tag, formatMessage(message, args));
        }
    }

    public static void info(String tag, String message, Object... args) {
        if (enabled && level <= Log.INFO) {
            Log.i(tag, formatMessage(message, args));
        }
    }

    public static void warn(String tag, String message, Object... args) {
        if (enabled && level <= Log.WARN) {
            Log.w(tag, formatMessage(message, args));
        }
    }

    public static void error(String tag, String message, Object... args) {
        if (enabled && level <= Log.ERROR) {
            Log.e(tag, formatMessage(message, args));
        }
    }

    /**
     * Unlike error, this ignores the enabled flag.
     */
    private static void forceError(String tag, String message, Object... args) {
        if (level <= Log.ERROR) {
            Log.e(tag, formatMessage(message, args));
        }
    }

    /**
     * Writes to standard error through printStackTrace rather than Log, and only when enabled.
     */
    public static void logException(Throwable throwable) {
        if (enabled) {
            throwable.printStackTrace();
        }
    }
}
