/*
 * Converts between byte arrays and standard Base64 text using two lookup tables that the static
 * initializer builds once. encode turns each 3-byte group into four characters and pads a trailing
 * one or two bytes with '='. decode first removes whitespace from a char copy of the input and
 * requires a multiple of four characters. It decodes every quadruple except the last in a loop,
 * then handles the last one's padding separately. decode signals rejected input by returning null
 * rather than throwing, null input gives null in both directions, and empty input gives an empty
 * result.
 */
package ads.ui.overlay;

public final class Base64Codec {

    /**
     * Maps an ASCII code to its 6-bit value, or -1 for characters outside the alphabet; it is
     * indexed directly by char, so lookups need an index below 128.
     */
    public static final byte[] DECODE_TABLE;
    /**
     * Inverse of DECODE_TABLE: indexes 0..63 give the alphabet character.
     */
    public static final char[] ENCODE_TABLE;

    static {
        DECODE_TABLE = new byte[128];
        ENCODE_TABLE = new char[64];
        // Every slot starts at -1 so anything not assigned below reads as invalid.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = (byte) (-1);
        }
        // 'A'..'Z' map to 0..25, 'a'..'z' to 26..51, digits to 52..61, then '+' and '/' to 62 and
        // 63.
        for (int i2 = 90; i2 >= 65; i2--) {
            DECODE_TABLE[i2] = (byte) (i2 - 65);
        }
        for (int i3 = 122; i3 >= 97; i3--) {
            DECODE_TABLE[i3] = (byte) ((i3 - 97) + 26);
        }
        for (int i4 = 57; i4 >= 48; i4--) {
            DECODE_TABLE[i4] = (byte) ((i4 - 48) + 52);
        }
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        // The offsets mirror the decode table: i+65 starts at 'A', i+71 turns 26 into 'a', and i-4
        // turns 52 into '0'.
        for (int i5 = 0; i5 <= 25; i5++) {
            ENCODE_TABLE[i5] = (char) (i5 + 65);
        }
        for (int i6 = 26; i6 <= 51; i6++) {
            ENCODE_TABLE[i6] = (char) (i6 + 71);
        }
        for (int i7 = 52; i7 <= 61; i7++) {
            ENCODE_TABLE[i7] = (char) (i7 - 4);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    public static boolean isBase64Char(char c) {
        // The c < 128 test runs first so the table lookup stays inside its 128 entries.
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    public static byte[] decode(String base64Data) {
        if (base64Data == null) {
            return null;
        }
        char[] base64Char = base64Data.toCharArray();
        // Only the first len chars of the array are meaningful after whitespace is compacted out.
        int len = stripWhitespace(base64Char);
        // Padding counts toward the length, so 'TQ==' is four characters and passes.
        if (len % 4 != 0) {
            return null;
        }
        int numberQuadruple = len / 4;
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        // Sized for full triplets; when the last quadruple is padded, the array is replaced by a
        // shorter copy below.
        byte[] decodedData = new byte[numberQuadruple * 3];
        int encodedIndex = 0;
        int dataIndex = 0;
        // All quadruples but the last are decoded here, since only the last may carry padding.
        for (int i = 0; i < numberQuadruple - 1; i++) {
            char ch0 = base64Char[dataIndex++];
            if (!isBase64Char(ch0)) {
                return null;
            }
            char ch1 = base64Char[dataIndex++];
            if (!isBase64Char(ch1)) {
                return null;
            }
            char ch2 = base64Char[dataIndex++];
            if (!isBase64Char(ch2)) {
                return null;
            }
            char ch3 = base64Char[dataIndex++];
            if (!isBase64Char(ch3)) {
                return null;
            }
            byte b1 = DECODE_TABLE[ch0];
            byte b2 = DECODE_TABLE[ch1];
            byte b3 = DECODE_TABLE[ch2];
            byte b4 = DECODE_TABLE[ch3];
            // Four 6-bit values become three bytes. For 'TWFu' the values 19, 22, 5, 46 give
            // (19<<2)|(22>>4)=77, ((22&15)<<4)|(5>>2)=97 and (5<<6)|46 cast to a byte =110,
            // spelling 'Man'.
            decodedData[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            decodedData[encodedIndex++] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            decodedData[encodedIndex++] = (byte) ((b3 << 6) | b4);
        }
        char ch0 = base64Char[dataIndex++];
        if (!isBase64Char(ch0)) {
            return null;
        }
        char ch1 = base64Char[dataIndex++];
        if (!isBase64Char(ch1)) {
            return null;
        }
        byte b1 = DECODE_TABLE[ch0];
        byte b2 = DECODE_TABLE[ch1];
        // len is at least four here, so two chars remain after ch0 and ch1.
        char ch2 = base64Char[dataIndex];
        char ch3 = base64Char[dataIndex + 1];
        if (isBase64Char(ch2) && isBase64Char(ch3)) {
            byte b3 = DECODE_TABLE[ch2];
            byte b4 = DECODE_TABLE[ch3];
            decodedData[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            decodedData[encodedIndex++] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            decodedData[encodedIndex] = (byte) ((b3 << 6) | b4);
        } else if (isPadding(ch2) && isPadding(ch3)) {
            // two padding characters: the last quadruple holds a single byte
            if ((b2 & 15) != 0) {
                // This rejects a second character whose low four bits would be discarded: 'TR=='
                // (b2 = 17) fails, while 'TQ==' (b2 = 16) decodes to the single byte 77.
                return null;
            }
            // The result is rebuilt at exact length: the (numberQuadruple - 1) * 3 loop bytes plus
            // one, and encodedIndex already points at that last slot.
            byte[] tmp = new byte[((numberQuadruple - 1) * 3) + 1];
            System.arraycopy(decodedData, 0, tmp, 0, (numberQuadruple - 1) * 3);
            decodedData = tmp;
            decodedData[encodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));
        } else if (isPadding(ch2) || !isPadding(ch3)) {
            return null;
        } else {
            // one padding character: the last quadruple holds two bytes
            byte b3 = DECODE_TABLE[ch2];
            // Two data bytes use only the top four bits of the third value, so its low two bits
            // must be zero.
            if ((b3 & 3) != 0) {
                return null;
            }
            // The array is again rebuilt at exact length, this time with two bytes after the full
            // triplets.
            byte[] tmp = new byte[((numberQuadruple - 1) * 3) + 2];
            System.arraycopy(decodedData, 0, tmp, 0, (numberQuadruple - 1) * 3);
            decodedData = tmp;
            decodedData[encodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            encodedIndex++;
            // For 'TWE=' the values 19, 22, 4 give 77 and ((22&15)<<4)|(4>>2)=97.
            decodedData[encodedIndex] = (byte) (((b3 >> 2) & 15) | ((b2 & 15) << 4));
        }
        return decodedData;
    }

    /**
     * Moves non-whitespace chars to the front of the same array in their original order and
     * returns how many there are; chars past that count keep their old values, and a null array
     * counts as zero.
     */
    public static int stripWhitespace(char[] base64Data) {
        if (base64Data == null) {
            return 0;
        }
        int len = base64Data.length;
        int j = 0;
        for (int k = 0; k < len; k++) {
            if (!isWhitespace(base64Data[k])) {
                base64Data[j] = base64Data[k];
                j++;
            }
        }
        return j;
    }

    public static String encode(byte[] binaryData) {
        int b;
        if (binaryData == null) {
            return null;
        }
        // The remainder of the bit count modulo 24 is 0, 8 or 16, which tells whether zero, one or
        // two bytes follow the full triplets.
        int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0) {
            return "";
        }
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        // A partial group still takes four chars, so 1 byte gives 4 chars and 4 bytes give 8.
        char[] encodedData = new char[(fewerThan24bits != 0 ? numberTriplets + 1 : numberTriplets) * 4];
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < numberTriplets; i++) {
            byte b1 = binaryData[dataIndex++];
            byte b2 = binaryData[dataIndex++];
            byte b3 = binaryData[dataIndex];
            byte l_b2 = (byte) (b2 & 15);
            byte l_b1 = (byte) (b1 & 3);
            // Shifting a negative byte sign-extends it, and the XOR clears those copied-in high
            // bits: byte -1 gives (-1>>2)^192, which casts to the byte 63.
            byte val1 = (byte) ((b1 & Byte.MIN_VALUE) == 0 ? b1 >> 2 : (b1 >> 2) ^ 192);
            byte val2 = (byte) ((b2 & Byte.MIN_VALUE) == 0 ? b2 >> 4 : (b2 >> 4) ^ 240);
            byte val3 = (byte) ((b3 & Byte.MIN_VALUE) == 0 ? b3 >> 6 : (b3 >> 6) ^ 252);
            // For 'Man' (77, 97, 110) the indexes are 19, (1<<4)|6=22, (1<<2)|1=5 and 110&63=46,
            // which is 'TWFu'.
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[(l_b1 << 4) | val2];
            encodedData[encodedIndex++] = ENCODE_TABLE[(l_b2 << 2) | val3];
            encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 63];
            dataIndex++;
        }
        if (fewerThan24bits == 8) {
            byte b1 = binaryData[dataIndex];
            byte l_b1 = (byte) (b1 & 3);
            byte val1 = (byte) ((b1 & Byte.MIN_VALUE) == 0 ? b1 >> 2 : (b1 >> 2) ^ 192);
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            // The lone byte's low two bits fill the top of the second char, and two '=' mark a
            // single real byte.
            encodedData[encodedIndex++] = ENCODE_TABLE[l_b1 << 4];
            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex] = '=';
        } else if (fewerThan24bits == 16) {
            byte b1 = binaryData[dataIndex];
            byte b2 = binaryData[dataIndex + 1];
            byte l_b2 = (byte) (b2 & 15);
            byte l_b1 = (byte) (b1 & 3);
            if ((b1 & Byte.MIN_VALUE) == 0) {
                b = b1 >> 2;
            } else {
                b = (b1 >> 2) ^ 192;
            }
            byte val1 = (byte) b;
            byte val2 = (byte) ((b2 & Byte.MIN_VALUE) == 0 ? b2 >> 4 : (b2 >> 4) ^ 240);
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            // Two leftover bytes give three chars plus one '='; the third char carries b2's low
            // four bits in its top.
            encodedData[encodedIndex++] = ENCODE_TABLE[((byte) (l_b1 << 4)) | val2];
            encodedData[encodedIndex++] = ENCODE_TABLE[l_b2 << 2];
            encodedData[encodedIndex] = '=';
        }
        return new String(encodedData);
    }

    public static boolean isWhitespace(char octect) {
        return octect == ' ' || octect == '\r' || octect == '\n' || octect == '\t';
    }

    public static boolean isPadding(char octect) {
        return octect == '=';
    }
}
