package com.mbridge.msdk.foundation.same.net.retry;

import com.mbridge.msdk.foundation.same.net.pair.StringPair;

import java.io.InputStream;
import java.util.List;

/* Stand-in for the Mintegral SDK's streamed response (not in the tree): headers and the body stream. */
public interface StreamResponse {
    List<StringPair> getHeaders();

    InputStream getContent();
}
