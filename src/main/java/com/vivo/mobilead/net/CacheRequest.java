/*
 * Turns an HTTP response into a length result and stores the response body stream in the image
 * cache under the request URL. The length comes first from the stream's available byte count and,
 * when that is zero, from a header value parsed as a number. Parsing runs under one class-wide
 * lock, so parse calls on different requests never overlap.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.cache3.ImageCache;

import java.io.IOException;
import java.util.Map;

import strings.runtime.core.codec.support.StringDecoder2;

public class CacheRequest extends ApiRequest<CacheRequest.CacheResult> {
    /**
     * Static, so every CacheRequest instance synchronizes on this same object.
     */
    private static byte[] LOCK = new byte[0];
    private String url2 = null;

    public CacheRequest(String url, RequestCallback callback) {
        super(1, url, callback);
        this.url2 = url;
    }

    @Override
    public CacheRequest.CacheResult parse(Response2 response) {
        synchronized (LOCK) {
            CacheRequest.CacheResult result = new CacheRequest.CacheResult();
            if (response != null) {
                try {
                    if (response.inputStream != null) {
                        // available() reports only the bytes readable without blocking, so this
                        // can be smaller than the full body or zero.
                        result.length = response.inputStream.available();
                    }
                } catch (IOException e) {

                }
            }

            try {
                // The header is consulted only when the stream gave 0 or was absent; a non-numeric
                // value makes parseLong throw, which is swallowed, leaving length at 0.
                if (result.length == 0L && response != null &&
                        response.headers != null && response.headers.containsKey(StringDecoder2.dbHelper(new byte[0], 73))) {
                    String l = response.headers.get(StringDecoder2.dbHelper(new byte[0], 94));
                    if (!TextUtils.isEmpty(l)) {
                        result.length = Long.parseLong(l);
                    }
                }
            } catch (Exception e) {

            }

            if (response != null && response.inputStream != null) {
                // The stream is cached after its available count was taken; the result is returned
                // whether or not anything was cached.
                ImageCache.getInstance().putPath(this.url2, response.inputStream);
            }

            return result;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class CacheResult {
        public long length;

        public CacheResult() {
        }
    }
}
