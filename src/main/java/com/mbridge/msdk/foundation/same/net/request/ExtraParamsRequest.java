/*
 * Adds two values from DensityUtils to the outgoing request parameters, then always hands off to
 * BaseRequest's own addExtraParams.
 */
package com.mbridge.msdk.foundation.same.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;

import stringguard.runtime.text.codec.impl.StringDecoder;
import stringguard.runtime.text.codec.impl.StringDecoder2;

/**
 * 添加额外参数http请求
 */
public class ExtraParamsRequest extends BaseRequest {
    public ExtraParamsRequest(Context context) {
        super(context);
    }

    @Override
    public void addExtraParams(String url, RequestParams params) {
        try {
            int intParam = DensityUtils.getExtraParamInt();
            String stringParam = DensityUtils.getExtraParamString();
            // When params is null, both values are skipped, but the base method is still called
            // with the null.
            if (params != null){
                params.addParam(StringDecoder.timer(new byte[] {}, 229), String.valueOf(intParam));
                // This check is needed because addParam rejects only a null value and would keep
                // an empty string.
                if (!TextUtils.isEmpty(stringParam)) {
                    params.addParam(StringDecoder2.dbHelper(new byte[] {}, 69), stringParam);
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.timer(new byte[] {}, 129), e.getMessage());
        }finally {
            super.addExtraParams(url, params);
        }

    }
}
