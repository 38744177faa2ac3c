package com.mbridge.msdk.foundation.same.cache2;

/* Stand-in for the Mintegral SDK's bitmap transformer type (not in the tree): the callers in the build only pass it along. */
public interface BitmapTransformer {
}
