package com.mbridge.msdk.foundation.same.net.retry;

import com.mbridge.msdk.foundation.same.net.pair.StringPair;

import java.util.List;

/* Stand-in for the Mintegral SDK's network response (not in the tree): status, body bytes and headers. */
public class HttpResponse2 {
    public final int statusCode;
    public final byte[] data;
    public final List<StringPair> headers;

    public HttpResponse2(int statusCode, byte[] data, List<StringPair> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
