/*
 * Builds report lines about ad campaigns and either hands each line to ReportManager's batch or
 * posts it to the analytics host. Each public method checks its inputs and appends fixed segments
 * and values into a StringBuffer. The values include campaign id, unit id or key, event type,
 * request ids, ad space and the DeviceUtils identifier. Every method then makes the same
 * batch-or-post choice. postReport sends one line through a ReportRequest. If the send fails, a
 * pooled task saves the line as a ReportRecord in ReportStore. Calls share no state beyond the
 * constant TAG and the singletons the code reaches.
 */
package com.mbridge.msdk.video.bt.module.report;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.db.ReportStore;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ReportRecord;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.report.ReportRequestBuilder;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import protect.runtime.strings.codec.impl.StringDecoder;
import protect.runtime.strings.codec.impl.TextDecoder;

/**
 * All members are static, so the class is used without an instance and keeps nothing between
 * calls.
 */
public class CampaignReporter {

    /**
     * Log tag used by postReport and its callbacks; it is decoded once, when the class loads.
     */
    private static final String TAG = TextDecoder.decode(new byte[]{}, 27);

    /**
     * Gives the anonymous callback classes in postReport the same log tag as the outer class.
     */
    public static String getTag() {
        return TAG;
    }


    /**
     * Reports one event for one campaign in a unit. It returns silently when context or campaign
     * is null or unitId is empty. Any Throwable thrown while building or sending is printed and
     * swallowed, so callers never see a failure.
     */
    public static void reportCampaignEvent(Context context, CampaignEx campaign, String unitId, int eventType) {
        try {
            if (context == null || campaign == null || TextUtils.isEmpty(unitId)) {
                return;
            }
            // Segments are appended in a fixed order. Each value sits between its own leading and
            // trailing constant, so moving an append changes the layout of the line.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(StringDecoder.decode(new byte[]{}, 102));
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 231)).append(DeviceUtils2.getDeviceInfo(context)).append(TextDecoder.decode(new byte[]{}, 39)).toString());
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 246)).append(unitId).append(TextDecoder.decode(new byte[]{}, 172)).toString());
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 141)).append(campaign.getId()).append(TextDecoder.decode(new byte[]{}, 194)).toString());
            stringBuffer.append(StringDecoder.decode(new byte[]{}, 145));
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 162)).append(eventType).append(TextDecoder.decode(new byte[]{}, 73)).toString());
            stringBuffer.append(StringDecoder.decode(new byte[]{}, 22));
            // Picks one of three constant segments by ad type: 287 selects the first, 94 the
            // second and any other value the third. The guard above has already ensured campaign
            // is non-null here.
            stringBuffer.append((campaign != null && campaign.getAdType() == 287) ? StringDecoder.decode(new byte[]{}, 78) : ((campaign != null && campaign.getAdType() == 94) ? StringDecoder.decode(new byte[]{}, 180) : TextDecoder.decode(new byte[]{}, 118)));
            // The end card segment is optional and is left out entirely when the URL is null or
            // empty. Otherwise the URL is URL-encoded first, so a space becomes + and & becomes
            // %26.
            String endcard_url = campaign.getendcard_url();
            if (!TextUtils.isEmpty(endcard_url)) {
                stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 62)).append(URLEncoder.encode(endcard_url)).append(TextDecoder.decode(new byte[]{}, 65)).toString());
            }
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 131)).append(com.mbridge.msdk.foundation.tools.DeviceUtils.getIdentifier()).append(TextDecoder.decode(new byte[]{}, 97)).toString());
            // CampaignEx
            if (campaign != null) {
                stringBuffer.append(TextDecoder.decode(new byte[]{}, 87));
                stringBuffer.append(campaign.getRequestId());
                stringBuffer.append(TextDecoder.decode(new byte[]{}, 234));
                stringBuffer.append(new StringBuilder(StringDecoder.decode(new byte[]{}, 28)).append(campaign.getRequestIdNotice()).toString());
                stringBuffer.append(TextDecoder.decode(new byte[]{}, 42));
                stringBuffer.append(campaign.getAdSpaceT());
            }
            // Report
            if (com.mbridge.msdk.foundation.same.report.ReportManager.getInstance().isBatchEnabled()) {
                com.mbridge.msdk.foundation.same.report.ReportManager.getInstance().addToBatch(stringBuffer.toString());
            } else {
                postReport(context, stringBuffer.toString(), unitId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like reportCampaignEvent but also takes a caller-supplied key, and that key, not
     * unitId, becomes postReport's third argument. The guard uses the non-short-circuit |, so both
     * isEmpty checks always run. It still returns when either key or unitId is empty.
     */
    public static void reportCampaignDetail(Context context, CampaignEx campaign, String key, String unitId, int eventType) {
        try {
            if (context == null || campaign == null || TextUtils.isEmpty(key) | TextUtils.isEmpty(unitId)) {
                return;
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(StringDecoder.decode(new byte[]{}, 175));
            stringBuffer.append(new StringBuilder(StringDecoder.decode(new byte[]{}, 162)).append(DeviceUtils2.getDeviceInfo(context)).append(TextDecoder.decode(new byte[]{}, 185)).toString());
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 134)).append(key).append(StringDecoder.decode(new byte[]{}, 71)).toString());
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 201)).append(campaign.getId()).append(StringDecoder.decode(new byte[]{}, 162)).toString());
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 12)).append(unitId).append(StringDecoder.decode(new byte[]{}, 86)).toString());
            stringBuffer.append(new StringBuilder(StringDecoder.decode(new byte[]{}, 5)).append(eventType).append(TextDecoder.decode(new byte[]{}, 179)).toString());
            // unitId is appended a second time here, in a different segment from the one above.
            stringBuffer.append(new StringBuilder(StringDecoder.decode(new byte[]{}, 8)).append(unitId).append(TextDecoder.decode(new byte[]{}, 0)).toString());
            stringBuffer.append(TextDecoder.decode(new byte[]{}, 79));
            if (!TextUtils.isEmpty(campaign.getendcard_url())) {
                stringBuffer.append(new StringBuilder(StringDecoder.decode(new byte[]{}, 85)).append(URLEncoder.encode(campaign.getendcard_url())).append(StringDecoder.decode(new byte[]{}, 97)).toString());
            }
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 43)).append(com.mbridge.msdk.foundation.tools.DeviceUtils.getIdentifier()).append(TextDecoder.decode(new byte[]{}, 76)).toString());
            // The three-way ad type choice (287, 94, other) comes after the identifier here, a
            // different position from reportCampaignEvent.
            stringBuffer.append((campaign != null && campaign.getAdType() == 287) ? StringDecoder.decode(new byte[]{}, 158) : ((campaign != null && campaign.getAdType() == 94) ? StringDecoder.decode(new byte[]{}, 67) : StringDecoder.decode(new byte[]{}, 249)));
            // CampaignEx
            if (campaign != null) {
                stringBuffer.append(StringDecoder.decode(new byte[]{}, 53));
                stringBuffer.append(campaign.getRequestId());
                stringBuffer.append(TextDecoder.decode(new byte[]{}, 212));
                stringBuffer.append(new StringBuilder(StringDecoder.decode(new byte[]{}, 166)).append(campaign.getRequestIdNotice()).toString());
                stringBuffer.append(TextDecoder.decode(new byte[]{}, 216));
                // Unlike reportCampaignEvent, the ad space value here gets its own leading
                // segment.
                stringBuffer.append(new StringBuilder(StringDecoder.decode(new byte[]{}, 187)).append(campaign.getAdSpaceT()).toString());
            }
            // Report
            if (com.mbridge.msdk.foundation.same.report.ReportManager.getInstance().isBatchEnabled()) {
                com.mbridge.msdk.foundation.same.report.ReportManager.getInstance().addToBatch(stringBuffer.toString());
            } else {
                // key is passed where postReport expects unitId, so the empty check and request
                // parameters in postReport apply to the key.
                postReport(context, stringBuffer.toString(), key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends one report line. When the SDK-wide application context is set, it replaces the passed
     * context for both the request and the failure-record database. The method returns without
     * sending when no context remains or when content or the third argument is empty.
     */
    private static void postReport(Context context, final String content, final String unitId) {
        if (com.mbridge.msdk.foundation.controller.SdkEnvironment.getInstance().getAppContext() != null) {
            context = com.mbridge.msdk.foundation.controller.SdkEnvironment.getInstance().getAppContext();
        }
        if (context == null || TextUtils.isEmpty(content) || TextUtils.isEmpty(unitId)) {
            return;
        }
        try {
            com.mbridge.msdk.foundation.same.net.request.BaseRequest baseRequest = new com.mbridge.msdk.foundation.same.report.callback.ReportRequest(context);
            // Parameters come from ReportRequestBuilder for the content, context and id. One extra
            // entry is added whose value is getReportParam from the unit cache settings.
            RequestParams params = ReportRequestBuilder.buildParams(content, context, unitId);
            params.add(TextDecoder.decode(new byte[]{}, 47), com.mbridge.msdk.videocommon.cache.UnitCacheManager.getInstance().getSettings().getReportParam());
            // A final copy, so the anonymous callback and runnable use the context chosen above.
            final Context appContext = context;
            // Posts to analyticsHost as read at send time. The failure path reads analyticsHost
            // again, so the stored URL is the host's value when the failure arrives.
            baseRequest.post(0, com.mbridge.msdk.foundation.same.net.cache.HostConfig.getInstance().analyticsHost, params, new com.mbridge.msdk.foundation.same.report.callback.StringCallback() {
                @Override
                public final void onFailed(final String str) {
                    // Store the failed report so it can be sent again later
                    Runnable runnable = new Runnable() {
                        @Override
                        public final void run() {
                            // The record keeps the exact line that was sent, the failure time in
                            // milliseconds, state 0, a constant type and the host URL. The event's
                            // own time is not recorded.
                            ReportRecord reportRecord = new ReportRecord();
                            reportRecord.setData(content);
                            reportRecord.setTime(System.currentTimeMillis());
                            reportRecord.setState(0);
                            reportRecord.setType(StringDecoder.decode(new byte[]{}, 75));
                            reportRecord.setUrl(com.mbridge.msdk.foundation.same.net.cache.HostConfig.getInstance().analyticsHost);
                            ReportStore.getInstance(com.mbridge.msdk.foundation.db.DatabaseHelper.getInstance(appContext)).insert(reportRecord);
                            // The failure message is only logged and is not written into the
                            // record.
                            Logger2.d(getTag(), str);
                        }
                    };
                    com.mbridge.msdk.foundation.same.task.ThreadPools.getExecutor().execute(runnable);
                }

                @Override
                public final void onSuccess(String str) {
                    // On success the response text is logged and nothing else happens.
                    Logger2.d(getTag(), str);
                }
            });
        } catch (Exception e3) {
            // Exceptions while building or posting the request land here. They are printed and
            // logged, and unlike the onFailed path, nothing is written to ReportStore.
            e3.printStackTrace();
            Logger2.d(TAG, e3.getMessage());
        }
    }


    /**
     * Reports a whole list of campaigns for a unit in one line. It returns early when context is
     * null, the list is null or empty, or unitId is empty.
     */
    public static void reportCampaignList(Context context, List<CampaignEx> campaignExList, String unitId) {
        try {
            if (context == null || campaignExList == null || campaignExList.size() <= 0 || TextUtils.isEmpty(unitId)) {
                return;
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(StringDecoder.decode(new byte[]{}, 41));
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 146)).append(DeviceUtils2.getDeviceInfo(context)).append(TextDecoder.decode(new byte[]{}, 154)).toString());
            stringBuffer.append(new StringBuilder(StringDecoder.decode(new byte[]{}, 249)).append(unitId).append(StringDecoder.decode(new byte[]{}, 239)).toString());
            // The ids are collected and appended through List.toString. For example, ids "11" and
            // "22" give [11, 22], and a null id appears as null.
            List arrayList = new ArrayList();
            for (int i = 0; i < campaignExList.size(); i++) {
                arrayList.add(campaignExList.get(i).getId());
            }
            stringBuffer.append(TextDecoder.decode(new byte[]{}, 72) + arrayList.toString() + StringDecoder.decode(new byte[]{}, 26));
            stringBuffer.append(StringDecoder.decode(new byte[]{}, 196));
            // Only the first campaign supplies ad type, identifier, request ids and ad space; the
            // other campaigns contribute only their ids.
            if (campaignExList.get(0) != null) {
                CampaignEx first = campaignExList.get(0);
                stringBuffer.append(TextDecoder.decode(new byte[]{}, 129));
                stringBuffer.append(TextDecoder.decode(new byte[]{}, 161));
                stringBuffer.append(TextDecoder.decode(new byte[]{}, 251) + first.getAdType() + TextDecoder.decode(new byte[]{}, 220));
                stringBuffer.append(StringDecoder.decode(new byte[]{}, 3) + com.mbridge.msdk.foundation.tools.DeviceUtils.getIdentifier() + TextDecoder.decode(new byte[]{}, 128));
                stringBuffer.append(StringDecoder.decode(new byte[]{}, 147));
                stringBuffer.append(first.getRequestId());
                stringBuffer.append(TextDecoder.decode(new byte[]{}, 202));
                stringBuffer.append(StringDecoder.decode(new byte[]{}, 147) + first.getRequestIdNotice());
                stringBuffer.append(TextDecoder.decode(new byte[]{}, 54));
                stringBuffer.append(StringDecoder.decode(new byte[]{}, 68));
                stringBuffer.append(first.getAdSpaceT());
            }
            // Report
            if (com.mbridge.msdk.foundation.same.report.ReportManager.getInstance().isBatchEnabled()) {
                com.mbridge.msdk.foundation.same.report.ReportManager.getInstance().addToBatch(stringBuffer.toString());
            } else {
                postReport(context, stringBuffer.toString(), unitId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * List variant that takes a key, and the key, not unitId, goes to postReport. The guard does
     * not reject an empty list. In that case arr is empty, get(0) below throws
     * IndexOutOfBoundsException, and the catch prints it, so nothing is sent.
     */
    public static void reportCampaignListDetail(Context context, List<CampaignEx> campaignExList, String key, String unitId) {
        try {
            if (context == null || campaignExList == null || TextUtils.isEmpty(key) | TextUtils.isEmpty(unitId)) {
                return;
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(StringDecoder.decode(new byte[]{}, 208));
            stringBuffer.append(new StringBuilder(StringDecoder.decode(new byte[]{}, 220)).append(DeviceUtils2.getDeviceInfo(context)).append(StringDecoder.decode(new byte[]{}, 36)).toString());
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 121)).append(key).append(TextDecoder.decode(new byte[]{}, 166)).toString());
            // Produces the same id-list format as reportCampaignList through Arrays.toString: ids
            // "11" and "22" yield [11, 22].
            String[] arr = new String[campaignExList.size()];
            for (int i = 0; i < campaignExList.size(); i++) {
                arr[i] = campaignExList.get(i).getId();
            }
            stringBuffer.append(StringDecoder.decode(new byte[]{}, 51) + Arrays.toString(arr) + StringDecoder.decode(new byte[]{}, 129));
            stringBuffer.append(TextDecoder.decode(new byte[]{}, 169) + unitId + StringDecoder.decode(new byte[]{}, 84));
            stringBuffer.append(TextDecoder.decode(new byte[]{}, 84));
            // Here the identifier is appended before the first campaign's fields, so it is present
            // even though the first-campaign block is conditional.
            stringBuffer.append(TextDecoder.decode(new byte[]{}, 149) + com.mbridge.msdk.foundation.tools.DeviceUtils.getIdentifier() + StringDecoder.decode(new byte[]{}, 123));
            if (campaignExList.get(0) != null) {
                CampaignEx first = campaignExList.get(0);
                stringBuffer.append(TextDecoder.decode(new byte[]{}, 144) + first.getAdType() + TextDecoder.decode(new byte[]{}, 147));
                stringBuffer.append(StringDecoder.decode(new byte[]{}, 16));
                stringBuffer.append(first.getRequestId());
                stringBuffer.append(StringDecoder.decode(new byte[]{}, 42));
                stringBuffer.append(StringDecoder.decode(new byte[]{}, 75) + first.getRequestIdNotice());
                stringBuffer.append(StringDecoder.decode(new byte[]{}, 142));
                // This variant also appends the first campaign's getMof_tplid value, which
                // reportCampaignList leaves out.
                stringBuffer.append(StringDecoder.decode(new byte[]{}, 134) + first.getMof_tplid());
                stringBuffer.append(TextDecoder.decode(new byte[]{}, 30));
                stringBuffer.append(
                        StringDecoder.decode(new byte[]{}, 218) + first.getAdSpaceT());
            }
            // Report
            if (com.mbridge.msdk.foundation.same.report.ReportManager.getInstance().isBatchEnabled()) {
                com.mbridge.msdk.foundation.same.report.ReportManager.getInstance().addToBatch(stringBuffer.toString());
            } else {
                postReport(context, stringBuffer.toString(), key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like reportCampaignEvent but takes no context. It uses the SDK-wide application
     * context and returns when that is not yet set. There is no end card segment and no 287/94
     * branch; the raw ad type number is appended instead, along with getMof_tplid.
     */
    public static void reportCampaign(CampaignEx campaign, String unitId, int eventType) {
        try {
            Context context = com.mbridge.msdk.foundation.controller.SdkEnvironment.getInstance().getAppContext();
            if (context == null || campaign == null || TextUtils.isEmpty(unitId)) {
                return;
            }
            // The buffer is created holding its first constant segment instead of appending it.
            StringBuffer stringBuffer = new StringBuffer(TextDecoder.decode(new byte[]{}, 20));
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 92)).append(DeviceUtils2.getDeviceInfo(context)).append(StringDecoder.decode(new byte[]{}, 178)).toString());
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 2)).append(unitId).append(TextDecoder.decode(new byte[]{}, 103)).toString());
            stringBuffer.append(new StringBuilder(StringDecoder.decode(new byte[]{}, 254)).append(campaign.getId()).append(TextDecoder.decode(new byte[]{}, 179)).toString());
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 191)).append(eventType).append(TextDecoder.decode(new byte[]{}, 177)).toString());
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 174)).append(campaign.getMof_tplid()).append(TextDecoder.decode(new byte[]{}, 65)).toString());

            stringBuffer.append(StringDecoder.decode(new byte[]{}, 3));
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 84)).append(com.mbridge.msdk.foundation.tools.DeviceUtils.getIdentifier()).append(StringDecoder.decode(new byte[]{}, 33)).toString());
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 32)).append(campaign.getAdType()).append(StringDecoder.decode(new byte[]{}, 98)).toString());

            stringBuffer.append(StringDecoder.decode(new byte[]{}, 0));
            stringBuffer.append(campaign.getRequestId());
            stringBuffer.append(TextDecoder.decode(new byte[]{}, 25));
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 72)).append(campaign.getRequestIdNotice()).toString());

            stringBuffer.append(StringDecoder.decode(new byte[]{}, 222));
            stringBuffer.append(new StringBuilder(TextDecoder.decode(new byte[]{}, 52)).append(campaign.getAdSpaceT()).toString());

            // The same batch-or-post choice as the other report methods. Here the context passed
            // to postReport is already the application context.
            if (com.mbridge.msdk.foundation.same.report.ReportManager.getInstance().isBatchEnabled()) {
                com.mbridge.msdk.foundation.same.report.ReportManager.getInstance().addToBatch(stringBuffer.toString());
            } else {
                postReport(context, stringBuffer.toString(), unitId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
