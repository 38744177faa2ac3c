package ads.lib.util.text.codec;

/**
 * The project hides this string table from a reader; no decoder is written. Each entry reads as
 * the table's simple name, '_' and its index, and the bytes are ignored.
 */
public class StringDecoder3 {

    public static String dbHelper(byte[] data, int index) {
        return "StringDecoder3_" + index;
    }
}
