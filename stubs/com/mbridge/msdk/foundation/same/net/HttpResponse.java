package com.mbridge.msdk.foundation.same.net;

import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.retry.HttpResponse2;

/* Stand-in for the Mintegral SDK's parsed response (not in the tree): the result or the error, with the network response. */
public class HttpResponse<T> {
    public final T result;
    public final HttpResponse2 networkResponse;
    public final HttpError error;

    private HttpResponse(T result, HttpResponse2 networkResponse, HttpError error) {
        this.result = result;
        this.networkResponse = networkResponse;
        this.error = error;
    }

    public static <T> HttpResponse<T> success(T result, HttpResponse2 networkResponse) {
        return new HttpResponse<T>(result, networkResponse, null);
    }

    public static <T> HttpResponse<T> error(HttpError error) {
        return new HttpResponse<T>(null, error.response, error);
    }
}
