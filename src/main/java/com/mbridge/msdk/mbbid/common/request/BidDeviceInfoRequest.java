/*
 * Adds device, app, locale, network and screen fields to the parameters of a bid request, on top
 * of what AdParams2 adds. The base class's addExtraParams runs first, then a default setting is
 * ensured for the current app id, then the bid-specific fields are added. Last, the shared
 * DeviceParams helpers append their common device, SDK version, app key and network parameters.
 */
package com.mbridge.msdk.mbbid.common.request;

import android.content.Context;
import android.os.Build;

import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.same.net.request.AdParams2;
import com.mbridge.msdk.foundation.same.net.request.DeviceParams;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;

import stringguard.core.runtime.codec.decoder.StringDecoder2;
import stringguard.core.runtime.codec.decoder.StringDecoder3;

public final class BidDeviceInfoRequest extends AdParams2 {

    public BidDeviceInfoRequest(Context context) {
        super(context);
    }

    @Override
    public final void addExtraParams(String unitID, RequestParams params) {
        // Calling the parent first puts the base parameters in place before the bid-specific ones
        // are appended.
        super.addExtraParams(unitID, params);
        // make sure a setting exists for the current app before reading device values
        if (ConfigManager.getInstance().getSetting(SdkEnvironment.getInstance().resolveAppId()) == null) {
            ConfigManager.getInstance().initDefaultSetting();
        }
        params.addParam(StringDecoder2.decode(new byte[]{}, 1), StringDecoder3.decode(new byte[]{}, 183));
        params.addParam(StringDecoder3.decode(new byte[]{}, 212), Build.VERSION.RELEASE);
        params.addParam(StringDecoder2.decode(new byte[]{}, 108), DeviceUtils2.getLanguage(mContext));
        params.addParam(StringDecoder3.decode(new byte[]{}, 68), DeviceUtils2.getAppVersionName(mContext));
        params.addParam(StringDecoder2.decode(new byte[]{}, 175), "" + DeviceUtils2.getAppVersionCode(mContext));
        params.addParam(StringDecoder3.decode(new byte[]{}, 23), DeviceUtils2.getModel());
        params.addParam(StringDecoder2.decode(new byte[]{}, 129), DeviceUtils2.getBrand());
        // This key is always sent with an empty value.
        params.addParam(StringDecoder2.decode(new byte[]{}, 111), "");
        params.addParam(StringDecoder3.decode(new byte[]{}, 82), DeviceUtils.getDeviceId());

        // The network type is read once and reused, so the numeric code and its name below
        // describe the same reading.
        int networkType = DeviceUtils2.getNetworkType(mContext);
        params.addParam(StringDecoder3.decode(new byte[]{}, 54), "" + networkType);
        params.addParam(StringDecoder3.decode(new byte[]{}, 163), "" + DeviceUtils2.getNetworkTypeName(mContext, networkType));
        params.addParam(StringDecoder2.decode(new byte[]{}, 217), DeviceUtils2.getPackageName(mContext));
        params.addParam(StringDecoder3.decode(new byte[]{}, 220), DeviceUtils2.getTimeZone());
        params.addParam(StringDecoder3.decode(new byte[]{}, 160), DeviceUtils2.getManufacturer());
        params.addParam(StringDecoder3.decode(new byte[]{}, 93), StringDecoder3.decode(new byte[]{}, 174));
        // Screen size goes out as one value: width, a decoded separator, then height, for example
        // 1080, separator, 2340.
        params.addParam(StringDecoder2.decode(new byte[]{}, 251), DeviceUtils2.getScreenWidth(mContext) + StringDecoder2.decode(new byte[]{}, 199) + DeviceUtils2.getScreenHeight(mContext));
        // The shared helpers run after the bid-specific fields, using the same params object and
        // context.
        DeviceParams.addDeviceParams(params, this.mContext);
        DeviceParams.addSdkVersion(params);
        DeviceParams.addAppKey(params);
        DeviceParams.addNetworkType(params);
    }
}
