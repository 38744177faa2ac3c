package com.mbridge.msdk.foundation.same.net;

import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.retry.HttpResponse2;

/* Stand-in for the Mintegral SDK's network interface (not in the tree): performs a request and returns its response. */
public interface Network {
    HttpResponse2 performRequest(Request2<?> request) throws HttpError;
}
