package u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92;

/**
 * The project hides this string table from a reader; no decoder is written. Each entry reads as
 * the table's simple name, '_' and its index, and the bytes are ignored.
 */
public class u6b1au8070u77d8u6b1au7e92 {

    public static String 欚聰矘欚纒(byte[] data, int index) {
        return "u6b1au8070u77d8u6b1au7e92_" + index;
    }
}
