/*
 * Reads and writes header-style name/value pairs. Every lookup goes through findHeader, which
 * scans a StringPair list in order and returns the first pair whose first element equals the
 * requested name. The public readers build on that scan to pull out a value, a parameter embedded
 * in one header, or a yes/no comparison. addHeader goes the other way and copies a non-empty name
 * and value into RequestParams.
 */
package com.mbridge.msdk.foundation.same.net.cache;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.tools.StringUtils;

import java.util.List;

import ads.obfuscation.strings.codec.runtime.StringDecoder;
import ads.obfuscation.strings.codec.runtime.StringDecoder2;

public class HeaderUtils {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 142);

    public static String getCharsetParam(List<StringPair> headers) {
        StringPair pair = findHeader(headers, StringDecoder2.decode(new byte[]{}, 82));
        if (pair != null) {
            String headerValue = pair.getSecond();
            if (!TextUtils.isEmpty(headerValue)) {
                // The value is split on a fixed separator and the first segment is skipped, so
                // only later segments are searched. Each is trimmed and split into key and value,
                // and the first whose key matches a fixed name wins. With no header, an empty
                // value or no match, a fixed fallback string is returned.
                String[] parts = headerValue.split(StringDecoder.decode(new byte[]{}, 212));
                for (int i = 1; i < parts.length; i++) {
                    String[] kv = parts[i].trim().split(StringDecoder.decode(new byte[]{}, 10));
                    // Only exactly two pieces count, so a segment where the split token is missing
                    // or appears twice is ignored.
                    if (kv.length == 2 && kv[0].equals(StringDecoder2.decode(new byte[]{}, 28))) {
                        return kv[1];
                    }
                }
            }
        }
        return StringDecoder.decode(new byte[]{}, 60);
    }

    public static String getHeaderValue(List<StringPair> headers, String key) {
        StringPair pair = findHeader(headers, key);
        // A missing header gives an empty string, but a found pair whose second element is null
        // still returns null.
        return pair != null ? pair.getSecond() : "";
    }

    public static void addHeader(RequestParams params, String name, String value) {
        try {
            // A null params object, an empty name or an empty value makes the call do nothing, and
            // any exception from addParam is printed and swallowed.
            if (params == null || StringUtils.isEmpty(name) || StringUtils.isEmpty(value)) {
                return;
            }
            params.addParam(name, value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the first match, so later duplicates are never seen; null list entries are skipped,
     * and name must be non-null because equals is called on it.
     */
    private static StringPair findHeader(List<StringPair> headers, String name) {
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                StringPair header = headers.get(i);
                if (header != null && name.equals(header.getFirst())) {
                    return header;
                }
            }
        }
        return null;
    }

    public static boolean isHeaderEnabled(List<StringPair> headers) {
        // True only when one fixed header's value equals one fixed string; a missing header
        // compares as an empty string and gives false unless that string is empty.
        return TextUtils.equals(getHeaderValue(headers, StringDecoder.decode(new byte[]{}, 121)), StringDecoder.decode(new byte[]{}, 126));
    }
}
