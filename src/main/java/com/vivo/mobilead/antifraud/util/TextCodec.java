/*
 * Provides string helpers built on two reversible steps: invertBytes flips every bit of each byte,
 * and hex conversion turns bytes into hex text and back. encodeString inverts and then writes hex;
 * decodeString parses hex and then inverts. decodeString therefore undoes encodeString when both
 * use the same platform charset, since getBytes and new String rely on it. The rest cover id
 * generation, null-safe emptiness and trimming, random lowercase letters and plain hex output.
 */
package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import ads.strings.codec.runtime.decoder.StringDecoder;
import ads.strings.codec.runtime.decoder.StringDecoder2;

public final class TextCodec {
    public static String generateUniqueId() {
        // Fills a decoded pattern with the current milliseconds and a random number from 0 to
        // 99999, so two calls in the same millisecond can still produce the same id.
        return String.format(Locale.CHINA, StringDecoder.decode(new byte[] {}, 221), System.currentTimeMillis(), new Random().nextInt(100000));
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    // Inverts every byte, then writes it as two hex digits
    private static String encodeString(String input) {
        byte[] encoded = invertBytes(input.getBytes());
        StringBuilder builder = new StringBuilder(encoded.length * 2);
        for (byte b : encoded) {
            // Masking with 0xFF maps bytes to 0..255, so byte -1 becomes 255 and is written as
            // "ff"; values below 16 get an extra prefix before their single hex digit.
            int value = b & 0xFF;
            if (value < 16) {
                builder.append(StringDecoder2.decode(new byte[] {-95}, 145));
            }
            builder.append(Integer.toString(value, 16));
        }
        return builder.toString();
    }

    // Reverse of encodeString: hex string to bytes, each byte inverted back
    public static String decodeString(String input) {
        byte[] hexBytes = hexToBytes(input);
        return new String(invertBytes(hexBytes));
    }

    private static byte[] hexToBytes(String input) {
        // Two characters are read per byte, so an odd-length input runs past the end in new
        // String(bytes, i, 2) and throws, and non-hex characters make parseInt throw.
        byte[] bytes = input.getBytes();
        int length = bytes.length;
        byte[] result = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            String hexByte = new String(bytes, i, 2);
            result[i / 2] = (byte) Integer.parseInt(hexByte, 16);
        }
        return result;
    }

    private static byte[] invertBytes(byte[] input) {
        byte[] inverted = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            // ~ flips all bits, so 0x41 becomes 0xBE, and applying it twice restores the original
            // byte.
            inverted[i] = (byte) ~input[i];
        }
        return inverted;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String trim(String value) {
        return value == null ? null : value.trim();
    }

    private static String randomLetters(int length) {
        char[] output = new char[length];
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // Each char is 'a' plus 0..25, so only lowercase ASCII letters appear.
            output[i] = (char) (random.nextInt(26) + 'a');
        }
        return new String(output);
    }

    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length << 1);
        for (byte b : data) {
            int i = b;
            // Adding 256 maps -128..-1 onto 128..255, the same result as masking with 0xFF.
            while (i < 0) {
                i += 256;
            }
            if (i < 16) {
                sb.append(StringDecoder2.decode(new byte[] {-25}, 215));
            }
            sb.append(Integer.toString(i, 16));
        }
        return sb.toString();
    }

    public static boolean equals(String s1, String s2) {
        return TextUtils.equals(s1, s2);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    private static boolean isBlank(String s) {
        // Trimming first makes null and whitespace-only strings both count as blank.
        return isEmpty((s == null) ? null : s.trim());
    }

    private static boolean isNotBlank(String s) {
        return !isEmpty((s == null) ? null : s.trim());
    }
}
