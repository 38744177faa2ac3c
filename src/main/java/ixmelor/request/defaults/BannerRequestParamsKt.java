/*
 * Returns the ad request parameters of a unified banner ad request by delegating to its
 * getAdRequestParameters_3 accessor.
 */
package ixmelor.request.defaults;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedBannerAdRequestParams;

public final class BannerRequestParamsKt {

    public static AdRequestParameters getDefaultAdRequestParameters(UnifiedBannerAdRequestParams adRequestParams) {
        return adRequestParams.getAdRequestParameters_3();
    }
}
