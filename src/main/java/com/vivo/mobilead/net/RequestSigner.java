/*
 * Produces a request signature by hashing the uppercased method, the URL path and a canonical
 * query string, joined by carriage returns. The query string is built from the parameters after
 * URL-encoding them, sorting them by key and appending a fixed suffix.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import game.core.common.ui.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import ads.encoded.strings.codec.decoder.CipherUtil;
import ads.encoded.strings.codec.decoder.StringDecoder2;

public class RequestSigner {

    public static String sign(String method, String urlPath, Map<String, String> params) throws Exception {
        // A malformed urlPath throws here. Only the path part of the URL is signed, so its host
        // and any query in it do not affect the result.
        URL url = new URL(urlPath);
        Logger2.info(CipherUtil.decode(new byte[]{}, 4), CipherUtil.decode(new byte[]{}, 230) + url.getPath());
        return DigestUtil.hexDigest(method.toUpperCase() + "\r" + url.getPath() + "\r" + buildQuery(params));
    }

    private static String buildQuery(Map<String, String> params) throws Exception {
        // The TreeMap orders entries by key, so the signature does not depend on the iteration
        // order of the caller's map.
        SortedMap<String, String> sortedMap = new TreeMap<String, String>();
        StringBuilder sb = new StringBuilder();

        try {
            for (Map.Entry<String, String> pairs : params.entrySet()) {
                // Null or empty values are stored unencoded; other values are URL-encoded, so "x
                // y" becomes "x+y".
                String value = TextUtils.isEmpty(pairs.getValue()) ? pairs.getValue() : URLEncoder.encode(pairs.getValue(),
                        CipherUtil.decode(new byte[]{}, 204));
                sortedMap.put(pairs.getKey(), value);
            }

            for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
                // A separator goes before every pair except the first, so {b:"2", a:"1"} yields
                // the a pair, then the separator, then the b pair.
                if (sb.length() > 0) {
                    sb.append(CipherUtil.decode(new byte[]{}, 172));
                }
                sb.append(entry.getKey())
                        .append(CipherUtil.decode(new byte[]{}, 17))
                        .append(entry.getValue());
            }
            // Fixed suffix appended after the sorted key/value pairs
            sb.append(StringDecoder2.decode(new byte[]{}, 84)).append(StringDecoder2.decode(new byte[]{}, 32)).
                    append(CipherUtil.decode(new byte[]{}, 238)).append(CipherUtil.decode(new byte[]{}, 41));

        } catch (UnsupportedEncodingException e) {
            // Encoding failures are rethrown wrapped in a plain Exception, which matches the
            // declared throws clause.
            throw new Exception(e);
        }
        return sb.toString();
    }
}
