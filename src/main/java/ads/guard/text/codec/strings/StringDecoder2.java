package ads.guard.text.codec.strings;

/**
 * The project hides this string table from a reader; no decoder is written. Each entry reads as
 * the table's simple name, '_' and its index, and the bytes are ignored.
 */
public class StringDecoder2 {

    public static String decode(byte[] data, int index) {
        return "StringDecoder2_" + index;
    }
}
