/*
 * Builds a URL-encoded signature from the values of a map, ignoring its keys. signMap URL-decodes
 * each value, and signList sorts them so the result does not depend on HashMap iteration order.
 * signValues then joins the values, each behind the same decoded prefix, and strips four-byte
 * UTF-8 sequences. It runs the text through Wave.waveStringNet, puts another decoded prefix in
 * front and URL-encodes the whole. Each failure path returns "" rather than throwing.
 */
package com.vivo.unionsdk.web;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stringcodec.runtime.internal.support.decoding.StringDecoder;
import stringcodec.runtime.internal.support.decoding.StringDecoder2;

public class UrlSigner {
    /**
     * A null or empty list returns "" without calling signValues; otherwise the caller's list is
     * sorted in place and copied into an array of the same size.
     */
    private static String signList(Context ctx, ArrayList list) {
        if (list != null && list.size() > 0) {
            Collections.sort(list);
            String[] arr = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                arr[i] = (String) list.get(i);
            }
            return signValues(ctx, arr);
        }
        return "";
    }

    public static String signMap(Context ctx, HashMap hashMap) {
        if (hashMap != null) {
            // The true flag makes each value URL-decoded before sorting, so encoded and plain
            // forms of the same text sign alike.
            return signList(ctx, mapToDecodedList(hashMap, true));
        }
        LogUtils.error(StringDecoder.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 33), new Throwable());
        return "";
    }

    private static String signValues(Context ctx, Object... values) {
        String str = "";
        // The values null check repeats inside the try, so from there on only ctx and the elements
        // matter; a null element is signed as "".
        if (ctx == null || values == null) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 189));
            return str;
        }
        try {
            StringBuffer builder = new StringBuffer();
            if (values != null) {
                for (Object obj : values) {
                    if (obj == null) {
                        obj = str;
                    }
                    // For values "a" and "b" with prefix P, the buffer becomes P + "a" + P + "b",
                    // so an empty value still adds its prefix.
                    builder.append(StringDecoder.decode(new byte[]{}, 128)).append(obj.toString());
                }
            }
            // Any Throwable from the transform or the encoding is caught below and turns into "".
            return URLEncoder.encode(new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 173)).append(Wave.waveStringNet(removeFourByteChars(builder.toString()))).toString(), StringDecoder.decode(new byte[]{}, 37));
        } catch (Throwable th) {
            th.printStackTrace();
            return str;
        }
    }

    // Drops 4-byte UTF-8 sequences (such as emoji) before the content is signed.
    private static String removeFourByteChars(String content) {
        try {
            List list = new ArrayList();
            byte[] bArr = content.getBytes(StringDecoder.decode(new byte[]{}, 102));
            int length = bArr.length;
            byte b;
            int i = 0;
            while (i < length) {
                b = bArr[i];
                // Masking with 248 keeps the top five bits, and 240 means a lead byte of the form
                // 11110xxx. For bytes F0 9F 98 80 the lead byte matches, i skips the three
                // continuation bytes plus one, and none is kept. A matching lead byte with fewer
                // than four bytes left is kept as is.
                if ((b & 248) != 240 || length - i < 4) {
                    list.add(Byte.valueOf(b));
                } else {
                    i = i + 3;
                }
                i++;
            }
            byte[] bArr2 = new byte[list.size()];
            for (int i2 = 0; i2 < bArr2.length; i2++) {
                bArr2[i2] = ((Byte) list.get(i2)).byteValue();
            }
            // The kept bytes are decoded with a charset name that is itself decoded at run time,
            // apart from the one used in getBytes above.
            return new String(bArr2, StringDecoder2.decode(new byte[]{}, 228));
        } catch (Exception e) {
            LogUtils.error(StringDecoder2.decode(new byte[]{}, 203), e.getMessage(), new Throwable());
            return "";
        }
    }

    private static ArrayList mapToDecodedList(HashMap hashMap, boolean urlDecode) {
        ArrayList list = new ArrayList();
        if (hashMap != null && !hashMap.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                // A null value becomes "" so decoding and sorting never see null; a non-String
                // value makes this cast throw.
                String str = entry.getValue() == null ? "" : (String) entry.getValue();
                if (urlDecode) {
                    try {
                        // On a malformed escape the exception is only printed, and the value is
                        // added undecoded.
                        str = URLDecoder.decode(str, StringDecoder2.decode(new byte[]{}, 48));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                list.add(str);
            }
        }
        return list;
    }
}
