/*
 * Reduces every HTTP callback to one of two outcomes for subclasses: notifyResult with a
 * JSONObject, or notifyFailure with a message. onError routes the HttpError through ErrorMessages
 * for its text. onSuccess handles a null response and status 204 itself and passes any other body
 * to dispatchResponse, which reads a status code field from the JSON. Subclasses implement only
 * the two notify methods and never see the raw HttpResponse.
 */
package com.mbridge.msdk.foundation.same.net.request;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.net.HttpCallback;
import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.cache.ErrorMessages;

import org.json.JSONObject;

import stringguard.runtime.text.codec.impl.StringDecoder;
import stringguard.runtime.text.codec.impl.StringDecoder2;

/**
 * json数据处理类
 */
public abstract class JsonResponseHandler extends HttpCallback<JSONObject> {

    private void dispatchResponse(HttpResponse<JSONObject> response) {
        if (response.result == null) {
            this.notifyFailure(StringDecoder.timer(new byte[]{}, 36));
        } else {
            // optInt also returns the -9999 fallback when the field is present but cannot be read
            // as a number.
            int code = response.result.optInt(StringDecoder2.dbHelper(new byte[]{}, 50), -9999);
            // no status code in the body: pass the whole object on
            if (code == -9999) {
                this.notifyResult((JSONObject) response.result);
            } else {
                // Only codes 1 and 200 count as success, so code 0 with no message field reaches
                // the fixed fallback text.
                if (code != 1 && code != 200) {
                    String message = response.result.optString(StringDecoder.timer(new byte[]{}, 215));
                    this.notifyFailure(TextUtils.isEmpty(message) ? StringDecoder.timer(new byte[]{}, 237) : message);
                }else {
                    // optJSONObject yields null when the nested key is absent or holds a
                    // non-object, so notifyResult can receive null here.
                    this.notifyResult(response.result.optJSONObject(StringDecoder.timer(new byte[]{}, 40)));
                }
            }

        }
    }

    public abstract void notifyFailure(String message);

    public abstract void notifyResult(JSONObject result);

    @Override
    public void onError(HttpError error) {
        this.notifyFailure(ErrorMessages.describeError(error));
    }

    @Override
    public void onSuccess(HttpResponse<JSONObject> response) {
        // A null response fails at once. A null networkResponse skips the 204 check and goes
        // straight to body dispatch.
        if (response == null) {
            this.notifyFailure(StringDecoder.timer(new byte[]{}, 79));
        //请求响应码204 返回空的json
        } else if (response.networkResponse != null && response.networkResponse.statusCode == 204) {
            this.notifyResult(new JSONObject());
        } else {
            this.dispatchResponse(response);
        }
    }

    private static final String TAG = StringDecoder2.dbHelper(new byte[]{}, 61);
}
