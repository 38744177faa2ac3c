/*
 * Holds request parameters in insertion-ordered maps and renders them as URL-encoded pairs joined
 * by '&'. addParam fills the string map, and removeParam clears a key from both maps.
 * buildQueryString renders only the string parameters, while toString also appends the object
 * entries by file name. The public static fields hold shared app and device values that other code
 * can read or assign.
 */
package com.mbridge.msdk.foundation.same.net.request;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.net.pair.ObjectParam;
import game.core.common.ui.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import stringguard.runtime.text.codec.impl.StringDecoder;
import stringguard.runtime.text.codec.impl.StringDecoder2;

/**
 * 请求参数设置类
 */
public final class RequestParams {

    private static final String TAG = StringDecoder.timer(new byte[]{},203);

    public static String appVersion = "";
    public static String appName = "";
    public static String sdkVersion = "";
    public static String deviceId = "";
    public static String userAgent = "";
    public static String language = "";
    public static String country = "";
    public static String coppaFlag = "coppa";

    /**
     * LinkedHashMap keeps insertion order, so keys render in the order they were first added;
     * re-adding a key replaces its value without moving it.
     */
    private Map<String, String> params = new LinkedHashMap();
    private Map<String, ObjectParam> objectParams = new LinkedHashMap();

    public final String buildQueryString() {
        StringBuilder sb = new StringBuilder();

        try {
            Iterator iterator = this.params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                // The separator is added only once the builder is non-empty, so the output has no
                // leading or trailing '&'. An exception from encoding ends the loop, and the text
                // built so far is returned.
                if (sb.length() > 0) {
                    sb.append('&');
                }

                sb.append(URLEncoder.encode(entry.getKey(), StringDecoder2.dbHelper(new byte[]{},112)));
                sb.append(StringDecoder.timer(new byte[]{},212));
                sb.append(URLEncoder.encode(entry.getValue(), StringDecoder2.dbHelper(new byte[]{},221)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 清除指定对应key的参数
     */
    public final void removeParam(String key) {
        this.params.remove(key);
        this.objectParams.remove(key);
    }

    /**
     * 设置请求参数 key：values
     */
    public final void addParam(String key, String value) {
        // An empty or null key and a null value are dropped silently, while an empty value is
        // stored.
        if (!TextUtils.isEmpty(key) && value != null) {
            this.params.put(key, value);
        }

    }

    /**
     * 获取请求参数
     */
    public final Map<String, String> getParams() {
        // This returns the live map, so a caller's edits change what is later rendered.
        return this.params;
    }

    @Override
    public final String toString() {
        // For example, string params a=1 and b=2 plus an object entry f for file photo.png render
        // as a=1&b=2&f=, followed by the encoded prefix and photo.png.
        StringBuilder sb = new StringBuilder(28);

        try {
            Iterator iterator = this.params.entrySet().iterator();

            Map.Entry entry;
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                if (sb.length() > 0) {
                    sb.append('&');
                }

                sb.append(URLEncoder.encode((String) entry.getKey(), StringDecoder2.dbHelper(new byte[]{},54)));
                sb.append('=');
                sb.append(URLEncoder.encode((String) entry.getValue(), StringDecoder.timer(new byte[]{},143)));
            }

            // Object entries always follow all string entries and carry only the file's name, not
            // its contents.
            iterator = this.objectParams.entrySet().iterator();

            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                if (sb.length() > 0) {
                    sb.append('&');
                }

                sb.append(URLEncoder.encode((String) entry.getKey(), StringDecoder.timer(new byte[]{},37)));
                sb.append('=');
                sb.append(URLEncoder.encode(StringDecoder.timer(new byte[]{},223) + ((ObjectParam) entry.getValue()).getFile().getName(), StringDecoder2.dbHelper(new byte[]{},73)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.d(TAG, e.getMessage());
        }

        return sb.toString();
    }
}
