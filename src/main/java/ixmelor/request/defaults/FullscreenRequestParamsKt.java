/*
 * Returns the ad request parameters held by a unified fullscreen ad request through a single
 * static helper that only delegates.
 */
package ixmelor.request.defaults;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedFullscreenAdRequestParams;

public final class FullscreenRequestParamsKt {

    public static AdRequestParameters getDefaultAdRequestParameters(UnifiedFullscreenAdRequestParams adRequestParams) {
        return adRequestParams.getAdRequestParameters();
    }
}
