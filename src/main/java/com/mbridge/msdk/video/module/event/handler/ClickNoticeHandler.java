/*
 * Adds notice and play-status reporting on top of VideoCampaignController's event handling. The
 * parent's onEvent always runs first, and the rest runs only while the inherited valid flag is
 * set. Events 109 and 110 update the notice URL and play status. Events 105, 106 and 113 fire the
 * campaign tracking, and 106 and 113 also send the notice URL after setting its tracking parameter
 * to a fixed value.
 */
package com.mbridge.msdk.video.module.event.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.click.report.ClickReportType;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.SdkConstants;
import com.mbridge.msdk.video.module.event.VideoEventListener;
import com.mbridge.msdk.video.module.report.VideoTrackingReporter;
import com.mbridge.msdk.videocommon.config.CacheEntry;
import com.mbridge.msdk.videocommon.download.VideoDownloadTask;

import obfuscation.strings.runtime.decode.impl.StringDecoder2;
import obfuscation.strings.runtime.decode.impl.StringDecoder3;

public class ClickNoticeHandler extends VideoCampaignController {

    public ClickNoticeHandler(CampaignEx campaignEx, VideoDownloadTask videoController, CacheEntry cacheEntry, String unitId, String placementId, VideoEventListener videoEventListener, int orientation, boolean isJSVideo) {
        super(campaignEx, videoController, cacheEntry, unitId, placementId, videoEventListener, orientation, isJSVideo);
    }

    @Override
    public void onEvent(int what, Object obj) {
        super.onEvent(what, obj);
        if (valid) {
            try {
                // For dynamic template code 5, the event object's text selects the campaign. A
                // null obj throws here, the exception is ignored, and the switch below still runs.
                if (campaign != null && campaign.getDynamicTempCode() == 5) {
                    selectCampaign(obj.toString());
                }
            } catch (Exception e) {
                // ignored
            }

            // Codes not listed here do nothing beyond the parent's handling.
            switch (what) {
                case 122:
                    reportVideoPlay();
                    break;
                case 111:
                    reportPlayStatus(1);
                    break;
                case 110:
                case 109:
                    // Example: what 109 gives updateNoticeUrl(2) then reportPlayStatus(2), while
                    // what 110 gives level 1 for both calls.
                    if (what == 109) {
                        updateNoticeUrl(2);
                        reportPlayStatus(2);

                    } else {
                        updateNoticeUrl(1);
                        reportPlayStatus(1);
                    }
                    break;
                case 105:
                case 106:
                case 113:
                    VideoTrackingReporter.fireTrackingOncePerUnit(SdkEnvironment.getInstance().getAppContext(), campaign);

                    // 105 only fires the tracking; 106 and 113 go on to send the notice.
                    if (what != 105) {
                        // add the parameter to the notice URL, or replace its current value
                        String noticeUrl = campaign.getNoticeUrl();
                        // An empty notice URL skips the rewrite but is still passed to the report
                        // call below.
                        if (!TextUtils.isEmpty(noticeUrl)) {
                            // If the parameter key is absent, it is appended with a fixed
                            // separator and value. Otherwise its current key=value text is
                            // replaced in place, using the value read back through Uri.parse.
                            if (!noticeUrl.contains(SdkConstants.NOTICE_PARAM_KEY)) {
                                noticeUrl += StringDecoder2.decode(new byte[]{}, 59) + SdkConstants.NOTICE_PARAM_KEY + StringDecoder3.decode(new byte[]{-123, -73}, 184);
                            } else {
                                String trackType = Uri.parse(noticeUrl).getQueryParameter(SdkConstants.NOTICE_PARAM_KEY);
                                noticeUrl = noticeUrl.replace(SdkConstants.NOTICE_PARAM_KEY + StringDecoder2.decode(new byte[]{}, 78) + trackType, SdkConstants.NOTICE_PARAM_KEY + StringDecoder2.decode(new byte[]{}, 222));
                            }
                        }
                        // Sent as a NOTICE report for this placement, with the two flags passed as
                        // true and false.
                        ClickHandler.reportUrl(SdkEnvironment.getInstance().getAppContext(), campaign, placementId, noticeUrl, true, false, ClickReportType.NOTICE);
                    }

                    break;
            }
        }
    }
}
