package com.mbridge.msdk.foundation.same.net.stack;

import com.mbridge.msdk.foundation.same.net.Request2;
import com.mbridge.msdk.foundation.same.net.retry.HttpResponse;

import java.io.IOException;

/* Stand-in for the Mintegral SDK's HTTP stack interface (not in the tree): performs one request. */
public interface HttpStack {
    HttpResponse performRequest(Request2<?> request) throws IOException;
}
