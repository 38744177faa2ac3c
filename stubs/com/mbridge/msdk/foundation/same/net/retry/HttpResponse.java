package com.mbridge.msdk.foundation.same.net.retry;

import com.mbridge.msdk.foundation.same.net.pair.StringPair;

import java.io.InputStream;
import java.util.List;

/* Stand-in for the Mintegral SDK's raw HTTP-stack response (not in the tree): status, headers and the body stream. */
public class HttpResponse implements StreamResponse {
    private final int statusCode;
    private final List<StringPair> headers;
    private final InputStream content;

    public HttpResponse(int statusCode, List<StringPair> headers, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public List<StringPair> getHeaders() {
        return headers;
    }

    @Override
    public InputStream getContent() {
        return content;
    }
}
