package ads.guard.strings.codec.runtime;

/**
 * The project hides this string table from a reader; no decoder is written. Each entry reads as
 * the table's simple name, '_' and its index, and the bytes are ignored.
 */
public class CipherUtil {

    public static String decode(byte[] data, int index) {
        return "CipherUtil_" + index;
    }
}
