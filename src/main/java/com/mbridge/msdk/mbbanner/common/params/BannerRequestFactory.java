/*
 * Turns a unit id, an app version, an integer and a BannerPlacement into a RequestParams header
 * set for a banner request. It gathers the app id and an MD5 of the app id joined with the user id
 * from SdkEnvironment, plus values from DensityUtils, RequestCache and BannerUtils. It then adds
 * them one by one through HeaderUtils.addHeader, mostly under keys produced by the string
 * decoders. Title, subtitle and image URL headers are added only when non-empty, and every other
 * header is always added.
 */
package com.mbridge.msdk.mbbanner.common.params;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.same.cache.RequestCache;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.net.cache.HeaderUtils;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.mbbanner.common.util.BannerUtils;

import ads.runtime.support.strings.codec.StringDecoder;
import ads.runtime.support.strings.codec.StringDecoder2;

public class BannerRequestFactory {
    private static final String DECODED_LABEL = StringDecoder2.decode(new byte[0], 60);

    public static RequestParams buildRequest(boolean flag, Context context, String unitId, String appVersion, int i, BannerPlacement bannerPlacement) {
        String resolveAppId = SdkEnvironment.getInstance().resolveAppId();
        // The hash input is the app id followed directly by the user id with no separator, e.g.
        // "12" and "34" hash "1234".
        String md5 = SameMD5.getMD5(SdkEnvironment.getInstance().resolveAppId() + SdkEnvironment.getInstance().resolveUserId());
        String unitParam = DensityUtils.getUnitParam(context, unitId);
        // Cached campaigns for this unit in serialized form, sent as a header value further down.
        String campaignsToJson = RequestCache.campaignsToJson(unitId, StringDecoder2.decode(new byte[0], 42));
        String closeIds = BannerUtils.getCloseIds(unitId);
        RequestParams requestParams = new RequestParams();
        HeaderUtils.addHeader(requestParams, StringDecoder2.decode(new byte[0], 172), resolveAppId);
        HeaderUtils.addHeader(requestParams, StringDecoder2.decode(new byte[0], 163), unitId);
        // TextUtils.isEmpty is true for both null and "", so the image URL header is skipped in
        // either case.
        if (!TextUtils.isEmpty(bannerPlacement.getImageUrl())) {
            HeaderUtils.addHeader(requestParams, MBridgeConstans.PLACEMENT_ID, bannerPlacement.getImageUrl());
        }
        HeaderUtils.addHeader(requestParams, StringDecoder.decode(new byte[0], 198), md5);
        HeaderUtils.addHeader(requestParams, StringDecoder2.decode(new byte[0], 214), StringDecoder2.decode(new byte[0], 65));
        HeaderUtils.addHeader(requestParams, StringDecoder.decode(new byte[0], 124), StringDecoder.decode(new byte[0], 62));
        HeaderUtils.addHeader(requestParams, RequestParams.sdkVersion, unitParam);
        HeaderUtils.addHeader(requestParams, StringDecoder.decode(new byte[0], 26), StringDecoder2.decode(new byte[0], 232));
        HeaderUtils.addHeader(requestParams, RequestParams.appVersion, appVersion);
        HeaderUtils.addHeader(requestParams, StringDecoder2.decode(new byte[0], 240), StringDecoder2.decode(new byte[0], 138));
        // Concatenating with an empty string turns the integer into text, e.g. 2 becomes "2".
        HeaderUtils.addHeader(requestParams, StringDecoder.decode(new byte[0], 238), "" + i);
        HeaderUtils.addHeader(requestParams, RequestParams.appName, campaignsToJson);
        HeaderUtils.addHeader(requestParams, StringDecoder2.decode(new byte[0], 98), closeIds);
        // Because of the concatenation, a null placement id is sent as the four-character text
        // "null" instead of being skipped.
        HeaderUtils.addHeader(requestParams, StringDecoder2.decode(new byte[0], 46), "" + bannerPlacement.getPlacementId());
        HeaderUtils.addHeader(requestParams, StringDecoder.decode(new byte[0], 241), "" + bannerPlacement.getFormat());
        // Title and subtitle follow the same rule as the image URL: no header at all when the
        // value is null or empty.
        if (!TextUtils.isEmpty(bannerPlacement.getTitle())) {
            HeaderUtils.addHeader(requestParams, StringDecoder.decode(new byte[0], 118), "" + bannerPlacement.getTitle());
        }
        if (!TextUtils.isEmpty(bannerPlacement.getSubtitle())) {
            HeaderUtils.addHeader(requestParams, StringDecoder2.decode(new byte[0], 155), bannerPlacement.getSubtitle());
        }
        // A new RequestParams is built on every call and nothing is kept in the factory, so the
        // caller owns the result.
        return requestParams;
    }
}
