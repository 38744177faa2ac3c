/*
 * Hashes a string's bytes with the MessageDigest algorithm whose name is built from the byte array
 * below, and returns the digest as a lowercase hex string.
 */
package com.vivo.mobilead.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import protection.strings.runtime.codec.impl.StringDecoder;

public class DigestUtil {
	public static final String hexDigest(String str)throws NoSuchAlgorithmException{
		final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
		};
		try{
			// Uses the platform default charset, so non-ASCII input can hash differently on
			// platforms with different defaults.
			byte[] value = str.getBytes();

			byte[] tmp = new byte[5];
			tmp[0] = 56;
			tmp[1] = 98;
			tmp[2] = 87;
			tmp[3] = 65;
			tmp[4] = 10;
	        MessageDigest md = MessageDigest.getInstance(StringDecoder.timer(tmp, 188));
	        md.update(value);
	        byte[] digest = md.digest();
	        
	        final int size = digest.length;
	        final char[] res = new char[size*2];
	        // Each digest byte becomes two characters, high nibble first; the unsigned shift and
	        // 0x0f mask keep negative bytes in 0..15, so byte 0xA3 gives "A3", later lowercased to
	        // "a3".
	        for (int i=0, j=0; i<size; i++) {
	            byte b = digest[i];
	            res[j++] = HEX_DIGITS[(b >>> 4) & 0x0f];
	            res[j++] = HEX_DIGITS[b & 0x0f];
	        }
	        return new String(res).toLowerCase();
		}catch(Exception e){
			throw e;
		}
	}
}
