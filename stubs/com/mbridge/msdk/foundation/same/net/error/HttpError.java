package com.mbridge.msdk.foundation.same.net.error;

import com.mbridge.msdk.foundation.same.net.retry.HttpResponse2;

/* Stand-in for the Mintegral SDK's network error (not in the tree): an error kind (also read as errorCode) and the response it came with, if any. */
public class HttpError extends Exception {
    public final int type;
    public final int errorCode;
    public final HttpResponse2 response;

    public HttpError(int type, HttpResponse2 response) {
        super("http error " + type);
        this.type = type;
        this.errorCode = type;
        this.response = response;
    }
}
