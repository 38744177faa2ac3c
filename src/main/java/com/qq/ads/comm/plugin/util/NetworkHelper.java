/*
 * Fire-and-forget HTTP GET helper. Every overload funnels into the four-argument sendGet,
 * defaulting to high priority, no extra headers and a callback that only logs. That method
 * validates the URL, builds a GET request with no body, copies any headers, maps the boolean to a
 * RequestPriority and hands the request to the shared NetworkManager.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import java.util.Map;

import ads.protect.strings.runtime.codec.CipherUtil;
import ads.protect.strings.runtime.codec.StringDecoder2;
import com.qq.e.comm.plugin.network.HttpCallback;
import com.qq.e.comm.plugin.network.NetworkManager;
import com.qq.e.comm.plugin.network.task.RequestPriority;
import com.qq.e.comm.plugin.network.http.HttpGetRequest;
import com.qq.e.comm.plugin.network.http.HttpRequest;
import com.qq.e.comm.plugin.network.http.HttpResponse;

public class NetworkHelper {

    public static void sendGet(String url) {
        sendGet(url, true, null);
    }

    public static void sendGet(String url, HttpCallback httpCallback) {
        sendGet(url, true, httpCallback);
    }

    public static void sendGet(String url, boolean highPriority) {
        sendGet(url, highPriority, null);
    }

    public static void sendGet(String url, boolean highPriority, HttpCallback httpCallback) {
        sendGet(url, highPriority, null, httpCallback);
    }

    /**
     * An empty or null URL is logged and dropped without submitting anything. Otherwise each map
     * entry becomes a request header, and false for highPriority selects RequestPriority.Low.
     */
    public static void sendGet(final String url, boolean highPriority, Map<String, String> map, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(url)) {
            Logger.logFormat(StringDecoder2.decode(new byte[]{}, 225), new Object[0]);
            return;
        }
        Logger.logFormat(StringDecoder2.decode(new byte[]{}, 150) + url, new Object[0]);
        // GET carries no body, hence the null third argument.
        HttpRequest httpGetRequest = new HttpGetRequest(url, HttpRequest.Method.GET, null);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                httpGetRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Logger.logFormat(CipherUtil.decode(new byte[]{}, 111), Logger.toLogString(httpGetRequest));
        NetworkManager manager = NetworkManager.getInstance();
        RequestPriority requestPriority = RequestPriority.High;
        if (!highPriority) {
            requestPriority = RequestPriority.Low;
        }
        // Substitutes a logging callback so the manager always receives a non-null callback; it
        // logs the URL with the status code or the exception message.
        if (httpCallback == null) {
            httpCallback = new HttpCallback() {
                @Override
                public void onResponse(HttpRequest httpRequest, HttpResponse httpResponse) {
                    Logger.logFormat(CipherUtil.decode(new byte[]{}, 29) + url + CipherUtil.decode(new byte[]{}, 194) + httpResponse.getStatusCode(), new Object[0]);
                }

                @Override
                public void onException(Exception exception) {
                    Logger.log(StringDecoder2.decode(new byte[]{}, 239) + url + CipherUtil.decode(new byte[]{}, 148) + exception.getMessage());
                }
            };
        }
        manager.submit(httpGetRequest, requestPriority, httpCallback);
    }
}
