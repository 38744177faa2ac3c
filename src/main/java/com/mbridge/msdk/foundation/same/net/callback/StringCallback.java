/*
 * Adapts the generic HTTP callback to plain strings, so subclasses implement only two hooks: an
 * error arrives as a message built from the HttpError, and a success arrives as the response's
 * result.
 */
package com.mbridge.msdk.foundation.same.net.callback;

import com.mbridge.msdk.foundation.same.net.HttpCallback;
import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.cache.ErrorMessages;
import com.mbridge.msdk.foundation.same.net.error.HttpError;

import protect.strings.runtime.codec.decode.StringDecoder;

public abstract class StringCallback extends HttpCallback<String> {
    private static final String tag = StringDecoder.decode(new byte[]{121}, 24);

    @Override
    public void onError(HttpError error) {
        handleError(ErrorMessages.describeError(error));
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        // A null response calls neither hook, so the subclass is never notified of it.
        if (response != null) {
            handleResult(response.result);
        }
    }

    public abstract void handleError(String errorMessage);

    public abstract void handleResult(String result);
}
