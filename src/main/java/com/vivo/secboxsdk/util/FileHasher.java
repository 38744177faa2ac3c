/*
 * These are file helpers that split the class loader's string form into path entries and hash a
 * file's bytes into an upper-case hex string. computeMd5 streams the file through a MessageDigest
 * and passes the finished digest to toHex. getClassPathEntries and isEmpty do not depend on the
 * other members.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

import ads.protect.runtime.text.CipherUtil.StringDecoder;
import ads.protect.runtime.text.CipherUtil.StringDecoder2;

public class FileHasher {
    public static String[] getClassPathEntries() {
        ClassLoader cl = FileHasher.class.getClassLoader();
        if (cl == null) {
            return null;
        }
        // The entries are parsed from the text that ClassLoader.toString returns. The method
        // returns null when there is no class loader or when the marker substring does not occur
        // in that text.
        String temp = cl.toString();
        int start = temp.indexOf(StringDecoder2.dbHelper(new byte[]{}, 115));
        if (start != -1) {
            String result = temp.substring(start);
            // Text from the marker onward is kept, one literal and one regex pattern are removed,
            // and the rest is split on a regex. String.split drops trailing empty strings from the
            // result.
            return result.replace(StringDecoder2.dbHelper(new byte[]{}, 168), "").replaceAll(StringDecoder.timer(new byte[]{}, 204), "").split(StringDecoder.timer(new byte[]{}, 102));
        }
        return null;
    }

    private static String toHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns a negative byte such as -1 into 255, giving "ff", instead of
            // a sign-extended int.
            String tmp = Integer.toHexString(bytes[i] & 255);
            // Integer.toHexString gives one character for values below 16, for example "a" for 10.
            // A string from StringDecoder2 is appended before it so that every byte produces the
            // same width.
            if (tmp.length() == 1) {
                md5str.append(StringDecoder2.dbHelper(new byte[]{}, 136));
            }
            md5str.append(tmp);
        }
        String result = md5str.toString();
        return result.toUpperCase();
    }

    /**
     * Returns the upper-case hex digest of the file, or an empty string if it is not a file or reading fails.
     */
    public static String computeMd5(File file) {
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        // The file is read in 20480-byte chunks. Only the bytes actually read are passed to
        // update, and read returning -1 ends the loop.
        byte[] buffer = new byte[20480];
        boolean failed = false;
        try {
            try {
                digest = MessageDigest.getInstance(StringDecoder.timer(new byte[]{}, 98));
                in = new FileInputStream(file);
                while (true) {
                    int len = in.read(buffer);
                    if (len != -1) {
                        digest.update(buffer, 0, len);
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                SecLog.logErrorWithCause(StringDecoder2.dbHelper(new byte[]{}, 238), StringDecoder2.dbHelper(new byte[]{}, 247) + e.getMessage(), e);
                failed = true;
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeException) {
                    SecLog.logErrorWithCause(StringDecoder.timer(new byte[]{}, 151), StringDecoder.timer(new byte[]{}, 190) + closeException.getMessage(), closeException);
                }
            }
            throw th;
        }
        // On a read or digest failure, the stream is closed if it was opened, and the method
        // returns an empty string rather than a partial hash.
        if (failed) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeException) {
                    SecLog.logErrorWithCause(StringDecoder.timer(new byte[]{}, 142), StringDecoder.timer(new byte[]{}, 176) + closeException.getMessage(), closeException);
                }
            }
            return "";
        }
        // On this path the loop finished without an exception, so in was opened and is non-null.
        try {
            in.close();
        } catch (IOException closeException) {
            SecLog.logErrorWithCause(StringDecoder2.dbHelper(new byte[]{}, 31), StringDecoder.timer(new byte[]{}, 225) + closeException.getMessage(), closeException);
        }
        return toHex(digest.digest());
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }
}
