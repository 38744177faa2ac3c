/*
 * Exposes encryption and decryption entry points for strings and byte arrays, each handing its
 * work to gdtadv.getobjresult with a fixed index. It also holds constants that are computed once
 * when the class loads.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import ads.protect.strings.runtime.decode.StringDecoder;
import ads.protect.strings.runtime.decode.StringDecoder2;

import yaq.gdtadv;

public class CryptoUtil {
    private static final String formatPattern = String.format(StringDecoder.decode(new byte[0], 186), new Object[]{StringDecoder.decode(new byte[0], 206)});
    /**
     * Read from the settings manager at class load, so GDTADManager must be usable before this
     * class is first touched, and later setting changes are not seen.
     */
    private static final String configValue = GDTADManager.getInstance().getSM().getString(StringDecoder2.decode(new byte[0], 114));
    /**
     * Falls back to a built-in default when the setting is null or empty.
     */
    public static final String defaultConfig = TextUtils.isEmpty(configValue) ? StringDecoder2.decode(new byte[0], 139) : configValue;

    // The bodies below are dispatched to the protected runtime by index.
    private static String getNativeKey() {
        return (String) gdtadv.getobjresult(175, 1);
    }

    public static String encryptText(String text) {
        // Each method passes its argument through unchanged and casts the returned object, so a
        // result of another type throws ClassCastException.
        return (String) gdtadv.getobjresult(176, 1, text);
    }

    private static byte[] encryptBytes(byte[] bytes) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(177, 1, new Object[]{bytes});
    }

    public static String decryptText(String text) {
        return (String) gdtadv.getobjresult(178, 1, text);
    }

    private static byte[] decryptBytes(byte[] bytes) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(179, 1, new Object[]{bytes});
    }
}
