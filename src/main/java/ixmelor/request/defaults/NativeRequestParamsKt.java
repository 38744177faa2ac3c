/*
 * Returns the ad request parameters held by a unified native ad request by delegating straight to
 * its accessor.
 */
package ixmelor.request.defaults;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedNativeAdRequestParams;

public final class NativeRequestParamsKt {

    public static AdRequestParameters getDefaultAdRequestParameters(UnifiedNativeAdRequestParams adRequestParams) {
        return adRequestParams.getAdRequestParameters();
    }
}
