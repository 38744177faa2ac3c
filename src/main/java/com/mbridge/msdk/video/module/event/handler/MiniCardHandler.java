/*
 * Drives the mini end card on the video and container views, then hands every event on to
 * ClickNoticeHandler for reporting. The view changes for an event happen before the parent's
 * reporting. They run only while valid is set, and the constructor clears it when either view is
 * missing.
 */
package com.mbridge.msdk.video.module.event.handler;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.video.module.MBridgeContainerView;
import com.mbridge.msdk.video.module.MBridgeVideoView;
import com.mbridge.msdk.video.module.event.VideoEventListener;
import com.mbridge.msdk.videocommon.download.VideoDownloadTask;
import com.mbridge.msdk.videocommon.config.CacheEntry;
import com.safedk.android.internal.special.SpecialsBridge;

public final class MiniCardHandler extends ClickNoticeHandler {

    private MBridgeVideoView videoView;
    private MBridgeContainerView containerView;

    public MiniCardHandler(MBridgeVideoView videoView, MBridgeContainerView containerView, CampaignEx campaignEx, CacheEntry cacheEntry, VideoDownloadTask videoController, String unitId, String placementId, VideoEventListener videoEventListener, int orientation, boolean isJSVideo) {
        super(campaignEx, videoController, cacheEntry, unitId, placementId, videoEventListener, orientation, isJSVideo);
        this.videoView = videoView;
        this.containerView = containerView;
        // Clearing valid here also turns off ClickNoticeHandler's own reporting switch, which
        // checks the same flag.
        if (this.videoView == null || this.containerView == null) {
            this.valid = false;
        }
    }

    @Override
    public final void onEvent(int type, Object obj) {
        if (valid) {
            switch (type) {
                // 107 leaves the mini card: the click view is shown with -1, the cover and
                // end-card state are cleared, and video operation 1 is sent.
                case 107:
                    containerView.showVideoClickView(-1);
                    videoView.setCover(false);
                    videoView.setMiniEndCardState(false);
                    SpecialsBridge.MBridgeVideoView_videoOperate(videoView, 1);
                    break;
                case 108:
                case 109:
                case 110:
                case 111:
                case 113:
                case 114:
                case 121:
                // These listed codes and any others change no view here, but they still reach the
                // parent below.
                default:
                    break;
                // 112 is the reverse of 107: cover and end-card state are set on, and video
                // operation 2 is sent.
                case 112:
                    videoView.setCover(true);
                    videoView.setMiniEndCardState(true);
                    SpecialsBridge.MBridgeVideoView_videoOperate(videoView, 2);
                    break;
                case 115:
                    // The card is resized to the video view's border width, height and corner
                    // radius.
                    containerView.resizeMiniCard(videoView.getBorderViewWidth(), videoView.getBorderViewHeight(), videoView.getBorderViewRadius());
                    break;
                case 8:
                    if (containerView != null) {
                        // If the container shows its alert web view, the video view is told so;
                        // otherwise the video view shows its own alert.
                        if (containerView.showAlertWebView()) {
                            if (videoView != null) {
                                videoView.alertWebViewShowed();
                            }
                        } else if (videoView != null) {
                            videoView.showAlertView();
                        }
                    } else if (videoView != null) {
                        videoView.showAlertView();
                    }
                    break;
            }
        }

        // Called outside the valid check, so the parent sees every event, including those handled
        // above.
        super.onEvent(type, obj);
    }
}
