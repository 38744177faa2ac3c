/*
 * Maps playable-ad events to reports on VideoCampaignController and then passes each event on to
 * it. Unlike the other handlers, it does not check valid before reporting. Event 100 sends
 * page-view URLs, impressions and play status 2.
 */
package com.mbridge.msdk.video.module.event.handler;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.video.module.event.VideoEventListener;
import com.mbridge.msdk.videocommon.download.VideoDownloadTask;
import com.mbridge.msdk.videocommon.config.CacheEntry;

public final class PlayableEventHandler extends VideoCampaignController {

    public PlayableEventHandler(CampaignEx campaignEx, VideoDownloadTask videoController, CacheEntry cacheEntry, String unitId, String placementId, VideoEventListener videoEventListener, int orientation, boolean isJSVideo) {
        super(campaignEx, videoController, cacheEntry, unitId, placementId, videoEventListener, orientation, isJSVideo);
    }

    @Override
    public final void onEvent(int type, Object obj) {
        switch (type) {
            case 100:
                reportPvUrls();
                reportImpression();
                reportOnlyImpression();
                reportPlayStatus(2);
                break;
            case 109:
                updateNoticeUrl(2);
                break;
            case 118:
                String reason = "";
                // A null or non-String object leaves the reason empty. 118 reports error code 3,
                // and 119 reports code 4 in the same way.
                if (obj != null && obj instanceof String) {
                    reason = (String) obj;
                }
                reportErrorCode(3, reason);
                break;
            case 119:
                String cause = "";
                if (obj != null && obj instanceof String) {
                    cause = (String) obj;
                }
                reportErrorCode(4, cause);
                break;
            case 122:
                reportVideoPlay();
                break;
            case 129:
                // Sends the same reports as event 100 but with play status 1, and only when the
                // campaign's playable-without-video value is 2.
                if (campaign != null && campaign.getPlayable_ads_without_video() == 2) {
                    reportPvUrls();
                    reportImpression();
                    reportOnlyImpression();
                    reportPlayStatus(1);
                }
                break;
        }
        super.onEvent(type, obj);
    }
}
