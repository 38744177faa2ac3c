/*
 * Request that sends a string body and turns the response bytes into a JSONArray, decoding them
 * with the charset taken from the response headers.
 */
package com.mbridge.msdk.foundation.same.net.request2;

import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.ResponseListener;
import com.mbridge.msdk.foundation.same.net.cache.HeaderUtils;
import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.retry.HttpResponse2;
import game.core.common.ui.util.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

import protection.runtime.strings.decoding.CipherUtil.StringDecoder;

public class JsonArrayRequest extends BodyRequest<JSONArray> {
    /**
     * Log tag for parse failures.
     */
    private static final String TAG = StringDecoder
            .decode(new byte[] {}, 248);

    public JsonArrayRequest(int method, String url,
                            String body, ResponseListener<JSONArray> listener) {
        super(method, url, body, listener);
    }

    /**
     * Both an unsupported charset and text that is not a JSON array, including an empty body, are
     * logged and reported as an HttpError with code 8 wrapping the response, instead of being
     * thrown.
     */
    @Override
    public final HttpResponse<JSONArray> parseNetworkResponse(HttpResponse2 response) {
        try {
            String str = new String(response.data, HeaderUtils.getCharsetParam(response.headers));
            JSONArray data = new JSONArray(str);

            return HttpResponse.success(data, response);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            Logger2.error(TAG, unsupportedEncodingException.getMessage());
            return HttpResponse.error(new HttpError(8, response));
        } catch (JSONException jsonException) {
            Logger2.error(TAG, jsonException.getMessage());
            return HttpResponse.error(new HttpError(8, response));
        }

    }
}
