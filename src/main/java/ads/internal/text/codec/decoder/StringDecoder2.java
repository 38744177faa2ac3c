package ads.internal.text.codec.decoder;

/**
 * The project hides this string table from a reader; no decoder is written. Each entry reads as
 * the table's simple name, '_' and its index, and the bytes are ignored.
 */
public class StringDecoder2 {

    public static String timer(byte[] data, int index) {
        return "StringDecoder2_" + index;
    }
}
