package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Umeng's crash helper (see com.uc.crashsdk.export.ICrashClient). Only the member
 * that the app calls.
 */
public class UMCrashUtils {

    /** The longest head of text whose UTF-8 bytes fit in maxBytes, cut between characters. */
    public static String splitByByte(String text, int maxBytes) {
        if (text == null) {
            return null;
        }
        int bytes = 0;
        for (int i = 0; i < text.length(); i++) {
            int cp = text.codePointAt(i);
            int size = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            if (bytes + size > maxBytes) {
                return text.substring(0, i);
            }
            bytes += size;
            if (Character.isSupplementaryCodePoint(cp)) {
                i++;
            }
        }
        return text;
    }
}
