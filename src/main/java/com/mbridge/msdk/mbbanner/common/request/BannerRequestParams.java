/*
 * Adds device, app, network and screen fields to a banner request's parameters. addExtraParams
 * first runs the superclass's additions, then adds key and value pairs read from Build,
 * DeviceInfoUtils and DeviceUtils through mContext. It ends by appending the DeviceParams groups.
 */
package com.mbridge.msdk.mbbanner.common.request;

import android.content.Context;
import android.os.Build;

import com.mbridge.msdk.foundation.same.net.request.DeviceParams;
import com.mbridge.msdk.foundation.same.net.request.ExtraParamsRequest;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.tools.DeviceInfoUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils;

import ads.protect.text.codec.runtime.AltStringDecoder;
import ads.protect.text.codec.runtime.StringDecoder;

public final class BannerRequestParams extends ExtraParamsRequest {
    public BannerRequestParams(Context context) {
        super(context);
    }

    @Override
    public final void addExtraParams(String str, RequestParams requestParams) {
        // Runs first, so the superclass's parameters are already present when these are added.
        super.addExtraParams(str, requestParams);
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 227), AltStringDecoder.decode(new byte[]{}, 203));
        requestParams.addParam(AltStringDecoder.decode(new byte[]{}, 85), Build.VERSION.RELEASE);
        requestParams.addParam(AltStringDecoder.decode(new byte[]{}, 32), DeviceInfoUtils.getPackageName(this.mContext));
        requestParams.addParam(AltStringDecoder.decode(new byte[]{}, 170), DeviceInfoUtils.getAppVersionName(this.mContext));
        // Integer values such as the version code and orientation are stored as strings by
        // concatenating them with "".
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 232), "" + DeviceInfoUtils.getAppVersionCode(this.mContext));
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 139), "" + DeviceInfoUtils.getOrientation(this.mContext));
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 42), DeviceInfoUtils.getModel());
        requestParams.addParam(AltStringDecoder.decode(new byte[]{}, 164), DeviceInfoUtils.getBrand());
        // This key is always sent with an empty value.
        requestParams.addParam(AltStringDecoder.decode(new byte[]{}, 0), "");
        requestParams.addParam(AltStringDecoder.decode(new byte[]{}, 130), DeviceUtils.getAdvertisingId());
        // The connection type is read once, so the numeric field and the describeConnection text
        // come from the same reading.
        int q = DeviceInfoUtils.getConnectionType(this.mContext);
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 191), "" + q);
        requestParams.addParam(AltStringDecoder.decode(new byte[]{}, 227), "" + DeviceInfoUtils.describeConnection(this.mContext, q));
        requestParams.addParam(AltStringDecoder.decode(new byte[]{}, 5), DeviceInfoUtils.getLanguage(this.mContext));
        requestParams.addParam(AltStringDecoder.decode(new byte[]{}, 167), DeviceInfoUtils.getTimeZone());
        requestParams.addParam(AltStringDecoder.decode(new byte[]{}, 130), DeviceInfoUtils.getUserAgent());
        requestParams.addParam(AltStringDecoder.decode(new byte[]{}, 189), AltStringDecoder.decode(new byte[]{}, 191));
        // Width and height go into one value joined by a separator string, e.g. a width of 1080
        // and a height of 2340 make one value holding both numbers.
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 69), DeviceInfoUtils.getScreenWidth(this.mContext) + AltStringDecoder.decode(new byte[]{}, 205) + DeviceInfoUtils.getScreenHeight(this.mContext));
        requestParams.addParam(AltStringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 71));
        // Added last, in the order device parameters, SDK version, network type.
        DeviceParams.addDeviceParams(requestParams, this.mContext);
        DeviceParams.addSdkVersion(requestParams);
        DeviceParams.addNetworkType(requestParams);
    }
}
