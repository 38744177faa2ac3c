/*
 * Request that sends an optional string body and returns the response bytes as a String in the
 * charset named by the response headers, without further parsing.
 */
package com.mbridge.msdk.foundation.same.net.request2;

import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.Request2;
import com.mbridge.msdk.foundation.same.net.ResponseListener;
import com.mbridge.msdk.foundation.same.net.cache.HeaderUtils;
import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.retry.HttpResponse2;
import game.core.common.ui.util.Logger2;

import java.io.UnsupportedEncodingException;

import protection.runtime.strings.decoding.CipherUtil.StringDecoder;
import protection.runtime.strings.decoding.CipherUtil.StringDecoder2;

public class StringRequest extends Request2<String> {
    private static final String TAG = StringDecoder2
            .decode(new byte[] { 29 }, 123);

    /**
     * Kept unchanged from construction; null means no body is sent.
     */
    private String body;

    public StringRequest(int method, String url, String body, ResponseListener<String> listener) {
        super(method, url, listener);
        this.body = body;
    }

    /**
     * Any decodable body succeeds, and an empty one gives an empty string. Only an unsupported
     * charset is logged and turned into an HttpError with code 8.
     */
    @Override
    public final HttpResponse<String> parseNetworkResponse(HttpResponse2 response) {

          String str;
            try {
               str = new String(response.data, HeaderUtils.getCharsetParam(response.headers));


                return HttpResponse.success(str, response);

            } catch (UnsupportedEncodingException e) {
                    Logger2.error(TAG, e.getMessage());
                   return HttpResponse.error(new HttpError(8,response));

        }
    }

    /**
     * Works like BodyRequest.getBody, although this class extends Request2 directly. The body is
     * encoded with a constant charset name, and a null body or an unsupported name gives null.
     */
    @Override
    public final byte[] getBody() {
        try {
            if (this.body != null) {
                String str = this.body;
                byte[] arrayOfByte=new byte[]{};
                return str.getBytes(StringDecoder.decode(arrayOfByte, 122));
            }
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
        }
        return null;
    }
}
