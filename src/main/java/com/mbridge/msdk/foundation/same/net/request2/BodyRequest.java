/*
 * Base for requests that send a fixed string body: it keeps the string given at construction and
 * passes method, URL, listener and the optional flag straight to Request2.
 */
package com.mbridge.msdk.foundation.same.net.request2;

import com.mbridge.msdk.foundation.same.net.Request2;
import com.mbridge.msdk.foundation.same.net.ResponseListener;

import java.io.UnsupportedEncodingException;

import protection.runtime.strings.decoding.CipherUtil.StringDecoder;

public abstract class BodyRequest<T> extends Request2<T> {
    private static final String TAG
            = StringDecoder.decode(new byte[] {}, 190);

    private final String body;

    public BodyRequest(int method, String url, String body, ResponseListener<T> listener) {
        super(method, url, listener);
        this.body = body;
    }

    public BodyRequest(int method, String url, String body, ResponseListener<T> listener, boolean flag) {
        super(method, url, listener, flag);
        this.body = body;
    }

    /**
     * Encodes the stored body with the charset named by a constant. A null body and an unsupported
     * charset name both give null, so callers cannot tell the two cases apart.
     */
    @Override
    public final byte[] getBody() {
        try {
            String str = this.body;
            if (str != null)
                return str.getBytes(StringDecoder.decode(new byte[] {}, 203));
        } catch (UnsupportedEncodingException unsupportedEncodingException) {}
        return null;
    }
}
