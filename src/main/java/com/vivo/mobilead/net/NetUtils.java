/*
 * Static helpers for the network layer. They read streams into byte arrays, flatten response
 * headers, and split URL or body strings into key-value maps with parseQueryParams. The signing
 * helpers pass those maps to RequestSigner and then either store the signature in the map or
 * append it to the URL through appendQueryParam. replaceMacros fills a tracking URL by running a
 * chain of contains-then-replace steps, and toJsonString serialises a string map. No state is
 * shared, so the helpers can be called in any order.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdClickInfo;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

import ads.protect.strings.runtime.decode.StringDecoder;
import ads.protect.strings.runtime.decode.StringDecoder2;

public class NetUtils extends BaseNetTask {
    /**
     * Copies the stream in 8192-byte chunks until read returns -1. The stream is not closed here,
     * so the caller still owns it.
     */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer, 0, 8192)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The flush runs in finally, so it happens even when a read throws, and the
            // IOException still reaches the caller.
            out.flush();
        }
        if (out.toByteArray() != null) {
            return out.toByteArray();
        } else {
            return new byte[]{};
        }
    }


    /**
     * headers must be non-null or get throws. If the looked-up header is absent, or no later token
     * matches the fixed key, the name argument comes back unchanged as a fallback.
     */
    public static String getCookieValue(Map<String, String> headers, String name) {
        String cookie = headers.get(StringDecoder.timer(new byte[]{}, 103));
        if (cookie != null) {
            String[] cookieTokens = cookie.split(StringDecoder2.dbHelper(new byte[]{}, 78));
            // Starts at index 1, so the first token of the split header is never examined. If the
            // split gives three tokens, only the second and third are checked.
            for (int i = 1; i < cookieTokens.length; i++) {
                String[] value = cookieTokens[i].trim().split(StringDecoder2.dbHelper(new byte[]{}, 133));
                // Only a token that splits into exactly two parts can match, so a token with a
                // missing value or an extra separator is skipped.
                if (value.length == 2) {
                    if (value[0].equals(StringDecoder2.dbHelper(new byte[]{}, 203))) {
                        return value[1];
                    }
                }
            }
        }
        return name;
    }

    /**
     * Mutates params in place by putting the signature under a fixed key, so the map must be
     * mutable and non-null. On any exception the map is left without the signature and nothing is
     * thrown.
     */
    public static void requestInto(String url, Map<String, String> params) {
        try {
            String signature = RequestSigner.sign(StringDecoder2.dbHelper(new byte[]{}, 183), url, params);
            try {
                Logger2.debug(StringDecoder2.dbHelper(new byte[]{}, 218), StringDecoder2.dbHelper(new byte[]{}, 145) + signature);
                params.put(StringDecoder2.dbHelper(new byte[]{}, 108), signature);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the signature, or an empty string if signing throws.
     */
    public static String requestWithParams(String url, boolean parseUrl, String body, boolean parseBody) {
        HashMap<String, String> requestParams = parseQueryParams(url, parseUrl);
        HashMap<String, String> bodyParams = parseQueryParams(body, parseBody);
        String signature = "";
        try {
            if (requestParams != null && bodyParams != null) {
                // putAll overwrites existing keys, so a key present in both the URL and the body
                // takes the body's value.
                requestParams.putAll(bodyParams);
            }
            signature = RequestSigner.sign(StringDecoder2.dbHelper(new byte[]{}, 43), url, requestParams);
            try {
                Logger2.debug(StringDecoder.timer(new byte[]{}, 13), StringDecoder.timer(new byte[]{}, 178) + signature);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return signature;
    }

    /**
     * On any failure the connection keeps whatever socket factory it already had, and the
     * exception is only printed.
     */
    public static void useDefaultSslSocketFactory(HttpsURLConnection con) {
        try {
            SSLContext sslContext;
            sslContext = SSLContext.getInstance(StringDecoder2.dbHelper(new byte[]{}, 191));
            // Passing null for key managers, trust managers and random source makes JSSE use its
            // default implementations.
            sslContext.init(null, null, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            con.setSSLSocketFactory(sslSocketFactory);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // ignore
        }

    }

    /**
     * Returns a new map, which is empty for null or empty input.
     */
    public static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        HashMap<String, String> result = new HashMap<>();
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // HttpURLConnection reports its status line under a null key, and that entry is
                // dropped here.
                if (entry.getKey() != null) {
                    // Only the first value of each list is kept. An empty list would throw
                    // IndexOutOfBoundsException.
                    result.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return result;
    }

    /**
     * Parses the URL with decoding turned on, signs the parameters, and returns the URL with the
     * signature appended. If signing or appending throws, the original URL is returned unchanged,
     * because url is reassigned only after appendQueryParam succeeds.
     */
    public static String requestAndAppend(String url) {
        HashMap<String, String> requestParams = parseQueryParams(url, true);
        String signature = "";
        try {
            signature = RequestSigner.sign(StringDecoder2.dbHelper(new byte[]{}, 0), url, requestParams);
            try {
                Logger2.debug(StringDecoder2.dbHelper(new byte[]{}, 233), StringDecoder2.dbHelper(new byte[]{}, 95) + signature);
                url = appendQueryParam(url, StringDecoder2.dbHelper(new byte[]{}, 204), signature);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return url;
    }

    /**
     * The separator placed before the new pair depends on whether the URL already contains a fixed
     * marker. Only the value is URL-encoded, so name must already be safe for a URL.
     */
    public static String appendQueryParam(String url, String name, String value) {
        if (url.contains(StringDecoder.timer(new byte[]{}, 14)))
            url = url + StringDecoder.timer(new byte[]{}, 213) + name + StringDecoder2.dbHelper(new byte[]{}, 129) + urlEncode(value);
        else
            url = url + StringDecoder2.dbHelper(new byte[]{}, 68) + name + StringDecoder.timer(new byte[]{}, 155) + urlEncode(value);
        return url;
    }

    /**
     * Never returns null; empty input gives an empty map. When parse is true, values are
     * URL-decoded and a value that fails to decode is kept raw.
     */
    public static HashMap<String, String> parseQueryParams(String url, boolean parse) {
        HashMap<String, String> res = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return res;
        }
        if (url.contains(StringDecoder.timer(new byte[]{}, 149))) {
            try {
                // Only piece 1 of the split is kept, and any later pieces are discarded. If there
                // is no piece 1, the ArrayIndexOutOfBoundsException is caught and url becomes
                // empty, so the method returns an empty map.
                String[] arr = url.split(StringDecoder2.dbHelper(new byte[]{}, 46));
                url = arr[1];
            } catch (Exception ex) {
                ex.printStackTrace();
                url = "";
            }
        }
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder2.dbHelper(new byte[]{}, 102))) {
            String[] urlParams = url.split(StringDecoder.timer(new byte[]{}, 21));
            // Keys are not de-duplicated, so a repeated key keeps the value from its last tuple.
            for (String tuple : urlParams) {
                String[] arr = tuple.split(StringDecoder2.dbHelper(new byte[]{}, 32));
                // Pieces after index 1 are dropped. A tuple ending with the separator splits into
                // one piece, because String.split drops trailing empty strings, so it reaches the
                // single-piece branch with an empty value.
                if (arr.length > 1) {
                    if (TextUtils.isEmpty(arr[1])) {
                        arr[1] = "";
                    }
                    String val = arr[1];
                    if (parse) {
                        try {
                            val = URLDecoder.decode(val, StringDecoder2.dbHelper(new byte[]{}, 117));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    res.put(arr[0], val);
                } else if (arr.length == 1) {
                    res.put(arr[0], "");
                }
            }
        } else {
            Logger2.error(StringDecoder.timer(new byte[]{}, 84), StringDecoder2.dbHelper(new byte[]{}, 90));
        }
        return res;
    }


    /**
     * getBytes uses the platform default charset, and NO_WRAP keeps the output on one line. On
     * failure, including a null str, the error is logged and the input is returned unchanged.
     */
    public static String encodeBase64(String str) {
        String encode = str;
        try {
            byte[] base64 = Base64.encode(encode.getBytes(), Base64.NO_WRAP);
            return new String(base64, StringDecoder2.dbHelper(new byte[]{}, 59));
        } catch (Exception e) {
            Logger2.error(StringDecoder.timer(new byte[]{}, 112), StringDecoder.timer(new byte[]{}, 202), e);
        }
        return str;
    }

    /**
     * Returns the input unchanged if encoding fails; a null input is caught and comes back as
     * null. URLEncoder turns spaces into plus signs.
     */
    public static String urlEncode(String srt) {
        String encode = srt;
        try {
            encode = URLEncoder.encode(encode, StringDecoder2.dbHelper(new byte[]{}, 43));
        } catch (Exception e) {
            Logger2.error(StringDecoder.timer(new byte[]{}, 192), StringDecoder2.dbHelper(new byte[]{}, 168), e);
        }
        return encode;
    }

    // Fills the placeholders of a tracking url with the click, device and ad values.
    public static String replaceMacros(String url, long timestamp, int source, float x, float y, float downX, float downY, float upX, float upY, float width, float height, AdClickInfo adClickInfo,
                                       int thirdType, String imei, String oaid, String vaid, String aaid, String landingPage) {
        // Each step replaces every occurrence of one placeholder in turn. A value inserted earlier
        // that contains a later placeholder is therefore replaced again by that later step.
        String tempUrl = url;
        // The block of identifier placeholders is processed only when thirdType is 2. For any
        // other value those placeholders stay in the URL.
        if (thirdType == 2) {

            if (tempUrl.contains(StringDecoder.timer(new byte[]{}, 83))) {
                String encode = urlEncode(String.valueOf(thirdType));
                tempUrl = url.replace(StringDecoder2.dbHelper(new byte[]{}, 203), encode);
            }
            if (tempUrl.contains(StringDecoder2.dbHelper(new byte[]{}, 12))) {
                String encode = urlEncode(imei);
                tempUrl = tempUrl.replace(StringDecoder.timer(new byte[]{}, 137), encode);
            }
            if (tempUrl.contains(StringDecoder.timer(new byte[]{}, 59))) {
                String encode = urlEncode(oaid);
                tempUrl = tempUrl.replace(StringDecoder2.dbHelper(new byte[]{}, 21), encode);
            }
            if (tempUrl.contains(StringDecoder.timer(new byte[]{}, 100))) {
                String encode = urlEncode(vaid);
                tempUrl = tempUrl.replace(StringDecoder2.dbHelper(new byte[]{}, 90), encode);
            }
            if (tempUrl.contains(StringDecoder.timer(new byte[]{}, 33))) {
                String encode = urlEncode(aaid);
                tempUrl = tempUrl.replace(StringDecoder.timer(new byte[]{}, 181), encode);
            }
        }
        if (tempUrl.contains(StringDecoder2.dbHelper(new byte[]{}, 236))) {
            // Numbers pass through encoding unchanged; for example, timestamp 1234 becomes "1234".
            String encode = urlEncode(String.valueOf(timestamp));
            tempUrl = tempUrl.replace(StringDecoder.timer(new byte[]{}, 27), encode);
        }
        if (tempUrl.contains(StringDecoder2.dbHelper(new byte[]{}, 200))) {
            // The device id is inserted without URL-encoding, unlike the identifier values above.
            String encode = DeviceInfo.getInstance().getDeviceId();
            tempUrl = tempUrl.replace(StringDecoder2.dbHelper(new byte[]{}, 157), encode);
        }
        if (tempUrl.contains(StringDecoder2.dbHelper(new byte[]{}, 28))) {
            String encode = urlEncode(String.valueOf(source));
            tempUrl = tempUrl.replace(StringDecoder2.dbHelper(new byte[]{}, 225), encode);
        }
        if (tempUrl.contains(StringDecoder2.dbHelper(new byte[]{}, 156))) {
            // Float coordinates are inserted as String.valueOf text without encoding; for example,
            // 12.5f becomes "12.5".
            String encode = String.valueOf(downX);
            tempUrl = tempUrl.replace(StringDecoder2.dbHelper(new byte[]{}, 226), encode);
        }
        if (tempUrl.contains(StringDecoder2.dbHelper(new byte[]{}, 176))) {
            String encode = String.valueOf(downY);
            tempUrl = tempUrl.replace(StringDecoder.timer(new byte[]{}, 126), encode);
        }
        if (tempUrl.contains(StringDecoder.timer(new byte[]{}, 72))) {
            String encode = String.valueOf(x);
            tempUrl = tempUrl.replace(StringDecoder.timer(new byte[]{}, 220), encode);
        }
        if (tempUrl.contains(StringDecoder2.dbHelper(new byte[]{}, 87))) {
            String encode = String.valueOf(y);
            tempUrl = tempUrl.replace(StringDecoder.timer(new byte[]{}, 255), encode);
        }
        if (tempUrl.contains(StringDecoder.timer(new byte[]{}, 179))) {
            String encode = String.valueOf(upX);
            tempUrl = tempUrl.replace(StringDecoder2.dbHelper(new byte[]{}, 167), encode);
        }
        if (tempUrl.contains(StringDecoder.timer(new byte[]{}, 254))) {
            String encode = String.valueOf(upY);
            tempUrl = tempUrl.replace(StringDecoder.timer(new byte[]{}, 224), encode);
        }
        if (tempUrl.contains(StringDecoder.timer(new byte[]{}, 21))) {
            String encode = String.valueOf(width);
            tempUrl = tempUrl.replace(StringDecoder.timer(new byte[]{}, 14), encode);
        }
        if (tempUrl.contains(StringDecoder2.dbHelper(new byte[]{}, 61))) {
            String encode = String.valueOf(height);
            tempUrl = tempUrl.replace(StringDecoder.timer(new byte[]{}, 14), encode);
        }

        // Values from the click info are used only when it is non-null. Otherwise a different
        // placeholder is filled with the text "false".
        if(adClickInfo != null) {
            if (tempUrl.contains(StringDecoder2.dbHelper(new byte[]{}, 2))) {
                String encode = String.valueOf(adClickInfo.getDownX());
                tempUrl = tempUrl.replace(StringDecoder.timer(new byte[]{}, 173), encode);
            }
            if (tempUrl.contains(StringDecoder2.dbHelper(new byte[]{}, 193))) {
                String encode = String.valueOf(adClickInfo.getDownY());
                tempUrl = tempUrl.replace(StringDecoder2.dbHelper(new byte[]{}, 183), encode);
            }
            if (tempUrl.contains(StringDecoder2.dbHelper(new byte[]{}, 74))) {
                String encode = String.valueOf(adClickInfo.getUpX());
                tempUrl = tempUrl.replace(StringDecoder2.dbHelper(new byte[]{}, 74), encode);
            }
            if (tempUrl.contains(StringDecoder.timer(new byte[]{}, 171))) {
                String encode = String.valueOf(adClickInfo.getUpY());
                tempUrl = tempUrl.replace(StringDecoder2.dbHelper(new byte[]{}, 222), encode);
            }
            if (tempUrl.contains(StringDecoder.timer(new byte[]{}, 82))) {
                String encode = String.valueOf(adClickInfo.getDuration());
                tempUrl = tempUrl.replace(StringDecoder.timer(new byte[]{}, 238), encode);
            }
        }else{
            if (tempUrl.contains(StringDecoder2.dbHelper(new byte[]{}, 227))) {
                String encode = String.valueOf(false);
                tempUrl = tempUrl.replace(StringDecoder2.dbHelper(new byte[]{}, 10), encode);
            }
        }

        // The landing page is inserted as given, without encoding, and only when it is non-empty,
        // so an empty value leaves the placeholder in place.
        if (tempUrl.contains(StringDecoder.timer(new byte[]{}, 56)) && !TextUtils.isEmpty(landingPage)) {
            tempUrl = tempUrl.replace(StringDecoder.timer(new byte[]{}, 135), landingPage);
        }
        return tempUrl;
    }

    /**
     * Returns an empty string for a null or empty map, and also when any put fails. Entries with
     * an empty key or value are left out. HashMap iteration order decides the order of keys in the
     * JSON text.
     */
    public static String toJsonString(HashMap<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        if (map != null && map.size() > 0) {
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        try {
                            jsonObject.put(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
            return jsonObject.toString();
        }
        return "";
    }

    // Returns the given string unchanged.
    public static String identity(String str) {
        return str;
    }
}
