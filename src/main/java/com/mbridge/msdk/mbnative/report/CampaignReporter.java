/*
 * Builds text reports for native ad events and for lists of campaigns, and sends them. Each of the
 * two static methods assembles one payload string in a StringBuffer from fixed pieces returned by
 * helper calls and from values such as the device tag, unit id, current time and campaign fields,
 * in a fixed order. When ReportManager says batching is enabled, the payload is only queued there.
 * Otherwise it is posted at once to the analytics host from HostConfig, and a failed post is
 * stored as a ReportRecord through ReportStore. Exceptions are caught inside each method, so
 * reporting does not interrupt the caller.
 */
package com.mbridge.msdk.mbnative.report;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.db.ReportStore;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.ReportRecord;
import com.mbridge.msdk.foundation.same.SdkGlobals;
import com.mbridge.msdk.foundation.same.net.cache.HostConfig;
import com.mbridge.msdk.foundation.same.net.request.BaseRequest;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.report.ReportManager;
import com.mbridge.msdk.foundation.same.report.ReportRequestBuilder;
import com.mbridge.msdk.foundation.same.report.callback.ReportRequest;
import com.mbridge.msdk.foundation.same.report.callback.StringCallback;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger;
import com.mbridge.msdk.out.Campaign;

import java.util.List;

import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92;
import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u8975u8070u6b1au8070u7e92_2;

/**
 * Helper class for reporting native campaign events.
 * Builds the report string and either hands it to ReportManager or posts it via ReportRequest.
 */
public final class CampaignReporter {

    /**
     * Reports a single event for a unit, optionally with campaign details.
     */
    public static void reportEvent(Context context, String event, String unitId, boolean isFirst, CampaignEx campaign) {
        // The outer try catches Throwable, so a failure anywhere in building or sending ends the
        // call after printing the stack trace and nothing is thrown to the caller.
        try {
            // A missing context, event or unit id sends nothing, so unitId is non-empty at every
            // later step of this method.
            if (context == null || TextUtils.isEmpty(event) || TextUtils.isEmpty(unitId)) {
                return;
            }
            // Values are appended between fixed pieces in a fixed order; moving an append changes
            // the order of fields in the sent text.
            StringBuffer sbReport = new StringBuffer();

            sbReport.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 3));
            sbReport.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 103) + DeviceUtils.getDeviceTag(context)
                    + u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 177));
            sbReport.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 214) + unitId
                    + u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 215));
            // Milliseconds since the epoch, taken once when the report is built rather than when
            // it is sent.
            long time = System.currentTimeMillis();
            sbReport.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 96) + time
                    + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 186));

            // Offer id, ad type, request id and request id notice are added only when a campaign
            // is given; with a null campaign the report goes from the time straight to the cached
            // unit value.
            if (campaign != null) {
                String offerIdStr = u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 17) + campaign.getId()
                        + u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 32);
                sbReport.append(offerIdStr);
                String adTypeStr = u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 192) + campaign.getAdType()
                        + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 33);
                sbReport.append(adTypeStr);
                // The request id and its notice are concatenated as returned, so a null value
                // appears in the payload as the text null.
                String requestId = campaign.getRequestId();
                String requestIdStr = u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 221) + requestId;
                sbReport.append(requestIdStr);
                sbReport.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 36));
                String requestIdNotice = campaign.getRequestIdNotice();
                String requestIdNoticeStr = u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 247) + requestIdNotice
                        + u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 27);
                sbReport.append(requestIdNoticeStr);
            }
            if (!TextUtils.isEmpty(unitId)) {
                // The value cached for this unit in SdkEnvironment.valueCache is used; an absent
                // or empty entry appends an empty string between the fixed pieces instead of null.
                String valueCacheUnitId = SdkEnvironment.valueCache.get(unitId);
                String unitIdStr = u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 193) +
                        (TextUtils.isEmpty(valueCacheUnitId) ? "" : valueCacheUnitId)
                        + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 8);
                sbReport.append(unitIdStr);
            }
            // Each of the two global extra values is appended only when it is non-empty, so an
            // unset global leaves no piece at all in the payload.
            if (!TextUtils.isEmpty(SdkGlobals.reportExtraFirst)) {
                sbReport.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 44) + SdkGlobals.reportExtraFirst
                        + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 92));
            }
            if (!TextUtils.isEmpty(SdkGlobals.reportExtraSecond)) {
                sbReport.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 204) + SdkGlobals.reportExtraSecond
                        + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 85));
            }
            // isFirst adds one fixed piece that carries no value; when it is false nothing is
            // added.
            if (isFirst) {
                sbReport.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 50));
            }
            // The event name is the last value appended, after all optional pieces.
            String eventStr = u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 157) + event;
            sbReport.append(eventStr);

            // Either queue the report or post it now; a failed post is saved to the database.
            if (ReportManager.getInstance().isBatchEnabled()) {
                ReportManager.getInstance().addReport(sbReport.toString());
            } else {
                String report = sbReport.toString();
                // Given the guard at the start and the non-empty event appended last, context is
                // non-null and the report is non-empty here.
                if (context == null || TextUtils.isEmpty(report)) return;
                try {
                    BaseRequest request = new ReportRequest(context);
                    // ReportRequestBuilder turns the payload and context into request parameters;
                    // results arrive through the callback below.
                    RequestParams params = ReportRequestBuilder.buildParams(report, context);
                    request.post(0, HostConfig.getInstance().analyticsHost, params, new StringCallback() {
                        @Override
                        public final void onSuccess(String result) {
                            Logger.d(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 132), result);
                        }

                        @Override
                        public final void onFailed(String reason) {
                            // On failure the payload is saved as a ReportRecord with status 0, the
                            // failure time rather than the build time, and the analytics host as
                            // read at failure time.
                            ReportRecord record = new ReportRecord();
                            record.setReportData(report);
                            record.setTimestamp(System.currentTimeMillis());
                            record.setStatus(0);
                            record.setType(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 83));
                            record.setUrl(HostConfig.getInstance().analyticsHost);
                            ReportStore.getInstance(DatabaseHelper.getInstance(context))
                                    .insert(record);
                            Logger.d(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 103), reason);
                        }
                    });
                } catch (Exception e) {
                    // An exception while building or starting the request is only printed and
                    // logged; unlike a failed post, the payload is not saved to the database.
                    e.printStackTrace();
                    Logger.d(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 150), e.getMessage());
                }
            }
        } catch (Throwable e) {
            // Errors while building the payload end up here and nothing is sent or saved.
            e.printStackTrace();
        }
    }

    /**
     * Reports a list of campaigns for a unit.
     */
    public static void reportCampaigns(Context context, List<Campaign> campaigns, String unitId) {
        try {
            // A null or empty list, or a missing context or unit id, sends nothing, so the later
            // branches always see at least one campaign.
            if (context == null || campaigns == null || campaigns.size() <= 0 || TextUtils.isEmpty(unitId)) {
                return;
            }

            // The payload starts with a fixed piece, then the time, the first campaign's id, the
            // device tag and the unit id, in that order.
            StringBuffer reportString = new StringBuffer();
            reportString.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 218));

            long time = System.currentTimeMillis();
            String str = u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 68) + time
                    + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 211);
            reportString.append(str);

            if (campaigns != null && campaigns.size() > 0) {
                // Only the first campaign's id is appended, whatever the list size; for a list of
                // three, the second and third add nothing to the payload.
                Campaign campaign = campaigns.get(0);
                String ids = u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 198) + campaign.getId()
                        + u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 193);
                reportString.append(ids);
            }

            String messageId = u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 29) + DeviceUtils.getDeviceTag(context)
                    + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 99);
            reportString.append(messageId);
            String systemVersion = u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 7) + unitId
                    + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 37);
            reportString.append(systemVersion);

            // The first element must be a CampaignEx, or the cast throws and the outer catch drops
            // the report. Both branches append the same fields of the first campaign (bid piece,
            // rtins type, request id, notice) but with different fixed pieces; this one serves
            // lists of two or more.
            if (campaigns != null && campaigns.size() > 1) {
                CampaignEx ex = (CampaignEx) campaigns.get(0);
                if (ex.isBidCampaign()) {
                    reportString.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 95));
                }
                // The rtins type is written between two fixed pieces only when
                // DensityUtils.hasRtinsType accepts the campaign; otherwise none of the three
                // appends happen.
                if (DensityUtils.hasRtinsType(ex)) {
                    reportString.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 94));
                    reportString.append(ex.getRtinsType());
                    reportString.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 96));
                }
                String requestId = ex.getRequestId();
                String requestIdStr = u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 254) + requestId
                        + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 169);
                reportString.append(requestIdStr);
                String requestIdNotice = ex.getRequestIdNotice();
                String requestIdNoticeStr = u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 180) + requestIdNotice;
                reportString.append(requestIdNoticeStr);
            } else if (campaigns.size() == 1) {
                CampaignEx ex = (CampaignEx) campaigns.get(0);
                if (ex.isBidCampaign()) {
                    reportString.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 141));
                }
                if (DensityUtils.hasRtinsType(ex)) {
                    reportString.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 140));
                    reportString.append(ex.getRtinsType());
                    reportString.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 225));
                }
                String requestId = ex.getRequestId();
                String requestIdStr = u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 190) + requestId
                        + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 176);
                reportString.append(requestIdStr);
                String requestIdNotice = ex.getRequestIdNotice();
                // The request id notice ends the payload in this branch, with no fixed piece after
                // it.
                String requestIdNoticeStr = u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 106) + requestIdNotice;
                reportString.append(requestIdNoticeStr);
            }

            // Either queue the report or post it now; a failed post is saved to the database.
            if (ReportManager.getInstance().isBatchEnabled()) {
                ReportManager.getInstance().addReport(reportString.toString());
            } else {
                String report = reportString.toString();
                if (context == null || TextUtils.isEmpty(report) || TextUtils.isEmpty(unitId)) return;
                try {
                    BaseRequest request = new ReportRequest(context);
                    // Unlike reportEvent, the unit id is passed to buildParamsForUnit along with
                    // the payload and context.
                    RequestParams params = ReportRequestBuilder.buildParamsForUnit(report, context, unitId);
                    request.post(0, HostConfig.getInstance().analyticsHost, params, new StringCallback() {
                        @Override
                        public final void onSuccess(String result) {
                            Logger.d(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 161), result);
                        }

                        @Override
                        public final void onFailed(String reason) {
                            // A failed post is saved the same way as in reportEvent, but with this
                            // method's own fixed type piece.
                            ReportRecord record = new ReportRecord();
                            record.setReportData(report);
                            record.setTimestamp(System.currentTimeMillis());
                            record.setStatus(0);
                            record.setType(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 56));
                            record.setUrl(HostConfig.getInstance().analyticsHost);
                            ReportStore.getInstance(DatabaseHelper.getInstance(context))
                                    .insert(record);
                            Logger.d(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 56), reason);
                        }
                    });
                } catch (Exception e) {
                    // A failure before or while starting the post is printed and logged only; the
                    // payload is not stored.
                    e.printStackTrace();
                    Logger.d(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 133), e.getMessage());
                }
            }
        } catch (Throwable e) {
            // Errors here include a failed cast of the first campaign; the report is then dropped.
            e.printStackTrace();
        }
    }
}
