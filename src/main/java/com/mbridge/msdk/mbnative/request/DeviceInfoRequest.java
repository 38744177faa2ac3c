/*
 * Extends the base extra-params request so each request's parameters also carry OS, device, app,
 * locale, time zone, orientation, screen size and advertising identifier values. addExtraParams
 * lets the superclass add its parameters first, appends its own pairs, then hands the same
 * RequestParams to three DeviceParams helpers for device details, SDK version and network type.
 * Context-based lookups read the mContext field inherited from ExtraParamsRequest.
 */
package com.mbridge.msdk.mbnative.request;

import android.content.Context;
import android.os.Build;

import com.mbridge.msdk.foundation.same.net.request.DeviceParams;
import com.mbridge.msdk.foundation.same.net.request.ExtraParamsRequest;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;

import ads.guard.strings.codec.decoder.StringDecoder;
import ads.guard.strings.codec.decoder.StringDecoder2;

/**
 * Request that appends device and app parameters to every call.
 */
public final class DeviceInfoRequest extends ExtraParamsRequest {
	
    public DeviceInfoRequest(Context context) {
        super(context);
    }
    @Override
    public final void addExtraParams(String urlKey, RequestParams requestParams) {
        super.addExtraParams(urlKey, requestParams);
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 194), (StringDecoder.decode(new byte[]{}, 13)));
        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 67), Build.VERSION.RELEASE);
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 61), (DeviceUtils2.getModel(mContext)));
        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 112), (DeviceUtils2.getLanguage(mContext)));
        // Concatenating with an empty string turns the version code into text and turns a null
        // name into a string as well.
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 18), "" + (DeviceUtils2.getAppVersionCode(mContext)));
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 205), "" + (DeviceUtils2.getAppVersionName(mContext)));
        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 62), (DeviceUtils2.getBrand()));
        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 253), (DeviceUtils2.getManufacturer()));
        // This key is always sent, with an empty value.
        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 142), "");
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 159), (DeviceUtils.getTimeZone()));
        // Orientation is read once so the numeric value and its name describe the same reading.
        int ori=DeviceUtils2.getOrientation(mContext);
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 246), "" + ori);
        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 117), "" + DeviceUtils2.getOrientationName(mContext, ori));
        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 101), DeviceUtils2.getAppPackageName(mContext));
        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 119), DeviceUtils2.getGaid());
        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 243), DeviceUtils2.getOaid());
        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 24));
        // Width and height are joined into one value with a separator, giving a single screen-size
        // parameter.
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 211), (DeviceUtils2.getScreenWidth(mContext) + StringDecoder.decode(new byte[]{}, 193) + DeviceUtils2.getScreenHeight(mContext)));
        // These helpers run after the explicit pairs, appending to the same parameter set.
        DeviceParams.addDeviceParams(requestParams, mContext);
        DeviceParams.addSdkVersion(requestParams);
        DeviceParams.addNetworkType(requestParams);
    }
}
