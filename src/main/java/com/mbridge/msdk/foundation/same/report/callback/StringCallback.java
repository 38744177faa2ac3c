/*
 * Adapts the generic HTTP callback to plain strings. An error is turned into a message through
 * ErrorMessages and passed to onFailed. A successful response is unwrapped to its result string
 * and passed to the abstract onSuccess(String). Subclasses implement only the two abstract
 * methods.
 */
package com.mbridge.msdk.foundation.same.report.callback;

import com.mbridge.msdk.foundation.same.net.HttpCallback;
import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.cache.ErrorMessages;

import protect.strings.runtime.codec.decoder.StringDecoder;

public abstract class StringCallback extends HttpCallback<String> {

    private static final String TAG = StringDecoder.decode(new byte[]{}, 22);

    @Override
    public void onError(HttpError error) {
        onFailed(ErrorMessages.describeError(error));
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        // A null response is dropped silently, so neither onSuccess nor onFailed runs in that
        // case.
        if (response != null) {
            onSuccess(response.result);
        }
    }

    public abstract void onSuccess(String response);

    public abstract void onFailed(String error);
}
