/*
 * Builds a text fingerprint of the running app's signing certificates. It reads the package's
 * signatures from the PackageManager and digests each one with a MessageDigest. Each digest goes
 * through the private helper to become uppercase hex, and the pieces are joined with a separator
 * between consecutive entries.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ads.runtime.strings.decode.decode.StringDecoder2;
import ads.runtime.strings.decode.decode.StringDecoder3;

public class e {

  /**
   * Uppercase hex digit table, indexed by a nibble value from 0 to 15.
   */
  private static final char[] a = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
      'C', 'D', 'E', 'F' };

  /**
   * Returns null if the package lookup or any other step outside the inner try throws. A failed
   * digest lookup only logs and skips that one signature.
   */
  public static String a(Context context) {
    String signatureInfo = null;
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
          PackageManager.GET_SIGNATURES);
      int signatures_len = packageInfo.signatures.length;
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < signatures_len; i++) {
        Signature signature = packageInfo.signatures[i];

        try {
          MessageDigest md = MessageDigest.getInstance(StringDecoder3.dbHelper(new byte[] {}, 125));
          byte[] digest = md.digest(signature.toByteArray());

          sb.append(a(digest));
          // The separator is added only after non-final entries, so two signatures give hex1,
          // separator, hex2, with nothing trailing.
          if (i != (signatures_len - 1)) {
            sb.append(StringDecoder2.timer(new byte[] {}, 99));
          }
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
          Z.a(StringDecoder2.timer(new byte[] {}, 65)
              +
              noSuchAlgorithmException.getMessage());
        }
      }
      signatureInfo = sb.toString();
    } catch (Exception e) {
      Z.a(StringDecoder2.timer(new byte[] {}, 245) + e.getMessage());
    }
    return signatureInfo;
  }

  /**
   * to hex
   * 
   * @return the hex chars for the input byte array
   */
  private static String a(byte[] byteArray) {
    // Each byte becomes two chars, high nibble first; for example 0x3A gives indexes 3 then 10, so
    // "3A". The mask after >>> keeps the index in 0..15 for negative bytes: -1 sign-extends to
    // 0xFFFFFFFF, shifts to 0x0FFFFFFF and masks to 15.
    final char[] resultCharArray = new char[byteArray.length * 2];
    int index = 0;
    for (byte b : byteArray) {
      resultCharArray[index++] = a[b >>> 4 & 0x0f];
      resultCharArray[index++] = a[b & 0x0f];
    }
    return new String(resultCharArray);
  }
}
