/*
 * Request that sends a string body and parses the response as a JSONObject, using the charset from
 * the response headers. The flag constructor forwards the extra flag to BodyRequest.
 */
package com.mbridge.msdk.foundation.same.net.request2;

import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.ResponseListener;
import com.mbridge.msdk.foundation.same.net.cache.HeaderUtils;
import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.retry.HttpResponse2;
import game.core.common.ui.util.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import protection.runtime.strings.decoding.CipherUtil.StringDecoder;

public class JsonObjectRequest extends BodyRequest<JSONObject> {
    private static final String TAG
            = StringDecoder.decode(new byte[] {}, 240);

    public JsonObjectRequest(int method, String url, String body, ResponseListener<JSONObject> listener) {
        super(method, url, body, listener);
    }

    public JsonObjectRequest(int method, String url, String body, ResponseListener<JSONObject> listener, boolean flag) {
        super(method, url, body, listener, flag);
    }

    @Override
    public final HttpResponse<JSONObject> parseNetworkResponse(HttpResponse2 response) {
        try {
            // The text is decoded before the status check, so even a 204 response fails with code
            // 8 if its charset is not supported.
            String str = new String(response.data, HeaderUtils.getCharsetParam(response.headers));
            // 204 No Content yields an empty object
            if (response.statusCode == 204)
                return HttpResponse.success(new JSONObject(), response);
            // Other statuses must carry a JSON object. An empty body or a JSON array throws
            // JSONException, which is logged under TAG and becomes an HttpError with code 8.
            return HttpResponse.success(new JSONObject(str), response);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            Logger2.error(TAG, unsupportedEncodingException.getMessage());
            return HttpResponse.error(new HttpError(8, response));
        } catch (JSONException jsonException) {
            Logger2.error(TAG, jsonException.getMessage());
            return HttpResponse.error(new HttpError(8, response));
        }
    }
}
