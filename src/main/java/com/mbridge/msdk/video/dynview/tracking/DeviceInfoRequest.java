/*
 * Adds a set of device and app parameters to a network request on top of those that BaseRequest
 * adds. addExtraParams first lets the superclass add its parameters, then adds fixed values, the
 * OS release, package name, app version name and code, screen orientation, device model and brand,
 * a key with an empty value, device id, network type code and name, language, time zone and CPU
 * architecture. It ends by letting DeviceParams add its device, SDK-version and network
 * parameters. The app-level values are read through the mContext held by the base request.
 */
package com.mbridge.msdk.video.dynview.tracking;

import android.content.Context;
import android.os.Build;

import com.mbridge.msdk.foundation.same.net.request.BaseRequest;
import com.mbridge.msdk.foundation.same.net.request.DeviceParams;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;

import ads.guard.core.strings.codec.StringDecoder;
import ads.guard.core.strings.codec.StringDecoder2;

public final class DeviceInfoRequest extends BaseRequest {
    public DeviceInfoRequest(Context context) {
        super(context);
    }

    @Override
    public final void addExtraParams(String str, RequestParams requestParams) {
        super.addExtraParams(str, requestParams);
        requestParams.addParam(StringDecoder.decode(new byte[0], 188), StringDecoder2.decode(new byte[0], 93));
        requestParams.addParam(StringDecoder2.decode(new byte[0], 132), Build.VERSION.RELEASE);
        requestParams.addParam(StringDecoder.decode(new byte[0], 96), DeviceUtils2.getAppPackageName(this.mContext));
        requestParams.addParam(StringDecoder2.decode(new byte[0], 70), DeviceUtils2.getAppVersionName(this.mContext));
        // Numeric results such as the version code and the orientation become strings by
        // concatenation with an empty string.
        requestParams.addParam(StringDecoder.decode(new byte[0], 45), DeviceUtils2.getAppVersionCode(this.mContext) + "");
        requestParams.addParam(StringDecoder.decode(new byte[0], 197), DeviceUtils2.getScreenOrientation(this.mContext) + "");
        requestParams.addParam(StringDecoder.decode(new byte[0], 132), DeviceUtils2.getDeviceModel());
        requestParams.addParam(StringDecoder2.decode(new byte[0], 75), DeviceUtils2.getDeviceBrand());
        requestParams.addParam(StringDecoder2.decode(new byte[0], 242), "");
        requestParams.addParam(StringDecoder2.decode(new byte[0], 34), DeviceUtils.getDeviceId());
        // The network type is read once and used for both the numeric code and its name, so the
        // two parameters always describe the same reading.
        int networkType = DeviceUtils2.getNetworkType(this.mContext);
        requestParams.addParam(StringDecoder.decode(new byte[0], 72), networkType + "");
        requestParams.addParam(StringDecoder.decode(new byte[0], 109), DeviceUtils2.getNetworkTypeName(this.mContext, networkType) + "");
        requestParams.addParam(StringDecoder.decode(new byte[0], 185), DeviceUtils2.getLanguage(this.mContext));
        requestParams.addParam(StringDecoder.decode(new byte[0], 47), DeviceUtils2.getTimeZone());
        requestParams.addParam(StringDecoder2.decode(new byte[0], 190), DeviceUtils2.getCpuArchitecture());
        requestParams.addParam(StringDecoder.decode(new byte[0], 14), StringDecoder2.decode(new byte[0], 206));
        // The shared DeviceParams helpers run last, after every parameter this class adds itself.
        DeviceParams.addDeviceParams(requestParams, this.mContext);
        DeviceParams.addSdkVersion(requestParams);
        DeviceParams.addNetworkType(requestParams);
    }
}
