/*
 * Converts between a map of string parameters and a query-style string. encodeQuery URL-encodes
 * each key and value, joins them with separator strings, and URL-encodes the whole result again.
 * parseQuery splits the text after a separator into pairs kept in insertion order, and it rejects
 * duplicate keys by returning null.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import ads.protect.runtime.text.CipherUtil.StringDecoder;
import ads.protect.runtime.text.CipherUtil.StringDecoder2;

public final class QueryStringCodec {
    /**
     * Pairs are written in the map's iteration order. Null or empty keys and values are not
     * encoded, and StringBuilder.append writes a null one as "null".
     */
    public static String encodeQuery(Map<String, String> params) throws UnsupportedEncodingException {
        List<String> params_key = new ArrayList<>(params.keySet());
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < params_key.size(); i++) {
            String key = params_key.get(i);
            String value = params.get(key);
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecoder.timer(new byte[]{}, 126));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder2.dbHelper(new byte[]{}, 174));
            }
            // The last pair is written without the trailing separator; every earlier pair is
            // followed by one.
            if (i == params_key.size() - 1) {
                content.append(key).append(StringDecoder2.dbHelper(new byte[]{}, 47)).append(value);
            } else {
                content.append(key).append(StringDecoder2.dbHelper(new byte[]{}, 226)).append(value).append(StringDecoder2.dbHelper(new byte[]{}, 246));
            }
        }
        // Encoding the joined text a second time escapes the separators and also escapes the %
        // signs produced by the first pass.
        return URLEncoder.encode(content.toString(), StringDecoder2.dbHelper(new byte[]{}, 222));
    }

    /**
     * Parses the part of the given string after the separator into key/value pairs.
     * Returns null if that part is malformed.
     */
    public static Map<String, String> parseQuery(String query) {
        // Empty or null input returns an empty mutable map, not null.
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        String[] parts;
        String queryString;
        // Split with limit 2 keeps everything after the first match in parts[1]. If the contains
        // check fails or fewer than two parts result, queryString stays null and the empty map is
        // returned.
        if (query.contains(StringDecoder.timer(new byte[]{}, 177))
                && (parts = query.split(StringDecoder.timer(new byte[]{}, 77), 2)) != null && 2 == parts.length) {
            queryString = parts[1];
        } else {
            queryString = null;
        }
        if (!TextUtils.isEmpty(queryString)) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(queryString);
                scanner.useDelimiter(StringDecoder2.dbHelper(new byte[]{}, 199));
                while (scanner.hasNext()) {
                    String[] pair = scanner.next().split(StringDecoder2.dbHelper(new byte[]{}, 252), 2);
                    if (pair.length > 2) {
                        throw new SecBoxCipherException(StringDecoder.timer(new byte[]{}, 162), -1000);
                    }
                    String key = pair[0];
                    // A token with no inner separator becomes a key with an empty-string value.
                    String value = pair.length == 1 ? "" : pair[1];
                    // A repeated key throws, and the catch below turns that into a null result.
                    // Callers must therefore handle null as well as an empty map.
                    if (params.containsKey(key)) {
                        throw new SecBoxCipherException(StringDecoder.timer(new byte[]{}, 27), -1000);
                    }
                    params.put(key, value);
                }
            } catch (Exception e) {
                SecLog.logError(StringDecoder2.dbHelper(new byte[]{}, 62), StringDecoder2.dbHelper(new byte[]{}, 186) + e.getMessage());
                params = null;
            } finally {
                // The scanner is closed in finally whether parsing succeeded or failed.
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
        return params;
    }
}
