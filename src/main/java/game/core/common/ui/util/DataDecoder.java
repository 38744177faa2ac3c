package game.core.common.ui.util;

import java.nio.charset.StandardCharsets;

import ads.ui.overlay.Base64Codec;

/**
 * Reads the Base64 data field of an answer as text.
 */
public final class DataDecoder {

    /** The decoded text, or "" when the data is no Base64. */
    public static String decode(String data) {
        byte[] bytes = Base64Codec.decode(data);
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
