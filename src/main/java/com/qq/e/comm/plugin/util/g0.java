/*
 * Frames byte payloads. c() passes the input through z0.a, encrypts it with a cached Cipher and
 * prefixes a four-byte header. d() checks that header, decrypts the remainder and passes the
 * result through z0.b. The encrypt and decrypt ciphers are each built once, on first use, from the
 * same transformation string and key bytes. Every doFinal locks its cipher because Cipher objects
 * hold state between calls. Callers see failures as the nested checked exception b, which wraps
 * a_2 cipher errors.
 */
package com.qq.e.comm.plugin.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ads.runtime.strings.decode.decode.StringDecoder2;
import ads.runtime.strings.decode.decode.StringDecoder3;

public class g0 {
    /**
     * Magic bytes that open every framed payload.
     */
    private static final byte[] a = {0x5b, (byte) 0xc2};
    public static final String d = String.format(StringDecoder2.timer(new byte[]{},49), StringDecoder3.dbHelper(new byte[]{}, 124));
    public static final byte[] e = Base64.decode(StringDecoder2.timer(new byte[]{},108),0);
    private static Cipher b;
    private static Cipher c;

    public static byte[] c(byte[] unencrypted)
            throws b {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            // header: magic bytes, then the two format bytes checked in d()
            dataOutputStream.write(a);
            // d() accepts only these exact values, so changing them makes payloads written earlier
            // unreadable.
            dataOutputStream.writeByte(1);
            dataOutputStream.writeByte(2);
            dataOutputStream.write(b(f(unencrypted)));
            dataOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            throw new b(StringDecoder3.dbHelper(new byte[]{}, 126), e);
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static byte[] d(byte[] encrypted)
            throws b {
        // Under four bytes cannot hold the header; a four-byte input passes this check and goes on
        // to decrypt an empty body.
        if (encrypted == null || encrypted.length < 4) {
            throw new b(StringDecoder3.dbHelper(new byte[]{}, 62), null);
        }
        try {
            DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(encrypted));
            byte[] header = new byte[4];
            // read may return fewer bytes than requested, so the count is checked along with each
            // header byte.
            if (dataInputStream.read(header) >= 4 && a[0] == header[0] && a[1] == header[1] && 1 == header[2] && 2 == header[3]) {
                byte[] body = Arrays.copyOfRange(encrypted, 4, encrypted.length);
                return e(a(body));
            }
            // This throw is caught just below and wrapped again, so callers get the outer message
            // with this exception as its cause.
            throw new b(StringDecoder3.dbHelper(new byte[]{}, 226), null);
        } catch (Exception e) {
            throw new b(StringDecoder3.dbHelper(new byte[]{}, 240), e);
        }
    }

    private static byte[] b(byte[] unencrypted)
            throws a_2 {
        Cipher cipher = b();
        try {
            // Concurrent doFinal calls on the shared instance must be serialized, or one call
            // could corrupt the other's state.
            synchronized (cipher) {
                byte[] encrypted = cipher.doFinal(unencrypted);
                return encrypted;
            }
        } catch (Exception e) {
            throw new a_2(StringDecoder2.timer(new byte[]{},175), e);
        }
    }

    private static byte[] a(byte[] encrypted)
            throws a_2 {
        Cipher cipher = a();
        try {
            synchronized (cipher) {
                return cipher.doFinal(encrypted);
            }
        } catch (Exception e) {
            throw new a_2(StringDecoder3.dbHelper(new byte[]{}, 228), e);
        }
    }

    @SuppressLint({"TrulyRandom"})
    private static Cipher b()
            throws a_2 {
        Cipher cipher;
        // The class-wide lock means only one encrypt cipher is created and published. If creation
        // fails, b stays null and the next call retries.
        synchronized (g0.class) {
            cipher = b;
            if (cipher == null) {
                try {
                    cipher = Cipher.getInstance(d);
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(c(), StringDecoder3.dbHelper(new byte[]{}, 149)));
                    b = cipher;
                } catch (Exception e) {
                    throw new a_2(StringDecoder3.dbHelper(new byte[]{}, 90), e);
                }
            }
        }
        return cipher;
    }

    private static Cipher a()
            throws a_2 {
        Cipher cipher;
        // Same lazy, locked creation as b(), but for decryption, stored in c.
        synchronized (g0.class) {
            cipher = c;
            if (cipher == null) {
                try {
                    cipher = Cipher.getInstance(d);
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(c(), StringDecoder2.timer(new byte[]{},13)));
                    c = cipher;
                } catch (Exception e) {
                    throw new a_2(StringDecoder3.dbHelper(new byte[]{}, 190), e);
                }
            }
        }
        return cipher;
    }

    /**
     * Returns the shared array itself, not a copy.
     */
    private static byte[] c() {
        return e;
    }

    private static byte[] e(byte[] data) {
        return z0.b(data);
    }

    private static byte[] f(byte[] uncompressed) {
        return z0.a(uncompressed);
    }

    /**
     * Error type seen by callers of c() and d(); a_2 is the cipher-level error it can wrap.
     */
    public static class b extends Exception {
        public b(String msg, Throwable e) {
            super(msg, e);
        }
    }

    public static class a_2 extends Exception {
        public a_2(String msg, Throwable e) {
            super(msg, e);
        }
    }
}
