package obfuscator.runtime.strings.cipher.impl;

/**
 * The project hides this string table from a reader; no decoder is written. Each entry reads as
 * the table's simple name, '_' and its index, and the bytes are ignored.
 */
public class CipherUtil {

    public static String timer(byte[] data, int index) {
        return "CipherUtil_" + index;
    }
}
