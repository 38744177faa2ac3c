/*
 * Builds analytics report strings for video ad campaigns, playback events and pairs of URL lists,
 * then delivers each one in one of two ways: it queues the string with ReportManager when batching
 * is enabled, or it posts it straight to the analytics host. Each public method checks its
 * required arguments and joins fields between decoded text pieces with a StringBuilder, then takes
 * the same queue-or-post branch. reportCampaign reads the fields out of a CampaignEx and passes
 * them to reportCampaignDetails. Every exception is swallowed, so callers get no signal whether a
 * report went out.
 */
package com.mbridge.msdk.video.module.report;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.net.cache.HostConfig;
import com.mbridge.msdk.foundation.same.net.request.BaseRequest;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.report.ReportManager;
import com.mbridge.msdk.foundation.same.report.ReportRequestBuilder;
import com.mbridge.msdk.foundation.same.report.callback.ReportRequest;
import com.mbridge.msdk.foundation.same.report.callback.StringCallback;
import com.mbridge.msdk.foundation.tools.UrlUtils;
import com.mbridge.msdk.videocommon.cache.UnitCacheManager;

import obfuscation.strings.runtime.decoder.decoder.StringDecoder;
import obfuscation.strings.runtime.decoder.decoder.StringDecoder2;

public final class VideoReportHelper {
    /**
     * Sends the built parameters with a ReportRequest to HostConfig's analytics host after adding
     * one more parameter whose value comes from the unit cache settings; a null argument does
     * nothing. Both callbacks ignore their result and any exception is swallowed, so the post is
     * fire-and-forget.
     */
    private static void postRequest(RequestParams requestParams) {
        if (requestParams == null) {
            return;
        }
        try {
            BaseRequest reportRequest = new ReportRequest(SdkEnvironment.getInstance().getAppContext());
            requestParams.addParam(StringDecoder2.decode(new byte[]{},105), UnitCacheManager.getInstance().getSettings().getParamValue());
            reportRequest.post(0, HostConfig.getInstance().analyticsHost, requestParams, new StringCallback() {
                @Override
                public final void onFailed(String message) {
                }

                @Override
                public final void onSuccess(String response) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Reports a campaign for a unit; nothing happens when unitId is empty or campaignEx is null.
     * Every field starts as the empty string held in adId, so templateUrl and templateType stay
     * empty when the campaign has no reward template mode.
     */
    public static void reportCampaign(String unitId, CampaignEx campaignEx, int code, String unitType) {
        String adId = "";
        if (!TextUtils.isEmpty(unitId) && campaignEx != null) {
            String requestId = adId;
            String id = requestId;
            String adSource = id;
            String templateUrl = adSource;
            String templateType = templateUrl;
            try {
                requestId = campaignEx.getRequestId();
                id = campaignEx.getId();
                adSource = campaignEx.getRequestIdNotice();
                CampaignEx.RewardTemplateMode rewardTemplateMode = campaignEx.getRewardTemplateMode();
                if (rewardTemplateMode != null) {
                    templateUrl = rewardTemplateMode.getTemplateUrl();
                    templateType = String.valueOf(rewardTemplateMode.getTemplateType());
                    // A non-empty template URL is passed through UrlUtils.encode before reporting;
                    // an empty or null one is reported as the empty string.
                    templateUrl = !TextUtils.isEmpty(templateUrl)
                            ? UrlUtils.encode(templateUrl, StringDecoder2.decode(new byte[]{},201)) : adId;
                }
            } catch (Exception e) {
                // Empty ids make the report below a no-op
                reportCampaignDetails(unitId, "", "", "", code, unitType, "", "");
                return;
            } catch (Throwable th) {
                // Only non-Exception throwables such as Error reach here, since Exception is
                // caught first; whatever fields were read before the failure are still reported
                // before rethrowing.
                reportCampaignDetails(unitId, requestId, id, adSource, code, unitType, templateUrl, templateType);
                throw th;
            }
            // Normal path: every field was read from the campaign without failure.
            reportCampaignDetails(unitId, requestId, id, adSource, code, unitType, templateUrl, templateType);
        }
    }

    /**
     * Builds and delivers a campaign report only when unitId, requestId, id and noticeUrl are all
     * non-empty; reportCampaign passes the campaign's request-id notice as noticeUrl. The other
     * text fields are unchecked, and StringBuilder appends a null String as the four letters null,
     * so a null unitType appears that way in the report.
     */
    private static void reportCampaignDetails(String unitId, String requestId, String id, String noticeUrl, int code, String unitType, String templateUrl, String templateType) {
        if (!TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(noticeUrl)) {
            try {
                // Fields go in this fixed order, each after its own decoded piece: requestId, id,
                // noticeUrl, code, unitId, unitType, templateUrl, templateType.
                StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{},34));
                sb.append(requestId);
                sb.append(StringDecoder2.decode(new byte[]{},149));
                sb.append(id);
                sb.append(StringDecoder2.decode(new byte[]{},4));
                sb.append(noticeUrl);
                sb.append(StringDecoder2.decode(new byte[]{},119));
                sb.append(code);
                sb.append(StringDecoder2.decode(new byte[]{},148));
                sb.append(unitId);
                sb.append(StringDecoder.decode(new byte[]{},195));
                sb.append(unitType);
                sb.append(StringDecoder2.decode(new byte[]{},148));
                sb.append(templateUrl);
                sb.append(StringDecoder.decode(new byte[]{},235));
                sb.append(templateType);
                // While batching is on the report is queued instead of sent
                if (ReportManager.getInstance().isBatchEnabled()) {
                    ReportManager.getInstance().addReport(sb.toString());
                } else {
                    // A null result from ReportRequestBuilder.build drops the report with no
                    // retry.
                    RequestParams params = ReportRequestBuilder.build(sb.toString(), SdkEnvironment.getInstance().getAppContext(), unitId);
                    if (params != null) {
                        postRequest(params);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reports a playback event; unitId, requestId, trackUrl and eventType must be non-empty or
     * nothing is sent. userId, adSource, requestIdNotice and error are unchecked, and a null one
     * is appended as the text null. The string holds requestId, trackUrl, eventType, userId,
     * unitId, adSource, requestIdNotice and error in that order.
     */
    public static void reportPlayEvent(String unitId, String requestId, String requestIdNotice, String userId, String adSource, String trackUrl, String eventType, String error) {
        if (!TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(trackUrl) && !TextUtils.isEmpty(eventType)) {
            try {
                StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{},210));
                sb.append(requestId);
                sb.append(StringDecoder.decode(new byte[]{},148));
                sb.append(trackUrl);
                sb.append(StringDecoder2.decode(new byte[]{},197));
                sb.append(eventType);
                sb.append(StringDecoder.decode(new byte[]{},152));
                sb.append(userId);
                sb.append(StringDecoder.decode(new byte[]{},184));
                sb.append(unitId);
                sb.append(StringDecoder.decode(new byte[]{},28));
                sb.append(adSource);
                sb.append(StringDecoder.decode(new byte[]{},83));
                sb.append(requestIdNotice);
                sb.append(StringDecoder2.decode(new byte[]{},89));
                sb.append(error);
                // Same delivery branch as reportCampaignDetails: queue when batching is on,
                // otherwise build parameters and post them unless the builder returns null.
                if (ReportManager.getInstance().isBatchEnabled()) {
                    ReportManager.getInstance().addReport(sb.toString());
                } else {
                    RequestParams params = ReportRequestBuilder.build(sb.toString(), SdkEnvironment.getInstance().getAppContext(), unitId);
                    if (params != null) {
                        postRequest(params);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reports two URL lists for one request; both arrays must be non-null and non-empty, and
     * unitId and requestId must be non-empty. req_spe_cmd and slotCode are written unchecked, so a
     * null one becomes the text null.
     */
    public static void reportBatchEvent(String unitId, String requestId, String req_spe_cmd, String slotCode, String[] noticeUrl, String[] clickUrl) {
        if (!TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(requestId) && noticeUrl != null && noticeUrl.length != 0 && clickUrl != null && clickUrl.length != 0) {
            try {
                StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{},221));
                sb.append(StringDecoder2.decode(new byte[]{},217));
                sb.append(req_spe_cmd);
                sb.append(StringDecoder2.decode(new byte[]{},158));
                sb.append(StringDecoder.decode(new byte[]{},160));
                sb.append(requestId);
                sb.append(StringDecoder2.decode(new byte[]{},205));
                sb.append(StringDecoder.decode(new byte[]{},103));
                sb.append(unitId);
                sb.append(StringDecoder.decode(new byte[]{},15));
                sb.append(StringDecoder.decode(new byte[]{},245));
                sb.append(slotCode);
                sb.append(StringDecoder.decode(new byte[]{},78));
                // Join the non-empty entries with a separator
                String imps = "";
                // A separator follows a non-empty entry unless it sits at the last index, and
                // empty entries add nothing. For {"a", "", "b"}, index 0 gives a plus separator,
                // index 1 is skipped and index 2 gives b, yielding a, separator, b. An array whose
                // entries are all empty yields the empty string, and the report still goes out.
                for (int i = 0; i < noticeUrl.length; i++) {
                    String imp = noticeUrl[i];
                    if (!TextUtils.isEmpty(imp)) {
                        imps = imps + imp;
                        if (i < noticeUrl.length - 1) {
                            imps = imps + StringDecoder.decode(new byte[]{},164);
                        }
                    }
                }
                sb.append(StringDecoder2.decode(new byte[]{},175));
                sb.append(imps);
                sb.append(StringDecoder.decode(new byte[]{},148));
                String clicks = "";
                // clickUrl is joined by the same rule with its own decoded separator.
                for (int j = 0; j < clickUrl.length; j++) {
                    String click = clickUrl[j];
                    if (!TextUtils.isEmpty(click)) {
                        clicks = clicks + click;
                        if (j < clickUrl.length - 1) {
                            clicks = clicks + StringDecoder2.decode(new byte[]{},246);
                        }
                    }
                }
                sb.append(StringDecoder2.decode(new byte[]{},251));
                sb.append(clicks);
                // Returning here keeps a queued report from also being posted.
                if (ReportManager.getInstance().isBatchEnabled()) {
                    ReportManager.getInstance().addReport(sb.toString());
                    return;
                }
                RequestParams params = ReportRequestBuilder.build(sb.toString(), SdkEnvironment.getInstance().getAppContext(), unitId);
                if (params != null) {
                    postRequest(params);
                }
            } catch (Exception e) {
            }
        }
    }
}
