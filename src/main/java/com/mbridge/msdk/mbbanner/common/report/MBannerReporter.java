/*
 * Static helpers that send banner reports. reportAdClick and reportRequestNotice each build a
 * query string, then either enqueue it in ReportManager when batching is enabled or send it at
 * once. reportEvent hands its fields straight to ReportDispatcher. The methods share no state, and
 * each one needing a context reads it from SdkController.
 */
package com.mbridge.msdk.mbbanner.common.report;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.net.cache.HostConfig;
import com.mbridge.msdk.foundation.same.net.request.BaseRequest;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.report.ReportDispatcher;
import com.mbridge.msdk.foundation.same.report.ReportManager;
import com.mbridge.msdk.foundation.same.report.ReportRequestBuilder;
import com.mbridge.msdk.foundation.same.report.ReportSender;
import com.mbridge.msdk.foundation.same.report.callback.ReportRequest;
import com.mbridge.msdk.foundation.same.report.callback.StringCallback;
import com.mbridge.msdk.foundation.tools.DeviceInfoUtils;
import com.mbridge.msdk.mbbanner.common.params.BannerUrlBuilder;

import java.net.URLEncoder;
import java.util.HashMap;

import ads.protect.text.codec.runtime.AltStringDecoder;
import ads.protect.text.codec.runtime.StringDecoder;

public final class MBannerReporter {

    public static void reportAdClick(BannerUrlBuilder bannerUrlBuilder, String s) {
        // A null builder means no report is made.
        if (bannerUrlBuilder != null) {
            // Set before toQueryString so the extra parameter is part of the string that is queued
            // or sent.
            bannerUrlBuilder.setExtraParam(AltStringDecoder.decode(new byte[]{}, 96));
            if (ReportManager.getInstance().isBatchEnabled()) {
                ReportManager.getInstance().enqueue(bannerUrlBuilder.toQueryString());
            } else {
                ReportSender.send(bannerUrlBuilder.toQueryString(), SdkController.getInstance().getContext(), s);
            }
        }
    }

    /**
     * Joins fixed key fragments with URL-encoded values: a fixed value, the notice request id, the
     * request id, the campaign id, unitId, adType and the connection type. Bid campaigns get one
     * extra leading fragment.
     */
    public static void reportRequestNotice(String unitId, CampaignEx campaignEx, String adType) {
        // Any exception is swallowed and printed only in DEBUG builds. Examples are a null
        // campaignEx or a null value given to URLEncoder.encode, and in either case nothing is
        // reported.
        try {
            // Created before the batching check, though only the direct-post branch uses it.
            BaseRequest baseRequest = new ReportRequest(SdkController.getInstance().getContext());
            StringBuilder sb = new StringBuilder();
            if (campaignEx.isBidCampaign()) {
                sb.append(AltStringDecoder.decode(new byte[]{}, 43));
            }
            sb.append(AltStringDecoder.decode(new byte[]{}, 188));
            sb.append(URLEncoder.encode(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 120)));
            sb.append(AltStringDecoder.decode(new byte[]{}, 109));
            sb.append(URLEncoder.encode(campaignEx.getRequestIdNotice(), AltStringDecoder.decode(new byte[]{}, 145)));
            sb.append(StringDecoder.decode(new byte[]{}, 158));
            sb.append(URLEncoder.encode(campaignEx.getRequestId(), StringDecoder.decode(new byte[]{}, 196)));
            sb.append(StringDecoder.decode(new byte[]{}, 168));
            sb.append(URLEncoder.encode(campaignEx.getId(), AltStringDecoder.decode(new byte[]{}, 124)));
            sb.append(AltStringDecoder.decode(new byte[]{}, 229));
            sb.append(URLEncoder.encode(unitId, StringDecoder.decode(new byte[]{}, 115)));
            sb.append(AltStringDecoder.decode(new byte[]{}, 73));
            sb.append(URLEncoder.encode(adType, StringDecoder.decode(new byte[]{}, 218)));
            sb.append(StringDecoder.decode(new byte[]{}, 55));
            // The numeric connection type is turned into a string before encoding.
            sb.append(URLEncoder.encode(String.valueOf(DeviceInfoUtils.getConnectionType(SdkController.getInstance().getContext())), StringDecoder.decode(new byte[]{}, 200)));
            // With batching the raw string is queued; otherwise it becomes RequestParams tied to
            // unitId and is posted to the configured report URL.
            if (ReportManager.getInstance().isBatchEnabled()) {
                ReportManager.getInstance().enqueue(sb.toString());
            } else {
                RequestParams params = ReportRequestBuilder.build(sb.toString(), SdkController.getInstance().getContext(), unitId);
                // Both callbacks are empty, so the outcome of the post is ignored.
                baseRequest.post(0, HostConfig.getInstance().reportUrl, params, new StringCallback() {
                    @Override
                    public final void onFailed(String str) {
                    }

                    @Override
                    public final void onSuccess(String str) {
                    }
                });
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public static void reportEvent(String unitId, String adType, String requestId, String msg, int code) {
        // The int code becomes a string by concatenation. Arguments go in the order unitId,
        // requestId, msg, adType, code, with an empty map for extra fields.
        ReportDispatcher.getInstance().report(unitId, requestId, msg, adType, "" + code, new HashMap());
    }


}
