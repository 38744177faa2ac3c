/*
 * Adds device and app details to each outgoing parameter set, on top of what
 * ExtraParamsRequest.addExtraParams adds first. Values come from Build, DeviceUtils and
 * DeviceUtils2 at call time, so they reflect the device state when each request is built. Keys and
 * some fixed values come from StringCipher and StringDecoder calls. The shared DeviceParams
 * helpers run last and add device, SDK version, app key and network fields.
 */
package com.mbridge.msdk.reward.request;

import android.content.Context;
import android.os.Build;

import com.mbridge.msdk.foundation.same.net.request.DeviceParams;
import com.mbridge.msdk.foundation.same.net.request.ExtraParamsRequest;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;

import ads.security.strings.codec.runtime.StringCipher;
import ads.security.strings.codec.runtime.StringDecoder;

public final class DeviceParamsRequest extends ExtraParamsRequest {
    public DeviceParamsRequest(Context context) {
        super(context);
    }

    @Override // com.mbridge.msdk.foundation.same.net.request.ExtraParamsRequest
    public final void addExtraParams(String str, RequestParams requestParams) {
        // Base parameters go in first, so every entry below is added after them to the same
        // RequestParams.
        super.addExtraParams(str, requestParams);
        requestParams.addParam(StringCipher.decrypt(new byte[]{}, 101), StringCipher.decrypt(new byte[]{}, 72));
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 207), Build.VERSION.RELEASE);
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 47), DeviceUtils.getPackageName(this.mContext));
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 168), DeviceUtils.getAppVersionName(this.mContext));
        // Numeric values are turned into text before they are added, so a version code of 42 is
        // added as "42".
        requestParams.addParam(StringCipher.decrypt(new byte[]{}, 222), new StringBuilder().append(DeviceUtils.getAppVersionCode(this.mContext)).toString());
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 254), new StringBuilder().append(DeviceUtils.getOrientation(this.mContext)).toString());
        requestParams.addParam(StringCipher.decrypt(new byte[]{}, 208), DeviceUtils.getModel());
        requestParams.addParam(StringCipher.decrypt(new byte[]{}, 126), DeviceUtils.getBrand());
        // This entry is added with an empty string as its value.
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 104), "");
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 130), DeviceUtils2.getDeviceId());
        // The network type is read once and reused for both the numeric code and its name, so the
        // two entries describe the same reading.
        int networkType = DeviceUtils.getNetworkType(this.mContext);
        requestParams.addParam(StringCipher.decrypt(new byte[]{}, 7), new StringBuilder().append(networkType).toString());
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 104), new StringBuilder().append(DeviceUtils.getNetworkTypeName(this.mContext, networkType)).toString());
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 173), DeviceUtils.getLanguage(this.mContext));
        requestParams.addParam(StringCipher.decrypt(new byte[]{}, 152), DeviceUtils.getTimeZone());
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 49), DeviceUtils.getUserAgent());
        requestParams.addParam(StringDecoder.decode(new byte[]{}, 113), StringCipher.decrypt(new byte[]{}, 53));
        // Screen size is sent as one value: the width, then a decoded separator, then the height.
        requestParams.addParam(StringCipher.decrypt(new byte[]{}, 83), DeviceUtils.getScreenWidth(this.mContext) + StringCipher.decrypt(new byte[]{}, 60) + DeviceUtils.getScreenHeight(this.mContext));
        requestParams.addParam(StringCipher.decrypt(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 127));
        // These helpers run after all entries above, so their parameters follow the ones this
        // method adds itself.
        DeviceParams.addDeviceParams(requestParams, this.mContext);
        DeviceParams.addSdkVersion(requestParams);
        DeviceParams.addAppKey(requestParams);
        DeviceParams.addNetworkType(requestParams);
    }
}
