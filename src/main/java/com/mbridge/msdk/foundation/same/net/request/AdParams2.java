/*
 * Adds the screen density in dpi and, if one is available, a density label to a request's
 * parameters, then always hands the request to the base class's own extra-parameter step.
 */
package com.mbridge.msdk.foundation.same.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;

import obfuscation.strings.runtime.decoder.impl.StringDecoder2;
import obfuscation.strings.runtime.decoder.impl.StringDecoder3;

public class AdParams2 extends BaseRequest {

    public AdParams2(Context context) {
        super(context);
    }

    @Override // com.mbridge.msdk.foundation.same.net.request.BaseRequest
    public void addExtraParams(String str,RequestParams requestParams){
        try {
            int densityDpi = DensityUtils.getDensityDpi();
            String densityLabel = DensityUtils.getDensityLabel();
            if (requestParams != null) {
                requestParams.addParam(StringDecoder3.decode(new byte[]{}, 235), String.valueOf(densityDpi));
                if (!TextUtils.isEmpty(densityLabel)) {
                    requestParams.addParam(StringDecoder3.decode(new byte[]{}, 92), densityLabel);
                }
            }
        } catch (Exception e) {
            // A failure in the density lookup is only logged by its message, so the request goes
            // on without the density values.
            Logger2.log(StringDecoder2.decode(new byte[]{}, 7), e.getMessage());
        } finally {
            // Because this runs in finally, the base parameters are added even when the density
            // lookup throws or requestParams is null, and a null requestParams is passed on
            // unchanged.
            super.addExtraParams(str, requestParams);
        }
    }
}
