/*
 * Turns strings into digest text using java.security.MessageDigest. hashString and bytesToHex
 * render each digest byte through byteToHex, which picks two entries from the 16-element hexDigits
 * table. digestHex instead formats each byte with Integer.toHexString. Failures are swallowed:
 * hashString falls back to its input and digestHex to an empty string.
 */
package ads.ui.overlay;

import java.security.MessageDigest;

import ads.shared.text.codec.strings.StringDecoder;
import ads.shared.text.codec.strings.StringDecoder2;

public final class DigestUtils {
    /**
     * Sixteen decoded strings, indexed by a 4-bit value; byteToHex looks up the high nibble first.
     */
    public static final String[] hexDigits = {StringDecoder.setCampaign(new byte[]{}, 6), StringDecoder2.setCampaign(new byte[]{}, 133), StringDecoder.setCampaign(new byte[]{}, 196), StringDecoder2.setCampaign(new byte[]{}, 216), StringDecoder2.setCampaign(new byte[]{}, 150), StringDecoder2.setCampaign(new byte[]{}, 136), StringDecoder2.setCampaign(new byte[]{}, 107), StringDecoder2.setCampaign(new byte[]{}, 230), StringDecoder2.setCampaign(new byte[]{}, 214), StringDecoder.setCampaign(new byte[]{}, 73), StringDecoder.setCampaign(new byte[]{}, 138), StringDecoder2.setCampaign(new byte[]{}, 138), StringDecoder2.setCampaign(new byte[]{}, 91), StringDecoder2.setCampaign(new byte[]{}, 114), StringDecoder.setCampaign(new byte[]{}, 59), StringDecoder.setCampaign(new byte[]{}, 52)};

    public static String byteToHex(byte b) {
        int i = b;
        // Signed bytes are shifted into 0..255. For example, byte -1 becomes 255 and maps to
        // entries 15 and 15.
        if (b < 0) {
            i = b + 256;
        }
        int i2 = i % 16;
        return hexDigits[i / 16] + hexDigits[i2];
    }

    // Returns the input itself if hashing fails
    public static String hashString(String str) {
        MessageDigest messageDigest;
        // A null input makes the copy throw, so null is returned. If getInstance or digest throws
        // after the copy, the copied input is returned unchanged.
        String str2 = null;
        try {
            str2 = new String(str);
            messageDigest = MessageDigest.getInstance(StringDecoder2.setCampaign(new byte[]{}, 31));
            str2 = bytesToHex(messageDigest.digest(str2.getBytes()));
        } catch (Exception e) {
        }
        return str2;
    }

    public static String bytesToHex(byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bArr) {
            stringBuffer.append(byteToHex(b));
        }
        return stringBuffer.toString();
    }

    public static String digestHex(String str) {
        try {
            byte[] digest = MessageDigest.getInstance(StringDecoder.setCampaign(new byte[]{89, 105, 89, 84, 10}, 47)).digest(str.getBytes());
            StringBuilder sb = new StringBuilder();
            // OR with -256 sets the top 24 bits, so toHexString always gives eight characters. For
            // byte 0x0A that is ffffff0a, and substring(6) keeps 0a with its leading zero.
            for (byte b : digest) {
                // two lowercase hex digits per byte
                sb.append(Integer.toHexString(b & 255 | -256).substring(6));
            }
            return sb.toString();
        } catch (Exception unused) {
            // On any failure, including an unknown algorithm name, the stack trace is printed and
            // an empty string returned.
            unused.printStackTrace();
            return "";
        }
    }
}
