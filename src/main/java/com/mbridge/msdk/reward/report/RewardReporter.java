/*
 * Builds analytics report strings for rewarded-ad events (campaign info, batch shows, reward
 * results and clicks) and either queues them with ReportManager when it is in batch mode or posts
 * them to HostConfig's analytics host. Each builder appends labeled fragments from CampaignEx,
 * device info and the unit id to a StringBuffer, and adds a template-type field only when
 * getTemplateType yields something other than -1. The two private senders post through
 * ReportRequest and, on failure, store the payload as a ReportRecord in ReportStore on a pool
 * thread. reportStoredRecords gathers stored rows from DatabaseManager into one post. The static
 * lastRequestId is shared state that stops repeat batch-show reports.
 */
package com.mbridge.msdk.reward.report;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.db.DatabaseManager;
import com.mbridge.msdk.foundation.db.ReportStore;
import com.mbridge.msdk.foundation.entity.AdRequestInfo;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.RecordFormatter;
import com.mbridge.msdk.foundation.entity.ReportRecord;
import com.mbridge.msdk.foundation.same.SdkConstants;
import com.mbridge.msdk.foundation.same.net.cache.HostConfig;
import com.mbridge.msdk.foundation.same.net.request.BaseRequest;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.report.ReportDispatcher;
import com.mbridge.msdk.foundation.same.report.ReportManager;
import com.mbridge.msdk.foundation.same.report.ReportRequestBuilder;
import com.mbridge.msdk.foundation.same.report.callback.ReportRequest;
import com.mbridge.msdk.foundation.same.report.callback.StringCallback;
import com.mbridge.msdk.foundation.same.task.ThreadPools;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.foundation.tools.SwitchConfig;
import com.mbridge.msdk.videocommon.cache.UnitCacheManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92;
import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u8975u8070u6b1au8070u7e92_2;

/**
 * All members are static, so every caller shares the single lastRequestId value and the same log
 * tag.
 */
public class RewardReporter {
   /**
    * Log tag used by every method and by the anonymous callbacks, which reach it through getTag.
    */
   private static final String logTag = u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 194);
   /**
    * Request id of the first campaign in the last batch that reportBatchShow accepted. It starts
    * empty, so the first batch always passes the duplicate check.
    */
   private static String lastRequestId = "";

   /**
    * Gives the anonymous StringCallback and Runnable classes below the shared log tag.
    */
   public static String getTag() {
      return logTag;
   }

   /**
    * Reports one campaign for a unit. It returns quietly when context or campaign is null or
    * unitId is empty. Any Throwable raised while building or sending is printed and swallowed, so
    * a reporting problem never reaches the ad flow that called it.
    */
   public static void reportCampaignInfo(Context context, CampaignEx campaign, String unitId) {
      try {
         if (context == null || campaign == null || TextUtils.isEmpty(unitId)) {
            return;
         }

         // The payload is a chain of prefix, value and suffix fragments, and the order of the
         // appends fixes the order of fields in the report.
         StringBuffer rFb = new StringBuffer();
         rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 181));
         rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 154))
            .append(System.currentTimeMillis())
            .append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 237))
            .toString());
         if (campaign != null) {
            rFb.append(new StringBuilder(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 1))
               .append(campaign.getId())
               .append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 109))
               .toString());
         }

         rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 110))
            .append(DeviceUtils2.getDeviceInfo(context))
            .append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 239))
            .toString());
         rFb.append(new StringBuilder(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 97))
            .append(unitId)
            .append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 36))
            .toString());
         // The rtins type is written only when DensityUtils.hasRtinsType says the campaign carries
         // one. Otherwise the field is left out entirely.
         if (DensityUtils.hasRtinsType(campaign)) {
            rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 240));
            rFb.append(campaign.getRtinsType());
            rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 128));
         }

         // Exactly one of two fixed fragments is appended, so every report carries the bid flag
         // whichever way it goes.
         if (campaign.isBidCampaign()) {
            rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 34));
         } else {
            rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 58));
         }

         if (campaign != null) {
            rFb.append(new StringBuilder(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 9))
               .append(campaign.getRequestId())
               .append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 62))
               .toString());
            rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 80))
               .append(campaign.getRequestIdNotice())
               .append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 178))
               .toString());
            rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 69))
               .append(campaign.getAdSpaceT())
               .toString());
         }

         // The template type needs a reward template mode. A failure while computing it is
         // swallowed so the rest of the report still goes out, and a result of -1 leaves the field
         // out.
         if (campaign != null && campaign.getRewardTemplateMode() != null) {
            try {
               int t = getTemplateType(campaign, campaign.getRewardTemplateMode().getTemplateUrl());
               if (t != -1) {
                  rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 137)).append(t);
               }
            } catch (Exception ignored) {
            }
         }

         // In batch mode the report is queued instead of being sent right away
         if (ReportManager.getInstance().isBatchMode()) {
            ReportManager.getInstance().addReport(rFb.toString());
         } else {
            // The unit id is passed on so the request parameters are built with it; see
            // sendReportWithUnitId.
            sendReportWithUnitId(context, rFb.toString(), unitId);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * Sends the stored records in one post. It reads six record categories by fixed query keys,
    * formats each category with its own RecordFormatter method, and joins the non-empty results in
    * the order bar, web, order, track, image, resource. It does nothing when context is null,
    * unitId is empty or the database count is zero. It ignores batch mode, and a failed post here
    * is only logged, not written back.
    */
   public static void reportStoredRecords(Context context, String unitId) {
      if (context != null) {
         try {
            DatabaseManager dbm = DatabaseManager.getInstance(DatabaseHelper.getInstance(context));
            // The count check skips all six queries when the database holds nothing.
            if (!TextUtils.isEmpty(unitId) && dbm != null && dbm.getCount() > 0) {
               List<RecordFormatter> barList = dbm.query(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 102));
               List<RecordFormatter> webList = dbm.query(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 30));
               List<RecordFormatter> trackList = dbm.query(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 136));
               List<RecordFormatter> orderList = dbm.query(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 229));
               List<RecordFormatter> imageList = dbm.query(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 6));
               List<RecordFormatter> resourceList = dbm.query(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 217));
               // A formatter may return an empty string for its category. The checks below drop
               // such strings, so only categories with content reach the payload.
               String strBar = RecordFormatter.formatBar(barList);
               String strWeb = RecordFormatter.formatWeb(webList);
               String strOrder = RecordFormatter.formatOrder(orderList);
               String strTrack = RecordFormatter.formatTrack(trackList);
               String strImage = RecordFormatter.formatImage(imageList);
               String strResource = RecordFormatter.formatResource(resourceList);
               StringBuilder sb = new StringBuilder();
               if (!TextUtils.isEmpty(strBar)) {
                  sb.append(strBar);
               }

               if (!TextUtils.isEmpty(strWeb)) {
                  sb.append(strWeb);
               }

               if (!TextUtils.isEmpty(strOrder)) {
                  sb.append(strOrder);
               }

               if (!TextUtils.isEmpty(strTrack)) {
                  sb.append(strTrack);
               }

               if (!TextUtils.isEmpty(strImage)) {
                  sb.append(strImage);
               }

               if (!TextUtils.isEmpty(strResource)) {
                  sb.append(strResource);
               }

               // When all six categories format to empty strings, nothing is posted.
               if (!TextUtils.isEmpty(sb.toString())) {
                  String reportData = sb.toString();
                  if (context != null && !TextUtils.isEmpty(reportData) && !TextUtils.isEmpty(unitId)) {
                     try {
                        BaseRequest request = new ReportRequest(context);
                        RequestParams requestParams = ReportRequestBuilder.buildWithUnitId(reportData, context, unitId);
                        // Adds the report parameter from the unit cache setting, as both private
                        // senders do.
                        requestParams.addParam(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 43), UnitCacheManager.getInstance().getSetting().getReportParam());
                        // Both outcomes are only logged. Unlike the private senders, this path
                        // does not store a failed payload for a later retry.
                        request.post(0, HostConfig.getInstance().analyticsHost, requestParams, new StringCallback() {
                           @Override
                           public void onFailed(String msg) {
                              Logger2.d(RewardReporter.getTag(), msg);
                           }

                           @Override
                           public void onSuccess(String msg) {
                              Logger2.d(RewardReporter.getTag(), msg);
                           }
                        });
                     } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.d(RewardReporter.logTag, e.getMessage());
                     }
                  }
               }
            }
         } catch (Exception e) {
            // Exceptions from the database queries or the formatting are printed and swallowed.
            e.printStackTrace();
         }
      }
   }

   /**
    * Posts one report built with the unit id. It skips null context and empty data or unit id.
    * Exceptions thrown while building or posting are logged, not rethrown. On failure the payload
    * is kept as a ReportRecord with the current time, a fixed type and the analytics host, so it
    * can be read back for a later send.
    */
   private static void sendReportWithUnitId(Context context, String reportData, String unitId) {
      if (context != null && !TextUtils.isEmpty(reportData) && !TextUtils.isEmpty(unitId)) {
         try {
            BaseRequest request = new ReportRequest(context);
            RequestParams requestParams = ReportRequestBuilder.buildWithUnitId(reportData, context, unitId);
            requestParams.addParam(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 11), UnitCacheManager.getInstance().getSetting().getReportParam());
            // The callback runs after the post completes. It captures reportData and context from
            // the enclosing parameters.
            request.post(0, HostConfig.getInstance().analyticsHost, requestParams, new StringCallback() {
               @Override
               public void onFailed(String msg) {
                  // Keep the failed report in the database so it can be sent later
                  ThreadPools.getExecutor().execute(new Runnable() {
                     @Override
                     public void run() {
                        ReportRecord record = new ReportRecord();
                        record.setData(reportData);
                        record.setTimestamp(System.currentTimeMillis());
                        record.setState(0);
                        record.setType(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 204));
                        // The host is read again when the failure arrives, so the record holds
                        // whatever host HostConfig has at that moment.
                        record.setUrl(HostConfig.getInstance().analyticsHost);
                        ReportStore reportStore = ReportStore.getInstance(DatabaseHelper.getInstance(context));
                        reportStore.insert(record);
                        Logger2.d(RewardReporter.getTag(), msg);
                     }
                  });
               }

               @Override
               public void onSuccess(String msg) {
                  Logger2.d(RewardReporter.getTag(), msg);
               }
            });
         } catch (Exception e) {
            e.printStackTrace();
            Logger2.d(logTag, e.getMessage());
         }
      }
   }

   /**
    * Reports that a whole list of campaigns was shown in one session. The session id is always
    * logged first. Nothing more happens when context or the list is null or unitId is empty. With
    * an empty list the header is built but never sent, because the send sits inside the non-empty
    * branch. Exceptions are printed only in debug builds.
    */
   public static void reportBatchShow(Context context, List<CampaignEx> campaignExList, String unitId, long sessionId) {
      Logger2.logInfo(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 149), new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 172)).append(sessionId).toString());
      if (context != null && campaignExList != null) {
         try {
            if (!TextUtils.isEmpty(unitId)) {
               // Skip a batch whose request id was already reported
               if (campaignExList.size() > 0) {
                  // Only the immediately previous request id is remembered. The sequence r1, r1,
                  // r2, r1 reports the first, third and fourth calls and skips the second.
                  String ri = campaignExList.get(0).getRequestId();
                  if (!TextUtils.isEmpty(lastRequestId) && ri.equals(lastRequestId)) {
                     return;
                  }

                  // lastRequestId is updated before the report is built or sent, so a later call
                  // with the same request id returns early even if this call fails further on.
                  lastRequestId = ri;
               }

               // The header holds fixed fragments, the current time, device info, the unit id and
               // the session id, in that order.
               StringBuffer rFb = new StringBuffer();
               rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 38));
               rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 122));
               rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 142));
               rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 6))
                  .append(System.currentTimeMillis())
                  .append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 32))
                  .toString());
               rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 113));
               rFb.append(DeviceUtils2.getDeviceInfo(context));
               rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 195));
               rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 98));
               rFb.append(unitId);
               rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 63));
               rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 248));
               rFb.append(sessionId);
               rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 118));
               if (campaignExList != null && campaignExList.size() > 0) {
                  rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 166));
                  StringBuilder rItb = new StringBuilder(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 88));

                  // This loop fills two parallel lists: campaign ids go into rFb and rtins types
                  // into rItb. Every element except the last is followed by a separator, and the
                  // last one is followed by a closing fragment. With three campaigns, ids 0 and 1
                  // get separators and id 2 gets the closing fragment. Only the last campaign's
                  // bid flag is written.
                  for(int i = 0; i < campaignExList.size(); ++i) {
                     CampaignEx campaignEx = campaignExList.get(i);
                     if (i < campaignExList.size() - 1) {
                        rFb.append(campaignEx.getId());
                        rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 63));
                        rItb.append(campaignEx.getRtinsType());
                        rItb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 210));
                     } else {
                        rFb.append(campaignEx.getId());
                        rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 180));
                        rItb.append(campaignEx.getRtinsType());
                        rItb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 24));
                        if (campaignEx.isBidCampaign()) {
                           rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 9));
                        } else {
                           rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 177));
                        }
                     }
                  }

                  // The rtins list is appended right after the closed id list, so the two lists
                  // appear in that order.
                  rFb.append(rItb);
                  // The request id and template type come from the first campaign only, not from
                  // the other campaigns in the list.
                  CampaignEx uCma0 = campaignExList.get(0);
                  if (uCma0 != null) {
                     rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 46));
                     rFb.append(uCma0.getRequestId());
                     rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 205));
                     if (uCma0.getRewardTemplateMode() != null) {
                        int t = getTemplateType(uCma0, uCma0.getRewardTemplateMode().getTemplateUrl());
                        if (t != -1) {
                           rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 60)).append(t);
                           rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 138));
                        }
                     }
                  }

                  // Notices and ad spaces are joined with a separator between neighbours. Because
                  // Java string concatenation is used, a null value appears as the text null. Two
                  // campaigns with notices a and b give a, the separator, then b.
                  String iNOTICEs = "";
                  String adspaces = "";

                  for(int i = 0; i < campaignExList.size(); ++i) {
                     iNOTICEs = iNOTICEs + campaignExList.get(i).getRequestIdNotice();
                     adspaces = adspaces + campaignExList.get(i).getAdSpaceT();
                     if (i < campaignExList.size() - 1) {
                        iNOTICEs = iNOTICEs + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 77);
                        adspaces = adspaces + u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 244);
                     }
                  }

                  rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 245));
                  rFb.append(iNOTICEs);
                  rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 205));
                  rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 42));
                  rFb.append(adspaces);
                  // Queues the report or sends it now, by the same rule as reportCampaignInfo.
                  if (ReportManager.getInstance().isBatchMode()) {
                     ReportManager.getInstance().addReport(rFb.toString());
                  } else {
                     sendReportWithUnitId(context, rFb.toString(), unitId);
                  }
               }
            }
         } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
               e.printStackTrace();
            }
         }

      }
   }

   /**
    * Reports the reward outcome for an ad request. While the SwitchConfig flag is on, it hands the
    * unit id and request info to ReportDispatcher and builds nothing. Otherwise it needs a
    * context, a non-empty order id from adRequestInfo and a unit id. It sends through sendReport,
    * which builds the parameters without the unit id.
    */
   public static void reportRewardResult(CampaignEx campaignEx, Context context, AdRequestInfo adRequestInfo, String unitId, boolean excited, String playScenario, String iNOTICE) {
      try {
         // The flag defaults to true when absent, so the dispatcher path is taken unless the
         // configuration turns it off.
         if (SwitchConfig.getInstance().getBoolean(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 255), true)) {
            ReportDispatcher.getInstance().reportResult(unitId, adRequestInfo);
            return;
         }

         // orderID stays empty when adRequestInfo is null. That fails the guard below, so nothing
         // is reported.
         String orderID = "";
         if (adRequestInfo != null) {
            orderID = adRequestInfo.getOrderId();
         }

         if (context != null && !TextUtils.isEmpty(orderID) && !TextUtils.isEmpty(unitId)) {
            StringBuffer rFb = new StringBuffer();
            rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 188));

            try {
               // The debug-mode lookup has its own try, so a failure drops only that field.
               boolean isDebug = DensityUtils.isDebugMode(context);
               rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 223)).append(String.valueOf(isDebug)).append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 146)).toString());
            } catch (Exception ignored) {
            }

            rFb.append(new StringBuilder(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 135)).append(System.currentTimeMillis()).append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 30)).toString());
            if (campaignEx != null) {
               rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 233)).append(campaignEx.getId()).append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 108)).toString());
               rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 68)).append(campaignEx.getAdType()).append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 139)).toString());
            }

            rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 226)).append(DeviceUtils2.getDeviceInfo(context)).append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 29)).toString());
            rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 219)).append(unitId).append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 19)).toString());
            if (!TextUtils.isEmpty(unitId)) {
               // A value is cached per unit id in SdkEnvironment.valueCache. A missing entry
               // becomes an empty string, so the field is still written, with no value.
               String v = SdkEnvironment.valueCache.get(unitId);
               if (v == null) {
                  v = "";
               }

               rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 236)).append(v).append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 6)).toString());
            }

            // Each of the two extra fields is written only when its SdkConstants value is
            // non-empty.
            if (!TextUtils.isEmpty(SdkConstants.firstExtra)) {
               rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 51)).append(SdkConstants.firstExtra).append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 195)).toString());
            }

            if (!TextUtils.isEmpty(SdkConstants.secondExtra)) {
               rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 3)).append(SdkConstants.secondExtra).append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 59)).toString());
            }

            // The excited flag picks one of two fixed fragments, so the field is always present.
            if (excited) {
               rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 127));
            } else {
               rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 10));
            }

            if (!TextUtils.isEmpty(playScenario)) {
               rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 52)).append(playScenario).append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 190));
            }

            if (!TextUtils.isEmpty(iNOTICE)) {
               rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 225)).append(iNOTICE).append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 151));
            }

            // The order id is the last base field and has no suffix fragment. The optional
            // template and ad space fields follow it.
            rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 75)).append(orderID).toString());
            if (campaignEx != null && campaignEx.getRewardTemplateMode() != null) {
               int t = getTemplateType(campaignEx, campaignEx.getRewardTemplateMode().getTemplateUrl());
               if (t != -1) {
                  rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 166)).append(t);
               }
            }

            if (campaignEx != null) {
               rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 186)).append(campaignEx.getAdSpaceT());
            }

            if (ReportManager.getInstance().isBatchMode()) {
               ReportManager.getInstance().addReport(rFb.toString());
            } else {
               // Unlike the campaign and batch reports, this send builds its parameters without
               // the unit id.
               sendReport(context, rFb.toString());
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Reports a click on a rewarded ad. It needs a context, a unit id and a request id, and returns
    * quietly otherwise. The click duration and the unit id close the payload, and any Throwable is
    * printed and swallowed.
    */
   public static void reportRewardClick(CampaignEx campaignEx, Context context, String unitId, String requestId, boolean excited, String playScenario, String iNOTICE, long clickduration) {
      try {
         if (context == null || TextUtils.isEmpty(unitId) || TextUtils.isEmpty(requestId)) {
            return;
         }

         StringBuffer rFb = new StringBuffer(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 18));
         rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 210)).append(DeviceUtils2.getDeviceInfo(context)).append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 160)).toString());
         rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 189)).append(requestId).append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 35)).toString());
         if (campaignEx != null) {
            rFb.append(new StringBuilder(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 86)).append(campaignEx.getId()).append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 75)).toString());
            rFb.append(new StringBuilder(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 190)).append(campaignEx.getAdType()).append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 125)).toString());
         }

         if (!TextUtils.isEmpty(requestId)) {
            // Here the cache is keyed by the request id, whereas reportRewardResult keys the same
            // cache by the unit id.
            String v = SdkEnvironment.valueCache.get(requestId);
            if (v == null) {
               v = "";
            }

            rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 239)).append(v).append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 48)).toString());
         }

         if (!TextUtils.isEmpty(SdkConstants.firstExtra)) {
            rFb.append(new StringBuilder(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 124)).append(SdkConstants.firstExtra).append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 150)).toString());
         }

         if (!TextUtils.isEmpty(SdkConstants.secondExtra)) {
            rFb.append(new StringBuilder(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 169)).append(SdkConstants.secondExtra).append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 180)).toString());
         }

         if (excited) {
            rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 9));
         } else {
            rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 119));
         }

         // When playScenario is empty, the campaign's own request id is written instead under a
         // different prefix. If neither is available, the field is left out.
         if (!TextUtils.isEmpty(playScenario)) {
            rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 231)).append(playScenario).append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 192));
         } else if (campaignEx != null && !TextUtils.isEmpty(campaignEx.getRequestId())) {
            rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 55)).append(campaignEx.getRequestId()).append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 153));
         }

         // The notice uses the same fallback: the iNOTICE argument first, then the campaign's
         // request id notice, otherwise nothing.
         if (!TextUtils.isEmpty(iNOTICE)) {
            rFb.append(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 56)).append(iNOTICE).append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 155));
         } else if (campaignEx != null && !TextUtils.isEmpty(campaignEx.getRequestIdNotice())) {
            rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 105)).append(campaignEx.getRequestIdNotice()).append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 187));
         }

         // The click duration is appended as a plain decimal number.
         rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 5)).append(clickduration);
         rFb.append(new StringBuilder(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 178)).append(unitId).toString());
         if (campaignEx != null && campaignEx.getRewardTemplateMode() != null) {
            try {
               int t = getTemplateType(campaignEx, campaignEx.getRewardTemplateMode().getTemplateUrl());
               if (t != -1) {
                  rFb.append(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 20)).append(t);
               }
            } catch (Exception ignored) {
            }
         }

         if (ReportManager.getInstance().isBatchMode()) {
            ReportManager.getInstance().addReport(rFb.toString());
         } else {
            sendReport(context, rFb.toString());
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Passes a single reward event to ReportDispatcher. The event is a one-entry map whose fixed
    * key and value pair is chosen by isReward. An empty adSource is replaced with the MD5 of the
    * device key from DensityUtils. ptype travels as its decimal string, so 94 becomes "94".
    */
   public static void reportEvent(String tag, String cp, String adSource, String requestId, int ptype, boolean isReward) {
      if (TextUtils.isEmpty(adSource)) {
         adSource = SameMD5.getMD5(DensityUtils.getDeviceKey());
      }

      Map<String, String> events = new HashMap<>();
      String rewardType;
      String reward;
      if (isReward) {
         rewardType = u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 202);
         reward = u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 191);
      } else {
         rewardType = u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 195);
         reward = u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 53);
      }

      events.put(rewardType, reward);
      ReportDispatcher.getInstance().reportEvent(tag, adSource, requestId, cp, ptype + "", events);
   }

   /**
    * Same flow as sendReportWithUnitId, except that the parameters come from
    * ReportRequestBuilder.build without a unit id and a failed payload is stored under a different
    * fixed type.
    */
   private static void sendReport(Context context, String reportData) {
      if (context != null && !TextUtils.isEmpty(reportData)) {
         try {
            BaseRequest request = new ReportRequest(context);
            RequestParams requestParams = ReportRequestBuilder.build(reportData, context);
            requestParams.addParam(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 205), UnitCacheManager.getInstance().getSetting().getReportParam());
            request.post(0, HostConfig.getInstance().analyticsHost, requestParams, new StringCallback() {
               @Override
               public void onFailed(String msg) {
                  // Keep the failed report in the database so it can be sent later
                  ThreadPools.getExecutor().execute(new Runnable() {
                     @Override
                     public void run() {
                        ReportRecord record = new ReportRecord();
                        record.setData(reportData);
                        record.setTimestamp(System.currentTimeMillis());
                        record.setState(0);
                        record.setType(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 96));
                        record.setUrl(HostConfig.getInstance().analyticsHost);
                        ReportStore reportStore = ReportStore.getInstance(DatabaseHelper.getInstance(context));
                        reportStore.insert(record);
                        Logger2.d(RewardReporter.getTag(), msg);
                     }
                  });
               }

               @Override
               public void onSuccess(String msg) {
                  Logger2.d(RewardReporter.getTag(), msg);
               }
            });
         } catch (Exception e) {
            e.printStackTrace();
            Logger2.d(logTag, e.getMessage());
         }

      }
   }

   /**
    * Works out the template type for a campaign. It returns -1 when campaignEx is null or the
    * lookup throws. Otherwise it returns whatever DensityUtils.getTemplateTypeFromUrl gives for
    * the chosen URL. Every caller omits the template field when the result is -1.
    */
   private static int getTemplateType(CampaignEx campaignEx, String newUrl) {
      if (campaignEx == null) {
         return -1;
      } else {
         int type = -1;

         try {
            // The campaign's own template URL takes precedence over the given one
            if (!TextUtils.isEmpty(campaignEx.getMof_template_url())) {
               // When the campaign has its own template URL, newUrl is ignored even if it is
               // non-empty.
               type = DensityUtils.getTemplateTypeFromUrl(campaignEx.getMof_template_url());
            } else {
               type = DensityUtils.getTemplateTypeFromUrl(newUrl);
            }
         } catch (Exception e) {
            // After an exception, type keeps its initial -1, so callers leave the field out
            // instead of failing the report.
            Logger2.d(logTag, e.getMessage());
         }

         return type;
      }
   }
}
