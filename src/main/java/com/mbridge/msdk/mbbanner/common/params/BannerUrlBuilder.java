/*
 * Collects banner request fields through chained setters and joins them into one query string in
 * toQueryString. The private constructor means instances come only from create(), and each setter
 * stores its value and returns the same builder. toQueryString appends each non-empty string
 * field, then the position when it is nonzero and a marker when preload is true. It always adds
 * device parameters from DeviceUtils, and the extra parameter last if it is set. Fields never set
 * stay null, 0 or false and are left out.
 */
package com.mbridge.msdk.mbbanner.common.params;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.tools.DeviceUtils;

import ads.runtime.support.strings.codec.StringDecoder;
import ads.runtime.support.strings.codec.StringDecoder2;

public final class BannerUrlBuilder {
    private String adType;
    private String channel;
    private String extraParam;
    private int position;
    private boolean preload;
    private String sessionId;
    private String sizeType;
    private String pageToken;
    private String unitId;

    private BannerUrlBuilder() {
    }

    /**
     * This is the only way to get a builder, and each call returns a new, empty one.
     */
    public static BannerUrlBuilder create() {
        return new BannerUrlBuilder();
    }

    /**
     * A position of 0 counts as unset and is left out of the query.
     */
    public final BannerUrlBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public final BannerUrlBuilder setExtraParam(String extraParam) {
        this.extraParam = extraParam;
        return this;
    }

    /**
     * When true, toQueryString appends a fixed segment that carries no value of its own.
     */
    public final BannerUrlBuilder setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    /**
     * This method fixes the output order, not the order of setter calls: unit id, ad type, session
     * id, channel, size type, page token, position, preload, device parameters, extra parameter.
     */
    public final String toQueryString() {
        StringBuilder sb = new StringBuilder();
        // Each string field is wrapped in a decoded prefix and suffix, and is skipped entirely
        // when null or empty.
        if (!TextUtils.isEmpty(this.unitId)) {
            sb.append(StringDecoder.decode(new byte[0], 87));
            sb.append(unitId);
            sb.append(StringDecoder.decode(new byte[0], 196));
        }
        if (!TextUtils.isEmpty(this.adType)) {
            sb.append(StringDecoder2.decode(new byte[0], 159));
            sb.append(adType);
            sb.append(StringDecoder.decode(new byte[0], 122));
        }
        if (!TextUtils.isEmpty(this.sessionId)) {
            sb.append(StringDecoder2.decode(new byte[0], 94));
            sb.append(sessionId);
            sb.append(StringDecoder2.decode(new byte[0], 88));
        }
        if (!TextUtils.isEmpty(this.channel)) {
            sb.append(StringDecoder.decode(new byte[0], 44));
            sb.append(channel);
            sb.append(StringDecoder.decode(new byte[0], 213));
        }
        if (!TextUtils.isEmpty(this.sizeType)) {
            sb.append(StringDecoder2.decode(new byte[0], 29));
            sb.append(sizeType);
            sb.append(StringDecoder.decode(new byte[0], 105));
        }
        if (!TextUtils.isEmpty(this.pageToken)) {
            sb.append(StringDecoder.decode(new byte[0], 73));
            sb.append(pageToken);
            sb.append(StringDecoder.decode(new byte[0], 209));
        }
        // Zero is the int default, so a position set to 0 looks the same as one that was never
        // set.
        if (position != 0) {
            sb.append(StringDecoder.decode(new byte[0], 223));
            sb.append(position);
            sb.append(StringDecoder2.decode(new byte[0], 165));
        }
        if (preload) {
            sb.append(StringDecoder2.decode(new byte[0], 130));
        }
        // Device parameters are read again on every call from the application context that
        // SdkEnvironment holds, so two calls can differ if the device values change.
        sb.append(StringDecoder.decode(new byte[0], 193));
        sb.append(DeviceUtils.getDeviceParams(SdkEnvironment.getInstance().getAppContext()));
        sb.append(StringDecoder2.decode(new byte[0], 9));
        // The extra parameter comes last with only a prefix and no suffix, so it closes the string
        // exactly as given, e.g. "a=1" appears as the prefix followed by "a=1".
        if (!TextUtils.isEmpty(this.extraParam)) {
            sb.append(StringDecoder.decode(new byte[0], 64));
            sb.append(extraParam);
        }
        return sb.toString();
    }

    /**
     * Setters may be called in any order and repeated, and the last value stored is the one used.
     */
    public final BannerUrlBuilder setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public final BannerUrlBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public final BannerUrlBuilder setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public final BannerUrlBuilder setSizeType(String sizeType) {
        this.sizeType = sizeType;
        return this;
    }

    public final BannerUrlBuilder setPageToken(String pageToken) {
        this.pageToken = pageToken;
        return this;
    }

    public final BannerUrlBuilder setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }
}
