package com.mbridge.msdk.foundation.same.net;

import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.retry.HttpResponse2;
import com.mbridge.msdk.foundation.same.net.retry.StreamResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/* Stand-in for the Mintegral SDK's request base (not in the tree): method, url and listener; reads the body, parses it
 * through the subclass and hands the result or the error to the listener. */
public abstract class Request2<T> {
    private final int method;
    private final String url;
    private ResponseListener<T> listener;

    public Request2(int method, String url) {
        this(method, url, null);
    }

    public Request2(int method, String url, ResponseListener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public Request2(int method, String url, ResponseListener<T> listener, boolean flag) {
        this(method, url, listener);
    }

    public abstract HttpResponse<T> parseNetworkResponse(HttpResponse2 response);

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setListener(ResponseListener<T> listener) {
        this.listener = listener;
    }

    /** No caller sets a retry policy or cancels a request. */
    public RetryPolicy retryPolicy() {
        return null;
    }

    public boolean isCanceled() {
        return false;
    }

    public void addMarker(String marker) {
    }

    public void prepare() {
    }

    public byte[] getBody() {
        return null;
    }

    public int getPriority() {
        return 0;
    }

    public byte[] readBody(StreamResponse response, ResponseDelivery delivery) throws IOException {
        return handleStreamResponse(response, delivery);
    }

    public byte[] handleStreamResponse(StreamResponse response, ResponseDelivery delivery) throws IOException {
        InputStream in = response.getContent();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }

    /** Runs this request over the network and hands the outcome to the listener. */
    public void deliver(Network network) {
        HttpResponse<T> parsed;
        try {
            parsed = parseNetworkResponse(network.performRequest(this));
        } catch (HttpError e) {
            parsed = HttpResponse.error(e);
        }
        if (listener == null) {
            return;
        }
        if (parsed.error == null) {
            listener.onSuccess(parsed.result);
        } else {
            listener.onError(parsed.error);
        }
    }
}
