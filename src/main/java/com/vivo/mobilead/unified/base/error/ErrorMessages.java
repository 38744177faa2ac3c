/*
 * Turns integer error codes into messages held in a lookup table that is filled on first use, and
 * builds category codes by putting a decoded prefix before a code and parsing the result as an
 * int. The five parse methods all work the same way: join the prefix and the code, parse, and
 * return the input unchanged if parsing throws. The two lookup methods fill the table when it is
 * empty. They return the stored text, or a fallback when the entry is missing or empty.
 */
package com.vivo.mobilead.unified.base.error;

import android.text.TextUtils;
import android.util.SparseArray;

import ads.internal.support.strings.CipherUtil.StringDecoder;
import ads.internal.support.strings.CipherUtil.StringDecoder2;

public class ErrorMessages {

    /**
     * Filled only by initMessages; an empty table is the signal to fill it, so the first lookup
     * pays the cost.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    public static int parseAppCode(int code) {
        try {
            // If the joined text is not a valid int (for example, it overflows), the exception is
            // swallowed and the original code is returned.
            code = Integer.parseInt(StringDecoder2.dbHelper(new byte[]{}, 188) + code);
        } catch (Exception e) {

        }
        return code;
    }

    public static int parseSdkCode(int code) {
        try {
            code = Integer.parseInt(StringDecoder2.dbHelper(new byte[]{}, 12) + code);
        } catch (Exception e) {

        }
        return code;
    }

    public static int parseNetCode(int code) {
        try {
            code = Integer.parseInt(StringDecoder2.dbHelper(new byte[]{}, 171) + code);
        } catch (Exception e) {

        }
        return code;
    }

    public static int parseDeviceCode(int code) {
        try {
            code = Integer.parseInt(StringDecoder.timer(new byte[]{}, 122) + code);
        } catch (Exception e) {

        }
        return code;
    }

    public static int parseUserCode(int code) {
        try {
            code = Integer.parseInt(StringDecoder.timer(new byte[]{}, 87) + code);
        } catch (Exception e) {

        }
        return code;
    }

    public static String getErrorMessage(int code) {
        if (messages.size() == 0) {
            initMessages();
        }
        String msg = messages.get(code);
        // A code with no entry, or an empty entry, gets a fixed decoded fallback message instead
        // of null.
        return TextUtils.isEmpty(msg) ? StringDecoder.timer(new byte[]{}, 124) : msg;
    }

    public static String getMessageOrDefault(int code, String def) {
        if (messages.size() == 0) {
            initMessages();
        }
        String msg = messages.get(code);
        // Same lookup as getErrorMessage, but the caller supplies the fallback, which may be null.
        return TextUtils.isEmpty(msg) ? def : msg;
    }

    private static void initMessages() {
        messages.put(2, StringDecoder.timer(new byte[]{}, 40));
        messages.put(4, StringDecoder2.dbHelper(new byte[]{}, 212));
        messages.put(5, StringDecoder2.dbHelper(new byte[]{}, 248));
        messages.put(20001, StringDecoder.timer(new byte[]{}, 245));
        messages.put(20002, StringDecoder2.dbHelper(new byte[]{}, 68));
        messages.put(20003, StringDecoder2.dbHelper(new byte[]{}, 177));
        messages.put(20005, StringDecoder.timer(new byte[]{}, 112));
        messages.put(20006, StringDecoder.timer(new byte[]{}, 22));
        messages.put(20007, StringDecoder.timer(new byte[]{}, 163));
    }

}
