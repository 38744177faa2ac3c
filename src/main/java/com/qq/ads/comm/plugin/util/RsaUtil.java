/*
 * RSA-encrypts a string with a built-in public key and returns the result as unwrapped Base64.
 * encrypt handles encoding and errors, while rsaEncryptChunks splits the plaintext into chunks of
 * at most MAX_ENCRYPT_BLOCK bytes. Each chunk is encrypted on its own and the ciphertext blocks
 * are joined in order.
 */
package com.qq.ads.comm.plugin.util;

import game.core.common.ui.util.Logger2;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import ads.runtime.support.strings.decoder.StringDecoder;

public class RsaUtil {

	/**
	 * Largest plaintext slice handed to a single doFinal call; larger input is split across
	 * several calls.
	 */
	private static final int MAX_ENCRYPT_BLOCK = 245;

	public static String encrypt(String value) {
		String encryptValue;

		byte[] encryptByte = new byte[0];
		try {
			// getBytes uses the platform default charset. A null value throws here and is caught,
			// like any key or cipher failure.
			encryptByte = rsaEncryptChunks(value.getBytes(), StringDecoder.timer(new byte[]{}, 129));
		} catch (Exception e) {
			Logger2.log(StringDecoder.timer(new byte[]{}, 246) + e.getMessage());
		}
		// After any failure encryptByte is still the empty array, so the method returns an empty
		// string rather than null.
		encryptValue = Base64.encodeToString(encryptByte,Base64.NO_WRAP);

		return encryptValue;
	}

	private static byte[] rsaEncryptChunks(byte[] plainTextData, String publicKey)
			throws NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException, IOException {
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey,Base64.DEFAULT));
		KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.timer(new byte[]{}, 160));
		PublicKey pubKey = keyFactory.generatePublic(keySpec);
		Cipher cipher = Cipher
				.getInstance(StringDecoder.timer(new byte[]{}, 119));
		// The public key is decoded and the cipher set up on every call; nothing is cached between
		// calls.
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);

		int inputLen = plainTextData.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offset = 0;
		int i = 0;

		// Encrypt in blocks of at most MAX_ENCRYPT_BLOCK bytes
		while (inputLen - offset > 0) {
			byte[] cache;
			if (inputLen - offset > MAX_ENCRYPT_BLOCK) {
				// Each doFinal finishes one independent block, so decryption must split the output
				// on the ciphertext block size. Example: 500 input bytes give chunks of 245, 245
				// and 10, which produce three ciphertext blocks.
				cache = cipher.doFinal(plainTextData, offset, MAX_ENCRYPT_BLOCK);
			} else {
				cache = cipher.doFinal(plainTextData, offset, inputLen - offset);
			}

			out.write(cache, 0, cache.length);
			i++;
			// The offset is derived from the block counter, so after block i it is always i times
			// MAX_ENCRYPT_BLOCK. Empty input skips the loop and yields an empty array.
			offset = i * MAX_ENCRYPT_BLOCK;
		}

		byte[] encryptedData = out.toByteArray();
		out.close();
		return encryptedData;
	}
}
