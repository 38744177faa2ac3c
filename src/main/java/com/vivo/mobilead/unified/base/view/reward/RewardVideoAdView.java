/*
 * Shows a rewarded video ad inside a template-driven layout tree, counts down to the reward, and
 * grants it once playback passes a configured number of seconds or the video completes. bindAdData
 * reads the ad config, finds the named elements through bindAdView, registers the view for element
 * clicks, and starts playback in setupEndCardConfig. From then on, videoPlayerListener callbacks
 * drive the countdown, the reward, stall detection and the end of play. Clicks from the layout,
 * the end page and the retention dialog lead to landing-page or download actions, each with click
 * reports. When play ends, onAdFinished shows the end page, opens the landing URL or closes the
 * host Activity. Much of this flow is steered by shared flags: rewardGranted, clickEnabled,
 * endOnCompletion, pausedByUser and dialogShowing.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.dialog.builder.AdDialogBuilder;
import com.vivo.ad.model.AdClickInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.ad.model.AdPieceInfo;
import com.vivo.ad.view.AdInfoDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache3.ImageCache;
import com.vivo.mobilead.model.AdContainerModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ReportType.ReportEvent;
import com.vivo.mobilead.model.ReportType.ReportParams;
import com.vivo.mobilead.player.VideoPlayerListener;
import com.vivo.mobilead.sdk.config.SdkVersionInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.error.ErrorMessages;
import com.vivo.mobilead.unified.base.vaf.AdEventListener;
import com.vivo.mobilead.unified.base.vaf.VafViewUtils;
import com.vivo.mobilead.unified.base.interactive.DualImageView;
import com.vivo.mobilead.unified.base.interactive.InteractiveNativeView;
import com.vivo.mobilead.unified.base.interactive.RewardVideoPlayerView;
import com.vivo.mobilead.unified.base.interactive.StarRatingView;
import com.vivo.mobilead.unified.base.interactive.TextViewElement;
import com.vivo.mobilead.unified.base.view.AdTipView;
import com.vivo.mobilead.unified.base.view.ImageAdPanel;
import com.vivo.mobilead.unified.base.view.VideoAdPanel;
import com.vivo.mobilead.unified.base.view.dialog.AdDialogHost;
import com.vivo.mobilead.unified.base.view.dialog.callback.AdDialogActionListener;
import com.vivo.mobilead.unified.base.view.dialog.model.AdDialogParams;
import com.vivo.mobilead.unified.base.view.h5overlay.AdViewController;
import com.vivo.mobilead.unified.base.view.h5overlay.RewardPageListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.ActionUtil;
import com.vivo.mobilead.util.ActionUtil.ActionCallback;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdEventUtil;
import com.vivo.mobilead.util.AdJumpUtil;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdStyleUtil;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.AdValidUtil;
import com.vivo.mobilead.util.CheckUtils;
import com.vivo.mobilead.util.ImageUtil;
import com.vivo.mobilead.util.SdkLogger;
import com.vivo.mobilead.util.StringCheckUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import obfuscation.runtime.text.codec.strings.StringDecoder;
import obfuscation.runtime.text.codec.strings.TextDecoder;

/**
 * Receives element clicks in two ways: through process(), as the IEventProcessor registered with
 * the layout's event manager, and through the onElementClick callbacks, as the AdEventListener
 * handed to the bottom bar.
 */
public class RewardVideoAdView extends AdBaseView implements IEventProcessor, AdEventListener {
    /**
     * Last duration in milliseconds passed to onProgress; read as a fallback once releaseVideoView
     * has cleared videoView.
     */
    public long videoDuration;
    public MediaListener mediaListener;
    public UnifiedVivoRewardVideoAdListener rewardAdListener;
    public ViewBase endCardView;
    public RewardVideoPlayerView videoView;
    public TextViewElement interactionView;
    private NativeText titleText;
    private NativeImage iconImage;
    private NativeImage logoImage;
    private NativeText hintText;
    private NativeText countdownText;
    private NativeLine dividerLine;
    public InteractiveNativeView bottomBarView;
    public DualImageView dualImageView;
    public AdItem adItem;
    public BackUrlInfo backUrlInfo;
    /**
     * Single-thread scheduler created on each video start; it polls the play position every 100 ms
     * and shuts itself down after reporting the ad show once.
     */
    private ScheduledExecutorService progressExecutor;
    public String sourceAppend;
    /**
     * Set by the first onFirstFrameRendered so that the first-frame report is sent only once.
     */
    private boolean closed;
    public int sourceType;
    /**
     * Result of ActionUtil.handleClick from the latest openLandingPageWithInfo; passed into every
     * later click report.
     */
    public int actionResultCode;
    /**
     * Tracks window focus so that a visibility change without focus is deferred through
     * pendingResume instead of preparing the player at once.
     */
    private boolean windowFocused;
    public String adId;
    private String clickParam;
    /**
     * Raw screen coordinates of the most recent touch event of any kind, used as the first two
     * coordinates in reportClickDetail on the openPage paths.
     */
    private int touchRawX;
    private int touchRawY;
    /**
     * Holds the video URL from the ad's extra info; it decides in setupEndCardConfig whether
     * playback starts and goes into the first-frame report.
     */
    private String endCardTitle;
    /**
     * Set once by onVideoFinished; together with pausedByUser it picks the close reason and the
     * replay flag sent on landing-page opens.
     */
    public boolean playFinished;
    /**
     * Set only in onVideoError here; it blocks resumeAd and steers back presses to the retention
     * dialog.
     */
    private boolean pausedByUser;
    /**
     * Taken from flag bit 3 of the ad config; when set, a back press before the reward pauses and
     * shows the retention dialog.
     */
    public boolean interstitialMode;
    private boolean pendingClose;
    private AdInfoDialog adDialog;
    public boolean dialogShowing;
    /**
     * Set when playback cannot continue right away (error without network, or a visibility change
     * without focus); consumed by onWindowFocusChanged or resumeAd.
     */
    private boolean pendingResume;
    /**
     * Player position saved at the time of a video error; resumeAd seeks back to it when it
     * reloads.
     */
    private long lastPlayPosition;
    public long videoPosition;
    /**
     * Whether the ad counts as a video ad; chooses between showing the end page and opening a
     * landing page in the click callback and at the end of play.
     */
    private boolean videoAd = false;
    public boolean muted = false;
    /**
     * Set by onAdFinished; after that, requestClose shows no tip.
     */
    private boolean adEnded = false;
    /**
     * Set when the end page fails to load outside full-screen mode; keeps the close button hidden
     * during the close delay.
     */
    private boolean replayEnabled = false;
    /**
     * Set when the end page loads; with a positive delay it lets the close button show at once.
     */
    private boolean showEndCardOnFinish = false;
    /**
     * One-way reward flag written from the player callbacks and the click paths; each writer sets
     * it only after finding it false, then notifies onRewardVerify and hides the countdown.
     */
    public volatile boolean rewardGranted = false;
    /**
     * Set on a video error or once progress passes endCardThreshold; a back press before the
     * reward then opens the retention dialog instead of ending play.
     */
    private boolean endOnCompletion = false;
    public boolean pendingInteraction = false;
    /**
     * Percentage of the video after which endOnCompletion is set; 80 until the config overrides
     * it.
     */
    private int endCardThreshold = 80;
    /**
     * Number of onProgress calls between two stall checks.
     */
    private int checkInterval = 5;
    /**
     * Seconds of playback needed for the reward; 0 grants it at video start.
     */
    private int rewardSeconds = 30;
    /**
     * Counts onProgress calls; the stall check runs whenever it is a multiple of checkInterval.
     */
    private int tickCount = 0;
    /**
     * Position in milliseconds seen at the previous stall check; starts at 0.
     */
    private long lastPosition = 0L;
    /**
     * Countdown start in whole seconds: the smaller of the video length and rewardSeconds.
     */
    private int videoSeconds = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds to wait after the end page appears before its close button is shown.
     */
    private long delaySeconds = 0L;
    /**
     * Gate for process(): while false, element events are consumed without any action.
     */
    private boolean clickEnabled = false;
    private boolean skipAvailable = true;
    /**
     * Makes the VIDEO_START event fire once even if onVideoStart is called again.
     */
    private boolean videoStarted = false;
    /**
     * Set by updateEndPageState; when false for a video ad, the close control returns from the end
     * page to the video instead of closing.
     */
    private boolean playCompleted = false;
    private boolean progressVisible = true;
    private Context context;
    private AdContainerModel viewHolderModel;
    private int adStyle;
    private boolean fullScreen;
    private AdTipView tipView;
    /**
     * Retention dialog host; starts as a VideoAdPanel and may be replaced in bindAdData based on
     * the config.
     */
    private AdDialogHost<AdItem> dialogHost;
    /**
     * Controller for the end page shown after play or after an intercepted click; created in the
     * constructor and fed in bindAdData.
     */
    public AdViewController endPage;

    /**
     * Decides after a click whether this view takes over the action: returning true means it
     * showed the end page or opened the landing page itself, and false leaves the action to
     * ActionUtil.
     */
    private ActionCallback actionCallback = new ActionCallback() {
        @Override
        public boolean interceptAction(AdItem adItem, boolean apiAvailable) {
            // When the API is unavailable, a video ad shows the end page (pausing the video) and
            // other ads jump to the landing page if the ad asks to jump on end.
            if (!apiAvailable) {
                if (RewardVideoAdView.this.videoAd) {
                    RewardVideoAdView.this.updateEndPageState(false, 1);
                    return true;
                }
                if (adItem.shouldJumpOnEnd()) {
                    RewardVideoAdView.this.pendingClose = true;
                    RewardVideoAdView.this.openLandingPage(false, 1);
                    return true;
                }
            }
            AdMaterialInfo info = adItem.getMaterialInfo();
            // With the API available and download mode 1, a video ad again goes to the end page.
            if (apiAvailable && RewardVideoAdView.this.videoAd && info != null && info.getDownloadMode() == 1) {
                RewardVideoAdView.this.updateEndPageState(false, 1);
                return true;
            }
            // A non-video ad in download mode 1 that should jump on end opens the landing page,
            // but only while its package is not installed on the device.
            if (apiAvailable && info != null && info.getDownloadMode() == 1 && adItem.shouldJumpOnEnd()
                    && !AdJumpUtil.isAppInstalled(RewardVideoAdView.this.context, info.getPackageName())) {
                RewardVideoAdView.this.pendingClose = true;
                RewardVideoAdView.this.openLandingPage(false, 1);
                return true;
            }
            return false;
        }

        @Override
        public void onFallback(AdItem item) {
            if (RewardVideoAdView.this.videoAd) {
                RewardVideoAdView.this.updateEndPageState(false, 1);
            } else {
                RewardVideoAdView.this.openLandingPage(false, 1);
            }
        }
    };

    /**
     * Dialog show and dismiss are routed to onDialogShown and onDialogDismissed, which pause and
     * resume the ad.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            RewardVideoAdView.this.onDialogShown();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            RewardVideoAdView.this.onDialogDismissed();
        }
    };

    /**
     * Player callbacks that drive reward, countdown, click gating, stall detection and reports;
     * setupEndCardConfig attaches it just before prepare and start.
     */
    public VideoPlayerListener videoPlayerListener = new VideoPlayerListener() {
        // Makes sure the delayed click re-enable is posted only once, although onProgress keeps
        // firing near the end.
        public boolean posted = false;
        // Turns clicks back on 500 ms after onProgress blocked them near the end of the video.
        public Runnable hideEndCardTask = new Runnable() {
            @Override
            public void run() {
                RewardVideoAdView.this.allowClick();
            }
        };

        @Override
        public void onVideoError(int code, int extra, String msg) {
            RewardVideoAdView.this.endOnCompletion = true;
            RewardVideoAdView.this.pausedByUser = true;
            RewardVideoAdView.this.allowClick();
            RewardVideoAdView.this.hideCountdownViews();
            if (RewardVideoAdView.this.mediaListener != null) {
                RewardVideoAdView.this.mediaListener.onVideoError(new VivoAdError(ErrorMessages.parseUserCode(code), msg));
            }
            // Saves the position so that a later resume can seek back to where the error happened.
            RewardVideoPlayerView player = RewardVideoAdView.this.videoView;
            if (player != null) {
                RewardVideoAdView.this.lastPlayPosition = player.getLastPlayPosition();
            }
            // Without network the reload waits for the next focus gain or resume, through
            // pendingResume.
            if (!CheckUtils.isNetworkAvailable(RewardVideoAdView.this.getContext())) {
                RewardVideoAdView.this.pendingResume = true;
            }
            AdReportUtil.reportVideoError(RewardVideoAdView.this.adItem, 1, RewardVideoAdView.this.sourceAppend, RewardVideoAdView.this.adId);
        }

        @Override
        public void onVideoPrepared() {
            RewardVideoAdView.this.updateVideoSeconds();
            RewardVideoAdView.this.updateCountdown(RewardVideoAdView.this.videoSeconds, 0L);
            RewardVideoAdView.this.allowClick();
        }

        @Override
        public void onVideoCompletion() {
            RewardVideoAdView.this.onVideoFinished();
        }

        @Override
        public void onVideoPause() {
            if (RewardVideoAdView.this.mediaListener != null) {
                RewardVideoAdView.this.mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (RewardVideoAdView.this.mediaListener != null) {
                RewardVideoAdView.this.mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoStart() {
            if (RewardVideoAdView.this.videoView != null) {
                RewardVideoAdView.this.videoView.onPlayStart();
            }
            if (RewardVideoAdView.this.mediaListener != null) {
                RewardVideoAdView.this.mediaListener.onVideoStart();
                RewardVideoAdView.this.mediaListener.onVideoPlay();
            }
            if (RewardVideoAdView.this.rewardAdListener != null) {
                RewardVideoAdView.this.rewardAdListener.onAdShow();
            }
            if (!RewardVideoAdView.this.rewardGranted && RewardVideoAdView.this.rewardSeconds == 0) {
                RewardVideoAdView.this.rewardGranted = true;
                if (RewardVideoAdView.this.rewardAdListener != null) {
                    RewardVideoAdView.this.rewardAdListener.onRewardVerify();
                }
                RewardVideoAdView.this.hideCountdownViews();
            }
            // The start report goes out on every call, while the VIDEO_START event goes out only
            // on the first.
            AdReportUtil.reportVideoStart(RewardVideoAdView.this.adItem, RewardVideoAdView.this.sourceAppend, RewardVideoAdView.this.adId, "" + SdkVersionInfo.VERSION);
            if (!RewardVideoAdView.this.videoStarted) {
                RewardVideoAdView.this.videoStarted = true;
                AdEventUtil.reportEvent(RewardVideoAdView.this.adItem, ReportEvent.VIDEO_START, RewardVideoAdView.this.sourceAppend);
            }
            RewardVideoAdView.this.showTipView();
            // Starts a new position poll on each call, so each start adds one more show report
            // once the position is positive.
            RewardVideoAdView.this.scheduleProgressTask();
        }

        @Override
        public void onVisibilityChanged(int visibility) {
            RewardVideoPlayerView player = RewardVideoAdView.this.videoView;
            if (player != null && visibility != 0) {
                if (RewardVideoAdView.this.windowFocused) {
                    player.prepare();
                } else {
                    RewardVideoAdView.this.pendingResume = true;
                }
            }
        }

        @Override
        public void onProgress(long currentPosition, long duration) {
            // Stores the position and duration so that code running after releaseVideoView can
            // still read them.
            RewardVideoAdView.this.videoPosition = currentPosition;
            RewardVideoAdView.this.videoDuration = duration;
            // In the last 500 ms clicks are blocked, and the posted task turns them back on 500 ms
            // later.
            if (duration - currentPosition <= 500L) {
                RewardVideoAdView.this.blockClick();
                if (!this.posted) {
                    this.posted = true;
                    RewardVideoAdView.this.postDelayed(this.hideEndCardTask, 500L);
                }
            }
            RewardVideoAdView.this.tickCount = RewardVideoAdView.this.tickCount + 1;
            // every few ticks, a position that has barely moved means the video is stuck
            if (RewardVideoAdView.this.tickCount % RewardVideoAdView.this.checkInterval == 0) {
                // A stall means less than 1000 ms of progress since the last check: playback
                // stops, error 40221 is reported and the ad ends. With checkInterval 5, ticks 5,
                // 10, 15 and so on compare positions; at the first check lastPosition is still 0,
                // so a position under 1000 ms also counts.
                if (Math.abs(RewardVideoAdView.this.lastPosition - currentPosition) < 1000L) {
                    RewardVideoAdView.this.stopPlayback();
                    if (RewardVideoAdView.this.mediaListener != null) {
                        RewardVideoAdView.this.mediaListener.onVideoError(new VivoAdError(40221,
                                TextDecoder.decode(new byte[]{}, 106)));
                    }
                    if (RewardVideoAdView.this.videoView != null) {
                        RewardVideoAdView.this.videoView.onPlayError();
                    }
                    RewardVideoAdView.this.onAdFinished(RewardVideoAdView.this.adItem);
                    return;
                }
                RewardVideoAdView.this.lastPosition = currentPosition;
            }
            // Reward after whole seconds: with rewardSeconds 30, position 29 999 gives 29 and
            // waits, while 30 000 gives 30 and grants.
            if (!RewardVideoAdView.this.rewardGranted && currentPosition / 1000L >= RewardVideoAdView.this.rewardSeconds) {
                RewardVideoAdView.this.rewardGranted = true;
                if (RewardVideoAdView.this.rewardAdListener != null) {
                    RewardVideoAdView.this.rewardAdListener.onRewardVerify();
                }
                RewardVideoAdView.this.hideCountdownViews();
            }
            // Shows the remaining seconds, for example videoSeconds 15 at position 6 400 gives 15
            // - 6 = 9.
            if (!RewardVideoAdView.this.rewardGranted) {
                RewardVideoAdView.this.updateCountdown(RewardVideoAdView.this.videoSeconds, currentPosition / 1000L);
            }
            // The check looks one second ahead. With duration 20 000 and a threshold of 80,
            // position 15 100 gives 16 100 / 20 000 = 0.805 > 0.8, which sets endOnCompletion and
            // hides or shows the countdown views depending on the reward.
            if (!RewardVideoAdView.this.endOnCompletion && (float) (currentPosition + 1000L) / duration > RewardVideoAdView.this.endCardThreshold / 100.0F) {
                RewardVideoAdView.this.endOnCompletion = true;
                if (RewardVideoAdView.this.rewardGranted) {
                    RewardVideoAdView.this.hideCountdownViews();
                } else {
                    RewardVideoAdView.this.showCountdownViews();
                }
            }
        }

        @Override
        public void onFirstFrameRendered() {
            if (!RewardVideoAdView.this.closed) {
                RewardVideoAdView.this.closed = true;
                RewardVideoPlayerView player = RewardVideoAdView.this.videoView;
                // Load time falls back to 0 once the player has been released.
                long loadTime = player == null ? 0L : player.getLoadTime();
                AdReportUtil.reportVideoFirstFrame(RewardVideoAdView.this.adItem, RewardVideoAdView.this.sourceAppend, RewardVideoAdView.this.adId, "" + SdkVersionInfo.VERSION, loadTime, RewardVideoAdView.this.endCardTitle);
            }
        }
    };

    /**
     * Listener for the info dialog, with the same pause and resume handling as the dialog
     * listeners above.
     */
    private AdInfoDialog.AdInfoDialogListener dialogListener = new AdInfoDialog.AdInfoDialogListener() {
        @Override
        public void dismiss() {
            RewardVideoAdView.this.onDialogDismissed();
        }

        @Override
        public void onShow() {
            RewardVideoAdView.this.onDialogShown();
        }
    };

    /**
     * Style 45 turns on full-screen mode; the end page then gets that value as its player sound
     * setting and handles end-page clicks itself.
     */
    public RewardVideoAdView(Context context, AdContainerModel model, int style) {
        super(context);
        this.fullScreen = false;
        this.context = context;
        this.viewHolderModel = model;
        this.adStyle = style;
        if (style == 45) {
            this.fullScreen = true;
        }
        this.tipView = new AdTipView(context);
        this.dialogHost = new VideoAdPanel(context);
        this.endPage = new AdViewController(context);
    }

    private void allowClick() {
        this.clickEnabled = true;
    }

    /**
     * Grants the reward if not yet granted; returns whether a listener was notified.
     */
    private boolean grantRewardOnce() {
        if (this.rewardGranted) {
            return false;
        }
        this.rewardGranted = true;
        boolean notified = false;
        if (this.rewardAdListener != null) {
            this.rewardAdListener.onRewardVerify();
            notified = true;
        }
        hideCountdownViews();
        return notified;
    }

    /**
     * The answer picks which of two tip texts requestClose shows: true if the hint text has
     * visibility 1 or the end page shows its close button.
     */
    private boolean isSkipVisible() {
        if (this.hintText != null && this.hintText.getVisibility() == 1) {
            return true;
        }
        return this.endPage.isCloseVisible();
    }

    /**
     * In interstitial mode, a back press closes without reward once the reward is granted; before
     * that it pauses and shows the retention dialog.
     */
    private void handleBackPressed() {
        if (this.interstitialMode) {
            if (this.rewardGranted) {
                closeAdNoReward();
                return;
            }
            if (this.videoView != null) {
                this.videoView.pause();
            }
            showAdDialog();
            return;
        }
        // Otherwise the reward being granted ends play, as does an untouched video; after an error
        // or past the threshold the dialog opens instead.
        if (this.rewardGranted) {
            stopPlayback();
            onAdFinished(this.adItem);
        } else if (this.endOnCompletion || this.pausedByUser) {
            if (this.videoView != null) {
                this.videoView.pause();
            }
            showAdDialog();
        } else {
            stopPlayback();
            onAdFinished(this.adItem);
        }
    }

    /**
     * Sends the ad show report with the bottom bar's click text and the SHOW event; called by the
     * position poll.
     */
    private void reportEndCardClick() {
        AdReportUtil.reportAdShow(this.adItem, this.sourceAppend, this.adId, "" + SdkVersionInfo.VERSION, 1, this.clickParam);
        AdEventUtil.reportEvent(this.adItem, ReportEvent.SHOW, this.sourceAppend);
    }

    private void blockClick() {
        this.clickEnabled = false;
    }

    /**
     * Whole seconds of video, capped at rewardSeconds; a 45 500 ms video with rewardSeconds 30
     * gives 30.
     */
    private void updateVideoSeconds() {
        if (this.videoView != null) {
            this.videoSeconds = Math.min(this.videoView.getDuration() / 1000, this.rewardSeconds);
        }
    }

    /**
     * Polls every 100 ms starting at once; when the position (from the player, or the stored one
     * after release) is above 0, it reports the show and shuts down its executor.
     */
    private void scheduleProgressTask() {
        this.progressExecutor = new ScheduledThreadPoolExecutor(1);
        this.progressExecutor.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                RewardVideoPlayerView player = RewardVideoAdView.this.videoView;
                int videoLength = player == null ? (int) RewardVideoAdView.this.videoPosition : player.getCurrentPosition();
                if (videoLength > 0) {
                    RewardVideoAdView.this.reportEndCardClick();
                    RewardVideoAdView.this.progressExecutor.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    private void closeAdNoReward() {
        closeAd(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret = super.dispatchTouchEvent(event);
        this.touchRawX = (int) event.getRawX();
        this.touchRawY = (int) event.getRawY();
        return ret;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        this.windowFocused = hasFocus;
        if (hasFocus) {
            RewardVideoPlayerView videoPlayer = this.videoView;
            if (this.pendingResume && videoPlayer != null) {
                videoPlayer.prepare();
                this.pendingResume = false;
            }
        }
    }

    @Override
    public boolean process(EventData data) {
        String title;
        String title2;
        if (data == null || data.mVB == null || data.mContainer == null) {
            return false;
        }
        if (!this.clickEnabled) {
            return true;
        }
        String srcViewId = data.mVB.getAction();
        int rawX = data.rawX;
        int rawY = data.rawY;
        int x = data.x;
        int y = data.y;
        String log = StringDecoder.decode(new byte[]{}, 55) + srcViewId + StringDecoder.decode(new byte[]{}, 81) + data.mView.getVisibility()
                + StringDecoder.decode(new byte[]{}, 62) + data.mVB.decideFinalVisibility();
        VOpenLog.d(TextDecoder.decode(new byte[]{}, 167), log);
        // The first named action opens the landing page; its content string is read from the
        // element's action parameter JSON and stays empty if the parameter is missing or fails to
        // parse.
        if (StringDecoder.decode(new byte[]{}, 108).equals(srcViewId)) {
            boolean isAutoDL = data.mVB.isAutoDL();
            if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                String actionParam = data.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                    try {
                        JSONObject json = new JSONObject(actionParam);
                        byte[] encoded = new byte[9];
                        encoded[0] = 68;
                        encoded[1] = 40;
                        encoded[2] = 65;
                        encoded[3] = 34;
                        encoded[4] = 73;
                        encoded[5] = 8;
                        encoded[6] = 122;
                        encoded[7] = 31;
                        encoded[8] = 126;
                        title2 = JsonParserUtil.getString(StringDecoder.decode(encoded, 39), json);
                    } catch (Exception e) {
                        String errorMsg = "" + e.getMessage();
                        SdkLogger.e(StringDecoder.decode(new byte[]{}, 199), errorMsg);
                        title2 = "";
                    }
                } else {
                    title2 = "";
                }
            } else {
                title2 = "";
            }
            openLandingPageWithInfo(isAutoDL, null, rawX, rawY, x, y, title2, this.clickParam, this.actionCallback, ReportParams.ELEMENT_CLICK);
        } else if (!com.vivo.advv.TextUtils.isEmpty(srcViewId)) {
            boolean isAutoDL2 = data.mVB.isAutoDL();
            if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                try {
                    JSONObject json2 = new JSONObject(data.mVB.getActionParam());
                    byte[] encoded = new byte[13];
                    encoded[0] = 99;
                    encoded[1] = 82;
                    encoded[2] = 49;
                    encoded[3] = 48;
                    encoded[4] = 70;
                    encoded[5] = 51;
                    encoded[6] = 119;
                    encoded[7] = 57;
                    encoded[8] = 84;
                    encoded[9] = 121;
                    encoded[10] = 112;
                    encoded[11] = 76;
                    encoded[12] = 10;
                    title = JsonParserUtil.getString(TextDecoder.decode(encoded, 18), json2);
                } catch (Exception e2) {
                    String errorMsg2 = TextDecoder.decode(new byte[]{}, 209) + e2.getMessage();
                    SdkLogger.e(TextDecoder.decode(new byte[]{}, 178), errorMsg2);
                    title = "";
                }
            } else {
                title = "";
            }
            AdReportUtil.reportClick(this.adItem, title, rawX, rawY, x, y, this.actionResultCode, this.sourceAppend, this.adId, "" + SdkVersionInfo.VERSION, 1, "", isAutoDL2, -1, this.clickParam);
        }
        // This action always ends processing; the info dialog opens only when the logo image has
        // visibility 1.
        if (StringDecoder.decode(new byte[]{}, 200).equals(srcViewId)) {
            boolean valid = this.logoImage != null && this.logoImage.getVisibility() == 1;
            if (valid) {
                int gravity = 17;
                float offset = 0.0f;
                if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                    try {
                        JSONObject json3 = new JSONObject(data.mVB.getActionParam());
                        // Maps 1, 2 and 3 from the action parameter to the platform Gravity values
                        // CENTER (17), BOTTOM (80) and TOP (48); any other value, or a parse
                        // error, keeps CENTER with offset 0.
                        int gravityType = JsonParserUtil.getInt(TextDecoder.decode(new byte[]{}, 104), json3);
                        if (gravityType == 1) {
                            gravity = 17;
                        } else if (gravityType == 2) {
                            gravity = 80;
                        } else if (gravityType == 3) {
                            gravity = 48;
                        } else {
                            gravity = 17;
                        }
                        offset = JsonParserUtil.getFloat(TextDecoder.decode(new byte[]{}, 40), json3);
                    } catch (Exception e3) {
                        String errorMsg3 = StringDecoder.decode(new byte[]{}, 4) + e3.getMessage();
                        SdkLogger.e(TextDecoder.decode(new byte[]{}, 62), errorMsg3);
                    }
                }
                new AdDialogBuilder(this.context).setAdItem(this.adItem).setSourceAppend(this.sourceAppend).setOnShowListener(this.showListener).setOnDismissListener(this.dismissListener).show(gravity, offset);
                return true;
            }
            return true;
        }
        // These two actions start or pause the player element found by name in the tree.
        if (TextDecoder.decode(new byte[]{}, 173).equals(srcViewId)) {
            ViewBase rootView = data.mContainer.getVirtualView();
            if (rootView != null) {
                ViewBase playerView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 205));
                if (playerView instanceof RewardVideoPlayerView) {
                    ((RewardVideoPlayerView) playerView).start();
                }
            }
        } else if (StringDecoder.decode(new byte[]{}, 119).equals(srcViewId)) {
            ViewBase rootView2 = data.mContainer.getVirtualView();
            if (rootView2 != null) {
                ViewBase playerView2 = rootView2.findViewBaseByName(TextDecoder.decode(new byte[]{}, 247));
                if (playerView2 instanceof RewardVideoPlayerView) {
                    ((RewardVideoPlayerView) playerView2).pause();
                }
            }
        }
        // Toggles mute on the player element and switches the sound icon to match, but only while
        // skipAvailable is set.
        if (TextDecoder.decode(new byte[]{}, 233).equals(srcViewId)) {
            if (!this.skipAvailable) {
                return true;
            }
            ViewBase rootView3 = data.mContainer.getVirtualView();
            if (rootView3 != null) {
                ViewBase videoBase = rootView3.findViewBaseByName(StringDecoder.decode(new byte[]{}, 234));
                if (videoBase instanceof RewardVideoPlayerView) {
                    RewardVideoPlayerView playerView3 = (RewardVideoPlayerView) videoBase;
                    this.muted = !this.muted;
                    playerView3.setMute(this.muted);
                    ViewBase soundImage = rootView3.findViewBaseByName(TextDecoder.decode(new byte[]{}, 116));
                    if (soundImage instanceof DualImageView) {
                        DualImageView dualImage = (DualImageView) soundImage;
                        if (this.muted) {
                            dualImage.showMuted();
                        } else {
                            dualImage.showUnmuted();
                        }
                    }
                }
            }
        } else if (TextDecoder.decode(new byte[]{}, 126).equals(srcViewId)) {
            AdReportUtil.reportInfoClick(this.adItem, this.sourceAppend);
            showInfoDialog(1);
        } else if (TextDecoder.decode(new byte[]{}, 187).equals(srcViewId)) {
            AdReportUtil.reportInfoClick(this.adItem, this.sourceAppend);
            showInfoDialog(0);
        } else if (StringDecoder.decode(new byte[]{}, 139).equals(srcViewId)) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 219), TextDecoder.decode(new byte[]{}, 145));
            onBackPressed();
        } else if (TextDecoder.decode(new byte[]{}, 38).equals(srcViewId)) {
            VOpenLog.w(TextDecoder.decode(new byte[]{}, 147), TextDecoder.decode(new byte[]{}, 127));
            onCloseClicked();
        }
        return true;
    }

    /**
     * Sets the countdown, divider and hint to visibility 1, touching only views not already at
     * that value.
     */
    public void showCountdownViews() {
        if (this.countdownText != null && this.countdownText.getVisibility() != 1) {
            this.countdownText.setVisibility(1);
        }
        if (this.dividerLine != null && this.dividerLine.getVisibility() != 1) {
            this.dividerLine.setVisibility(1);
        }
        if (this.hintText != null && this.hintText.getVisibility() != 1) {
            this.hintText.setVisibility(1);
        }
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardAdListener = listener;
    }

    /**
     * Shows a fixed tip each time the video starts.
     */
    public void showTipView() {
        AdTipView tipView = this.tipView;
        if (tipView == null) {
            return;
        }
        tipView.show(TextDecoder.decode(new byte[]{}, 20));
    }

    public void hideTipView() {
        AdTipView tipView = this.tipView;
        if (tipView != null) {
            tipView.hide();
        }
    }

    @Override
    public void destroyAd() {
        double width = 0.0d;
        double shakeB = 0.0d;
        double clickA = 0.0d;
        if (this.bottomBarView != null) {
            width = this.bottomBarView.stopShake();
            shakeB = this.bottomBarView.startShake();
            clickA = this.bottomBarView.getClickRadius();
        }
        AdReportUtil.reportDestroy(this.adItem, this.sourceAppend, width, shakeB, clickA);
        stopPlayback();
        this.endPage.destroy();
        if (this.viewHolderModel != null) {
            this.viewHolderModel.destroy();
        }
    }

    @Override
    public void onCloseRequest() {
        requestClose();
    }

    @Override
    public void pauseAd() {
        if (this.videoView != null) {
            this.videoView.pause();
        }
        this.endPage.pause();
    }

    @Override
    public void resumeAd() {
        // Does nothing while a dialog is open or after a video error.
        if (this.dialogShowing || this.pausedByUser) {
            return;
        }
        RewardVideoPlayerView videoPlayer = this.videoView;
        // A deferred reload releases the player and seeks to the position saved at the error.
        if (this.pendingResume && videoPlayer != null) {
            this.pendingResume = false;
            videoPlayer.release();
            videoPlayer.seekTo(this.lastPlayPosition);
        }
        // Resumes the end page if it is showing, otherwise the video.
        if (this.endPage.isPageShowing()) {
            this.endPage.resume();
        } else if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    /**
     * After the ad has ended, or without a context, a close request shows no tip.
     */
    public void requestClose() {
        if (this.adEnded || getContext() == null) {
            return;
        }
        String tip = isSkipVisible() ? StringDecoder.decode(new byte[]{}, 66) : StringDecoder.decode(new byte[]{}, 124);
        showTip(tip);
    }

    /**
     * Sets countdown and divider to visibility 2 but the hint to 1, the same value
     * showCountdownViews uses.
     */
    public void hideCountdownViews() {
        if (this.countdownText != null && this.countdownText.getVisibility() != 2) {
            this.countdownText.setVisibility(2);
        }
        if (this.dividerLine != null && this.dividerLine.getVisibility() != 2) {
            this.dividerLine.setVisibility(2);
        }
        if (this.hintText != null && this.hintText.getVisibility() != 1) {
            this.hintText.setVisibility(1);
        }
    }

    public void showEndCard() {
        if (this.endCardView != null) {
            this.endCardView.setVisibility(1);
        }
    }

    /**
     * Sets a new action listener on every call. Code 501 closes without reward, 502 resumes, 503
     * and 505 are end-page and download clicks, and 504 closes through onHostClose; the click
     * codes need an ad item, and 503 also needs dialog parameters.
     */
    public void showAdDialog() {
        this.dialogHost.setActionListener(new AdDialogActionListener() {
            @Override
            public void onAction(int actionType, AdDialogParams dialogParams, ReportParams reportParams) {
                AdItem item = RewardVideoAdView.this.adItem;
                switch (actionType) {
                    case 501:
                        RewardVideoAdView.this.closeAdNoReward();
                        return;
                    case 502:
                        RewardVideoAdView.this.resumeAd();
                        return;
                    case 503:
                        if (item == null || dialogParams == null) {
                            return;
                        }
                        RewardVideoAdView.this.onEndCardClick(dialogParams.getClickX(), dialogParams.getClickY(), actionType, RewardVideoAdView.this.adItem, reportParams);
                        return;
                    case 504:
                        if (item == null) {
                            return;
                        }
                        RewardVideoAdView.this.onHostClose();
                        return;
                    case 505:
                        if (item == null) {
                            return;
                        }
                        RewardVideoAdView.this.onDownloadClick(dialogParams.getClickX(), dialogParams.getClickY(), actionType, item, reportParams);
                        return;
                    default:
                        return;
                }
            }
        });
        this.dialogHost.setOnDismissListener(this.dismissListener);
        this.dialogHost.setOnShowListener(this.showListener);
        this.dialogHost.show();
    }

    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * The flag is cleared before resumeAd because resumeAd returns early while it is set.
     */
    public void onDialogDismissed() {
        this.dialogShowing = false;
        resumeAd();
    }

    public void onHostClose() {
        closeAdNoReward();
    }

    /**
     * The flag is set first so that a resume during the dialog is ignored.
     */
    public void onDialogShown() {
        this.dialogShowing = true;
        pauseAd();
    }

    /**
     * For a video ad whose end page came from a click rather than from completion, this returns to
     * the video: it resumes the bottom bar and the player, shows the end card and hides the end
     * page.
     */
    public void onCloseClicked() {
        try {
            if (!this.playCompleted && this.videoAd) {
                if (this.bottomBarView != null) {
                    this.bottomBarView.resumeAnimation();
                }
                if (this.videoView != null) {
                    this.videoView.resume();
                }
                showEndCard();
                this.endPage.hidePage();
            } else {
                // Otherwise it closes everything and reports the close click; exceptions are
                // logged, not thrown.
                if (this.bottomBarView != null) {
                    this.bottomBarView.stopAnimation();
                }
                closeAd(true);
                AdReportUtil.reportCloseClick(this.adItem, this.sourceAppend);
            }
        } catch (Exception e) {
            String errorMsg = TextDecoder.decode(new byte[]{}, 12) + e.getMessage();
            SdkLogger.e(StringDecoder.decode(new byte[]{}, 252), errorMsg);
        }
    }

    public void showTip(String content) {
        if (this.tipView != null) {
            this.tipView.show(content);
        }
    }

    /**
     * Shows progress - elapsed between a fixed prefix and suffix, for example 15 and 6 give 9;
     * negative inputs or a missing view leave the text unchanged.
     */
    public void updateCountdown(long progress, long elapsed) {
        if (progress >= 0 && elapsed >= 0 && this.countdownText != null) {
            if (this.countdownText.getVisibility() != 1) {
                this.countdownText.setVisibility(1);
            }
            this.countdownText.setText(TextDecoder.decode(new byte[]{}, 30) + (progress - elapsed) + TextDecoder.decode(new byte[]{}, 19));
        }
    }

    /**
     * Resets skipAvailable, hides the tip, releases the player and stops the position poll;
     * exceptions from shutdown are dropped.
     */
    public void stopPlayback() {
        this.skipAvailable = true;
        hideTipView();
        if (this.videoView != null) {
            this.videoView.release();
        }
        try {
            if (this.progressExecutor != null) {
                this.progressExecutor.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clearing videoView makes later code fall back to videoPosition and videoDuration.
     */
    public void releaseVideoView() {
        if (this.videoView != null) {
            this.videoView.release();
            this.videoView.setVisibility(2);
            this.videoView = null;
        }
    }

    /**
     * Notifies onAdClose first, then reports the close with the current position (0 without a
     * player). When closeAll is false it sends a plain close report of type 7; when true it sends
     * a reason report of type 16.
     */
    public void closeAd(boolean closeAll) {
        if (this.rewardAdListener != null) {
            this.rewardAdListener.onAdClose();
        }
        RewardVideoPlayerView player = this.videoView;
        int position = player == null ? 0 : player.getCurrentPosition();
        if (!closeAll) {
            AdReportUtil.reportClose(this.adItem, this.sourceAppend, this.adId, 1, position, 7);
        } else {
            String reason = StringDecoder.decode(new byte[]{}, 78);
            // The reason switches to a second text only when play finished without a prior error.
            String s = this.playFinished && !this.pausedByUser ? TextDecoder.decode(new byte[]{}, 220) : reason;
            AdReportUtil.reportCloseWithReason(this.adItem, this.sourceAppend, this.adId, -1, position, 16, s, -1, null);
        }
        // Stops playback before finishing the host Activity; a context that is not an Activity is
        // left open.
        stopPlayback();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void bindAdData(AdItem ad, BackUrlInfo backUrlInfo, String sourceAppend, int type, int sub) {
        this.adItem = ad;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.adId = ad.getAdId();
        this.sourceType = type;
        this.videoAd = AdCheckUtil.isVideoAd(ad);
        if (ad != null) {
            if (ad.getConfig() != null && this.context != null) {
                // Reward type 1 with a skip style other than 1 uses an ImageAdPanel as the
                // retention dialog; everything else uses a VideoAdPanel.
                if (ad.getConfig().getRewardType() == 1 && ad.getConfig().getSkipStyle() != 1) {
                    this.dialogHost = new ImageAdPanel(this.context);
                } else {
                    this.dialogHost = new VideoAdPanel(this.context);
                }
            }
            if (this.dialogHost != null) {
                this.dialogHost.setData(ad);
            }
        }
        // Clicks stay disabled until the player reports prepared, an error, or the end of its last
        // 500 ms.
        blockClick();
        AdConfig config = ad.getConfig();
        if (config != null) {
            this.interstitialMode = AdJumpUtil.getFlagBit(config.getFlags(), 3) == 1;
            this.endCardThreshold = config.getEndCardThreshold();
            this.checkInterval = config.getCheckInterval();
            config.getClickDelay();
            this.rewardSeconds = config.getRewardSeconds();
            this.delaySeconds = config.getCloseDelay();
            this.progressVisible = config.isProgressVisible();
        }
        this.endPage.setData(ad, sourceAppend, backUrlInfo, type, sub);
        bindAdView(ad, null, this.context);
        this.endPage.setPlayerMute(this.videoAd);
        this.endPage.setPlayerSound(this.fullScreen);
        // End-page results: a load failure outside full-screen mode enables replay and reports a
        // page event once, a success lets the close button show early, and full-screen clicks are
        // reported with -999 coordinates.
        this.endPage.setPlayerListener(new RewardPageListener() {
            private boolean reported = false;

            @Override
            public void onLoadFailed(String url) {
                if (RewardVideoAdView.this.fullScreen) {
                    RewardVideoAdView.this.pendingInteraction = false;
                    return;
                }
                RewardVideoAdView.this.replayEnabled = true;
                if (!this.reported) {
                    AdReportUtil.reportPageEvent(RewardVideoAdView.this.adItem, StringDecoder.decode(new byte[]{}, 6), sourceAppend, "");
                    this.reported = true;
                }
            }

            @Override
            public void onLoadSuccess() {
                RewardVideoAdView.this.pendingInteraction = true;
                RewardVideoAdView.this.showEndCardOnFinish = true;
            }

            @Override
            public void onClick(int action, boolean isAutoDL, ReportParams reportParams) {
                if (RewardVideoAdView.this.fullScreen) {
                    RewardVideoAdView.this.reportClickDetail(-999, -999, -999, -999, 0.0d, 0.0d, 6, 1, false, "", isAutoDL, -1, reportParams);
                    if (RewardVideoAdView.this.rewardAdListener != null) {
                        RewardVideoAdView.this.rewardAdListener.onAdClick();
                    }
                }
            }

            @Override
            public void onPageClosed() {
            }
        });
        this.endPage.load();
    }

    /**
     * Sends the click event and the click report with the same coordinates; the stored action
     * result code goes into the report.
     */
    public void reportClickEvent(AdClickInfo adClickInfo, int x, int y, int width, int height, String scene, String traceId, boolean isAutoDL, int asrStatus, String clickParam1, ReportParams reportParams) {
        AdEventUtil.reportClickEvent(this.adItem, ReportEvent.CLICK, x, y, width, height, -999, -999, -999, -999, adClickInfo, this.sourceAppend, reportParams);
        AdReportUtil.reportClick(this.adItem, scene, x, y, width, height, this.actionResultCode, this.sourceAppend, this.adId, "" + SdkVersionInfo.VERSION, 1, traceId, isAutoDL, asrStatus, clickParam1);
    }

    /**
     * Sends the click event with shake values, then the detailed click report with the given
     * target and action.
     */
    public void reportClickDetail(int clickA, int clickB, int clickX, int clickY, double shakeXMax, double shakeYMax, int actualTarget, int actualAction, boolean deepLinkSuccess, String statusDesc, boolean isAutoDL, int scene, ReportParams reportParams) {
        AdClickInfo adClickInfo = new AdClickInfo(this.adItem.getAdType());
        adClickInfo.setShakeX(shakeXMax);
        adClickInfo.setShakeY(shakeYMax);
        AdEventUtil.reportClickEvent(this.adItem, ReportEvent.CLICK, clickA, clickB, clickX, clickY, -999, -999, -999, -999, adClickInfo, this.sourceAppend, reportParams);
        AdItem item = this.adItem;
        Map<String, String> exParam = new HashMap<>();
        // For scenes 3 and 4 with reward type 1, the first piece's duration is stored if positive;
        // for scenes 505 and 503 the value 10 is stored when that duration is at least 10. For
        // example, a duration of 12 gives "12" and "10" respectively.
        if ((scene == 3 || scene == 4 || scene == 505 || scene == 503) && item != null && item.getConfig() != null && item.getConfig().getRewardType() == 1) {
            List<AdPieceInfo> pieceList = item.getConfig().getPieceList();
            if (pieceList != null && pieceList.size() > 0) {
                AdPieceInfo piece = pieceList.get(0);
                if (piece != null) {
                    int time = piece.getDuration();
                    if (scene != 505 && scene != 503) {
                        if (time > 0) {
                            String t2 = String.valueOf(time);
                            exParam.put(StringDecoder.decode(new byte[]{}, 179), t2);
                        }
                    } else if (time >= 10) {
                        String t = String.valueOf(10);
                        exParam.put(StringDecoder.decode(new byte[]{}, 191), t);
                    }
                }
            }
        }
        // Scenes 505 and 503 also store 0 or 1 under a further key.
        if (scene == 505) {
            String realD = String.valueOf(0);
            exParam.put(TextDecoder.decode(new byte[]{}, 46), realD);
        } else if (scene == 503) {
            String realD2 = String.valueOf(1);
            exParam.put(StringDecoder.decode(new byte[]{}, 31), realD2);
        }
        AdReportUtil.reportClickDetail(this.adItem, -1, actualTarget, actualAction, clickA, clickB, clickX, clickY, this.actionResultCode, this.sourceAppend, this.adId, "" + SdkVersionInfo.VERSION, 1, deepLinkSuccess, statusDesc, -999, isAutoDL);
    }

    /**
     * Finds each named element in the layout tree, binds it to the ad, then registers for clicks
     * and starts playback. bindAdData passes null params, so sourceAppend stays as set there.
     */
    private void bindAdView(AdItem ad, AdParams params, Context context) {
        if (params != null) {
            this.sourceAppend = params.getSourceAppend();
        }
        if (params != null) {
            params.getVideoPolicy();
        }
        View adView = this.viewHolderModel.getView();
        if (adView instanceof IContainer) {
            ViewBase rootView = ((IContainer) adView).getVirtualView();
            if (rootView != null) {
                ViewBase endCard = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 60));
                this.endCardView = endCard;
                // The end card starts at visibility 1; later steps hide it again when the end page
                // shows.
                if (endCard != null) {
                    endCard.setVisibility(1);
                }
                this.endPage.bindViews(this, rootView);
                ViewBase playerView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 207));
                if (playerView instanceof RewardVideoPlayerView) {
                    RewardVideoPlayerView videoView = (RewardVideoPlayerView) playerView;
                    this.videoView = videoView;
                    // Sets up the player with auto-play, cover, ids, buffering and mute state; the
                    // progress bar is hidden only when the config says so.
                    videoView.setAutoPlay(true);
                    AdExtraInfo extra = ad.getExtraInfo();
                    if (extra != null) {
                        videoView.setCoverUrl(extra.getCoverUrl());
                        videoView.setVideoId(extra.getVideoId());
                    }
                    videoView.setRequestId(ad.getRequestId());
                    videoView.setPositionId(ad.getPositionId());
                    if (!this.progressVisible) {
                        videoView.setProgressVisible(false);
                    }
                    videoView.setBufferingVisible(true);
                    videoView.setMute(this.muted);
                }
                // Only style 4 keeps the sound icon; other styles hide it.
                boolean isFull = AdStyleUtil.getStyle(ad) == 4;
                ViewBase dualImageView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 148));
                if (dualImageView instanceof DualImageView) {
                    DualImageView dual = (DualImageView) dualImageView;
                    this.dualImageView = dual;
                    if (isFull) {
                        String muteIcon = dual.getMuteImageSrc();
                        String unmuteIcon = this.dualImageView.getUnmuteImageSrc();
                        // If either icon source is empty, both fall back to fixed icons; the
                        // images are set only when both bitmaps load.
                        if (com.vivo.advv.TextUtils.isEmpty(muteIcon) || com.vivo.advv.TextUtils.isEmpty(unmuteIcon)) {
                            muteIcon = StringDecoder.decode(new byte[]{}, 149);
                            unmuteIcon = StringDecoder.decode(new byte[]{}, 140);
                        }
                        Bitmap muteBitmap = ImageUtil.loadBitmap(context, muteIcon);
                        Bitmap unmuteBitmap = ImageUtil.loadBitmap(context, unmuteIcon);
                        if (muteBitmap != null && unmuteBitmap != null) {
                            this.dualImageView.setImages(new Bitmap[]{muteBitmap, unmuteBitmap});
                        }
                        if (this.muted) {
                            this.dualImageView.showMuted();
                        } else {
                            this.dualImageView.showUnmuted();
                        }
                    } else {
                        dualImageView.setVisibility(2);
                    }
                }
                bindTitleAndIcon(rootView, ad, context);
                bindCountdownViews(rootView);
                bindInfoTexts(rootView, ad);
                bindStarInfo(rootView, ad, context);
                this.endPage.initViews(context);
                ViewBase textView = rootView.findViewBaseByName(TextDecoder.decode(new byte[]{}, 113));
                if (textView instanceof TextViewElement) {
                    this.interactionView = (TextViewElement) textView;
                    this.interactionView.bindModel(ad);
                }
                this.endPage.refresh();
                ViewBase nativeView = rootView.findViewBaseByName(TextDecoder.decode(new byte[]{}, 136));
                if (nativeView instanceof InteractiveNativeView) {
                    this.bottomBarView = (InteractiveNativeView) nativeView;
                    // The bottom bar's text becomes the click parameter for all later click
                    // reports, and this view becomes its click handler.
                    this.clickParam = this.bottomBarView.getText();
                    this.bottomBarView.setClickHandler(this);
                    ViewBase realView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 136));
                    this.bottomBarView.bindView(this.adItem, realView);
                }
            }
            // Registering for events, adding the view and starting playback all need a non-null
            // VafContext.
            if (this.viewHolderModel != null) {
                VafContext vafContext = this.viewHolderModel.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(adView);
                    setupEndCardConfig(ad);
                }
            }
        }
    }

    /**
     * Code 505 goes through the click callback and grants the reward; any other code opens the
     * page directly with action 1. Both notify onAdClick.
     */
    public void onDownloadClick(int downX, int curX, int actionType, AdItem adItem, ReportParams reportParams) {
        boolean isAutoDL = AdTypeUtil.shouldAutoDownload(adItem);
        if (actionType == 505) {
            openLandingPageWithCallback(isAutoDL, 4, 1, downX, curX, this.actionCallback, actionType, reportParams);
            grantRewardOnce();
        } else {
            openPage(isAutoDL, 4, 1, downX, curX, reportParams);
        }
        if (this.rewardAdListener != null) {
            this.rewardAdListener.onAdClick();
        }
    }

    private void setupEndCardConfig(AdItem ad) {
        // Playback starts only when the ad carries a non-empty video URL and a player exists;
        // without that, videoPlayerListener is never attached, so none of its callbacks run.
        AdExtraInfo extra = ad.getExtraInfo();
        this.endCardTitle = "";
        if (extra == null) {
            return;
        }
        this.endCardTitle = extra.getVideoUrl();
        RewardVideoPlayerView player = this.videoView;
        if (!TextUtils.isEmpty(this.endCardTitle) && player != null) {
            player.setCoverUrl(extra.getCoverUrl());
            player.setVideoId(extra.getVideoId());
            player.setRequestId(ad.getRequestId());
            player.setPositionId(ad.getPositionId());
            player.setMute(this.muted);
            player.setVideoPlayerListener(this.videoPlayerListener);
            player.prepare();
            player.start();
        }
    }

    /**
     * All three countdown views start at visibility 2 until the player is prepared; an empty hint
     * gets a default text.
     */
    private void bindCountdownViews(ViewBase rootView) {
        ViewBase hintView = rootView.findViewBaseByName(TextDecoder.decode(new byte[]{}, 233));
        if (hintView instanceof NativeText) {
            hintView.setVisibility(2);
            this.hintText = (NativeText) hintView;
            if (com.vivo.advv.TextUtils.isEmpty(this.hintText.getText())) {
                this.hintText.setText(StringDecoder.decode(new byte[]{}, 8));
            }
        }
        ViewBase lineView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 18));
        if (lineView instanceof NativeLine) {
            lineView.setVisibility(2);
            this.dividerLine = (NativeLine) lineView;
        }
        ViewBase countdownView = rootView.findViewBaseByName(TextDecoder.decode(new byte[]{}, 250));
        if (countdownView instanceof NativeText) {
            countdownView.setVisibility(2);
            NativeText countdown = (NativeText) countdownView;
            this.countdownText = countdown;
        }
    }

    /**
     * With no cached icon bitmap, the source name is put in front of the title, cut to 4
     * characters if it contains Chinese and to 8 otherwise. For example, a 17-letter Latin name
     * keeps its first 8 letters.
     */
    private void bindTitleAndIcon(ViewBase rootView, AdItem ad, Context context) {
        ViewBase infoGroup = rootView.findViewBaseByName(TextDecoder.decode(new byte[]{}, 220));
        if (infoGroup != null) {
            ViewBase titleView = infoGroup.findViewBaseByName(StringDecoder.decode(new byte[]{}, 98));
            if (titleView instanceof NativeText) {
                this.titleText = (NativeText) titleView;
            }
            ViewBase iconView = infoGroup.findViewBaseByName(StringDecoder.decode(new byte[]{}, 23));
            if (iconView instanceof NativeImage) {
                this.iconImage = (NativeImage) iconView;
            }
        }
        String title = ad.getSourceName();
        String defTitle = ad.getTitleText();
        if (defTitle == null) {
            defTitle = "";
        }
        Bitmap logoBitmap = ImageCache.getInstance().getBitmap(ad.getIconUrl());
        if (logoBitmap == null && !TextUtils.isEmpty(title)) {
            if (StringCheckUtil.containsChinese(title)) {
                if (title.length() > 4) {
                    defTitle = title.substring(0, 4) + defTitle;
                } else {
                    defTitle = title + defTitle;
                }
            } else if (title.length() > 8) {
                defTitle = title.substring(0, 8) + defTitle;
            } else {
                defTitle = title + defTitle;
            }
        }
        // A null bitmap hides the icon, so the title carries the source name instead.
        setTitleAndIcon(defTitle, logoBitmap);
        ViewBase logoView = null;
        if (infoGroup != null) {
            logoView = infoGroup.findViewBaseByName(StringDecoder.decode(new byte[]{}, 8));
        }
        if (logoView instanceof NativeImage) {
            NativeImage logo = (NativeImage) logoView;
            this.logoImage = logo;
            // A logo without a source gets a fixed drawable.
            if (com.vivo.advv.TextUtils.isEmpty(logo.getSrc())) {
                logo.setImageDrawable(ImageUtil.loadDrawable(context, TextDecoder.decode(new byte[]{}, 112)), true);
            }
        }
        this.endPage.setTitleAndIcon(defTitle, logoBitmap);
    }

    /**
     * Creates a new info dialog on each call and shows it with the given type.
     */
    private void showInfoDialog(int type) {
        if (this.adItem == null) {
            return;
        }
        this.adDialog = new AdInfoDialog(getContext(), this.adItem, this.sourceAppend);
        if (this.dialogListener != null) {
            this.adDialog.setDialogListener(this.dialogListener);
        }
        if (this.adDialog != null && !this.adDialog.isShowing()) {
            this.adDialog.show(type);
        }
    }

    private void bindInfoTexts(ViewBase rootView, AdItem ad) {
        ViewBase appNameView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 96));
        ViewBase appScoreView = rootView.findViewBaseByName(TextDecoder.decode(new byte[]{}, 73));
        ViewBase fileSizeView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 211));
        ViewBase updateTimeView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 97));
        ViewBase permissonView = rootView.findViewBaseByName(TextDecoder.decode(new byte[]{}, 145));
        ViewBase privacyView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 42));
        // Ads that are not app ads hide all six app info views.
        if (!AdValidUtil.isAppAd(ad)) {
            if (appNameView != null) {
                appNameView.setVisibility(2);
            }
            if (appScoreView != null) {
                appScoreView.setVisibility(2);
            }
            if (fileSizeView != null) {
                fileSizeView.setVisibility(2);
            }
            if (updateTimeView != null) {
                updateTimeView.setVisibility(2);
            }
            if (permissonView != null) {
                permissonView.setVisibility(2);
            }
            if (privacyView != null) {
                privacyView.setVisibility(2);
                return;
            }
            return;
        }
        AdMaterialInfo materialInfo = ad.getMaterialInfo();
        if (appNameView instanceof NativeText) {
            NativeText appName = (NativeText) appNameView;
            if (com.vivo.advv.TextUtils.isEmpty(appName.getText())) {
                appName.setText(materialInfo.getName());
            }
        }
        if (appScoreView instanceof NativeText) {
            NativeText appScore = (NativeText) appScoreView;
            if (com.vivo.advv.TextUtils.isEmpty(appScore.getText())) {
                appScore.setText(StringDecoder.decode(new byte[]{}, 88) + materialInfo.getVersionName());
            }
        }
        if (fileSizeView instanceof NativeText) {
            NativeText appSize = (NativeText) fileSizeView;
            if (com.vivo.advv.TextUtils.isEmpty(appSize.getText())) {
                // The size is shown in whole KB, for example 5 242 880 bytes gives 5120.
                long size = materialInfo.getSize() / 1024L;
                appSize.setText(size + StringDecoder.decode(new byte[]{}, 231));
            }
        }
        if (updateTimeView instanceof NativeText) {
            NativeText update = (NativeText) updateTimeView;
            // Each app info text is filled only when the template left it empty.
            if (com.vivo.advv.TextUtils.isEmpty(update.getText())) {
                update.setText(TextDecoder.decode(new byte[]{}, 60));
            }
        }
        if (permissonView instanceof NativeText) {
            NativeText text = (NativeText) permissonView;
            if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                text.setText(StringDecoder.decode(new byte[]{}, 121));
            }
        }
        if (privacyView instanceof NativeText) {
            NativeText privacy = (NativeText) privacyView;
            if (com.vivo.advv.TextUtils.isEmpty(privacy.getText())) {
                privacy.setText(materialInfo.getDeveloper());
            }
        }
    }

    private void bindStarInfo(ViewBase rootView, AdItem ad, Context context) {
        AdMaterialInfo materialInfo = ad.getMaterialInfo();
        ViewBase ratingView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 116));
        ViewBase scoreView = rootView.findViewBaseByName(TextDecoder.decode(new byte[]{}, 72));
        ViewBase subScoreView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 70));
        ViewBase countView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 73));
        ViewBase countIconView = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 88));
        // The score is clamped to 4..5, so 3.2 shows as 4.0 and 4.6 stays 4.6. Without material
        // info, all five rating views are hidden.
        if (materialInfo != null) {
            float score = 4.0f;
            if (materialInfo != null) {
                // the score is kept within 4..5
                score = materialInfo.getScore();
                if (score < 4.0f) {
                    score = 4.0f;
                }
                if (score > 5.0f) {
                    score = 5.0f;
                }
            }
            if (ratingView instanceof StarRatingView) {
                ((StarRatingView) ratingView).setRating(score);
            }
            if (scoreView instanceof NativeText) {
                NativeText sc = (NativeText) scoreView;
                if (com.vivo.advv.TextUtils.isEmpty(sc.getText())) {
                    sc.setText("" + score);
                }
            }
            if (countView instanceof NativeText) {
                NativeText ac = (NativeText) countView;
                if (com.vivo.advv.TextUtils.isEmpty(ac.getText())) {
                    // The download count gets a fixed suffix and is shown only when present.
                    String userCount = materialInfo.getDownloadCount();
                    if (!com.vivo.advv.TextUtils.isEmpty(userCount)) {
                        ac.setText(userCount + TextDecoder.decode(new byte[]{}, 205));
                    }
                }
            }
            if (countIconView instanceof NativeImage) {
                NativeImage countIcon = (NativeImage) countIconView;
                if (com.vivo.advv.TextUtils.isEmpty(countIcon.getSrc())) {
                    countIcon.setImageDrawable(ImageUtil.loadDrawable(context, StringDecoder.decode(new byte[]{}, 91)), true);
                }
            }
            return;
        }
        if (ratingView != null) {
            ratingView.setVisibility(2);
        }
        if (scoreView != null) {
            scoreView.setVisibility(2);
        }
        if (subScoreView != null) {
            subScoreView.setVisibility(2);
        }
        if (countView != null) {
            countView.setVisibility(2);
        }
        if (countIconView != null) {
            countIconView.setVisibility(2);
        }
    }

    /**
     * A null bitmap hides the icon, and an empty title leaves the text as it was.
     */
    public void setTitleAndIcon(String title, Bitmap bitmap) {
        if (bitmap != null) {
            if (this.iconImage != null) {
                this.iconImage.setBitmap(bitmap);
            }
        } else if (this.iconImage != null) {
            this.iconImage.setVisibility(2);
        }
        if (this.titleText != null && !TextUtils.isEmpty(title)) {
            this.titleText.setText(title);
        }
    }

    /**
     * Grants the reward if still pending, reports completion with the live or stored position,
     * sends VIDEO_COMPLETE once, then stops and ends the ad.
     */
    public void onVideoFinished() {
        if (!this.rewardGranted) {
            this.rewardGranted = true;
            if (this.rewardAdListener != null) {
                this.rewardAdListener.onRewardVerify();
            }
            hideCountdownViews();
        }
        if (this.mediaListener != null) {
            this.mediaListener.onVideoCompletion();
        }
        RewardVideoPlayerView player = this.videoView;
        int videoLength = player == null ? (int) this.videoPosition : player.getCurrentPosition();
        int videoTime = player == null ? (int) this.videoDuration : player.getDuration();
        AdReportUtil.reportVideoComplete(this.adItem, videoLength, videoTime, 1, this.sourceAppend, this.adId);
        if (!this.playFinished) {
            this.playFinished = true;
            AdEventUtil.reportEvent(this.adItem, ReportEvent.VIDEO_COMPLETE, this.sourceAppend);
        }
        stopPlayback();
        onAdFinished(this.adItem);
    }

    /**
     * Stops the bottom bar animation and marks the ad ended, then picks the ending: without a
     * landing URL, video ads show the end page as completed (scene 2), jump-on-end ads open the
     * landing page and close, and all others show the static page.
     */
    private void onAdFinished(AdItem ad) {
        if (this.bottomBarView != null) {
            this.bottomBarView.stopAnimation();
        }
        this.adEnded = true;
        if (TextUtils.isEmpty(ad.getLandingUrl())) {
            releaseVideoView();
            if (this.videoAd) {
                updateEndPageState(true, 2);
            } else if (ad.shouldJumpOnEnd()) {
                openLandingPage(true, 2);
                closeAd(true);
            } else {
                if (this.endCardView != null) {
                    this.endCardView.setVisibility(2);
                }
                this.endPage.showStaticPage();
                AdReportUtil.reportPageEvent(ad, StringDecoder.decode(new byte[]{}, 35), this.sourceAppend, "");
            }
        } else {
            // With a landing URL, it opens the ad page and then closes without reward.
            releaseVideoView();
            AdJumpUtil.openAdPage(getContext(), ad, false, false, this.backUrlInfo, this.sourceAppend, -1, 1, this.sourceType, false, "", -1, false);
            closeAdNoReward();
        }
    }

    /**
     * Only an end page that did not come from completion pauses the video. A positive delay shows
     * the close button at once only if the page loaded and replay is off, and shows it in any case
     * after delaySeconds, for example 5 gives 5000 ms.
     */
    private void updateEndPageState(boolean completed, int position) {
        try {
            this.playCompleted = completed;
            if (!completed && this.videoView != null) {
                this.videoView.pause();
            }
            if (this.bottomBarView != null) {
                this.bottomBarView.pauseAnimation();
            }
            if (this.endPage != null) {
                if (this.delaySeconds > 0) {
                    if (this.replayEnabled || !this.showEndCardOnFinish) {
                        this.endPage.hideCloseButton();
                    } else {
                        this.endPage.showCloseButton();
                    }
                    hideEndCard();
                    this.endPage.show();
                    this.endPage.setShowScene(position);
                    this.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RewardVideoAdView.this.endPage.showCloseButton();
                        }
                    }, this.delaySeconds * 1000L);
                } else {
                    // With no delay, the end page and its close button appear together.
                    hideEndCard();
                    this.endPage.show();
                    this.endPage.setShowScene(position);
                    this.endPage.showCloseButton();
                }
            }
        } catch (Exception e) {
            String msg = TextDecoder.decode(new byte[]{}, 55) + e.getMessage();
            SdkLogger.e(TextDecoder.decode(new byte[]{}, 29), msg);
        }
    }

    public void hideEndCard() {
        if (this.endCardView != null) {
            this.endCardView.setVisibility(2);
        }
    }

    @Override
    public void onElementClick(ViewBase view, boolean isAutoDL, String content, int upX, int upY, int downX, int curY) {
        openLandingPageWithInfo(isAutoDL, null, upX, upY, downX, curY, content, this.clickParam, this.actionCallback, ReportParams.ELEMENT_CLICK);
    }

    /**
     * The distance variant passes downX, curY, w and h into the four coordinate slots.
     */
    @Override
    public void onElementClickAmount(ViewBase view, boolean isAutoDL, String content, int upX, double upY, int downX, int curY, int w, int h) {
        openLandingPageWithInfo(isAutoDL, null, downX, curY, w, h, content, this.clickParam, this.actionCallback, ReportParams.ELEMENT_CLICK_WITH_DISTANCE);
    }

    @Override
    public void onElementClickInfo(ViewBase view, AdClickInfo adClickInfo, boolean isAutoDL) {
        String actionResultStr = VafViewUtils.getActionString(view);
        // Clicks that carry click info use -999 and -99 placeholder coordinates and the element's
        // action string as content.
        openLandingPageWithInfo(isAutoDL, adClickInfo, -999, -999, -99, -999, actionResultStr, this.clickParam, this.actionCallback, ReportParams.ELEMENT_CLICK_WITH_INFO);
    }

    /**
     * onAdClick fires even if the Activity is finishing; the action runs only on a live Activity,
     * and the result code is stored before the report so that the report carries it.
     */
    private void openLandingPageWithInfo(boolean isAutoDL, AdClickInfo clickInfo, int upX, int upY, int downX, int curY, String content, String clickParams, ActionCallback actionCallback, ReportParams reportParams) {
        if (this.rewardAdListener != null) {
            this.rewardAdListener.onAdClick();
        }
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            this.actionResultCode = ActionUtil.handleClick(context, this.adItem, isAutoDL, false, -1, -1, this.sourceAppend, this.adId, this.backUrlInfo, 1, this.sourceType, actionCallback);
            reportClickEvent(clickInfo, upX, upY, downX, curY, content, "", isAutoDL, -1, clickParams, reportParams);
        }
    }

    /**
     * Action 2 marks the click as a download; the report uses the last recorded touch position.
     */
    private void openPageWithParams(boolean isAutoDL, int pageAttr, int pageAction, int clickX, int clickY, double shakeX, double shakeY, boolean deepLinkSuccess, int scene, ActionCallback actionCallback, ReportParams reportParams) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean isDownload = pageAction == 2;
            ActionUtil.handleClick(context, this.adItem, isAutoDL, isDownload, pageAttr, pageAction, this.sourceAppend, this.adId, this.backUrlInfo, 1, this.sourceType, actionCallback);
            reportClickDetail(this.touchRawX, this.touchRawY, clickX, clickY, shakeX, shakeY, pageAttr, pageAction, deepLinkSuccess, "", isAutoDL, scene, reportParams);
        }
    }

    /**
     * The replay flag is set only when the open is not forced and play has finished or hit an
     * error; the tag and position follow the same flags, with the stored position once the player
     * is gone.
     */
    private void openLandingPage(boolean isForceUpdate, int from) {
        String report = TextDecoder.decode(new byte[]{}, 244);
        boolean isReplay = !isForceUpdate && (this.pausedByUser || this.playFinished);
        String sourceTag = this.playFinished && !this.pausedByUser ? TextDecoder.decode(new byte[]{}, 211) : report;
        RewardVideoPlayerView player = this.videoView;
        int position = player == null ? (int) this.videoPosition : player.getCurrentPosition();
        AdJumpUtil.openLandingPage(this.context, this.adItem, false, false, this.backUrlInfo, this.sourceAppend, -1, 1, this.sourceType, isReplay, sourceTag, position, isForceUpdate, from);
    }

    private void openLandingPageWithCallback(boolean isAutoDL, int pageAttr, int pageAction, int clickX, int clickY, ActionCallback actionCallback, int scene, ReportParams reportParams) {
        openPageWithParams(isAutoDL, pageAttr, pageAction, clickX, clickY, 0.0d, 0.0d, false, scene, actionCallback, reportParams);
    }

    /**
     * Runs the action without the intercept callback and reports with scene -2 and a fixed status
     * text.
     */
    private void openPage(boolean isAutoDL, int pageAttr, int pageAction, int clickX, int clickY, ReportParams reportParams) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean isDownload = pageAction == 2;
            ActionUtil.performClick(context, this.adItem, isAutoDL, isDownload, pageAttr, pageAction, this.sourceAppend, this.adId, this.backUrlInfo, 1, this.sourceType);
            reportClickDetail(this.touchRawX, this.touchRawY, clickX, clickY, 0.0d, 0.0d, pageAttr, pageAction, false, StringDecoder.decode(new byte[]{}, 58), isAutoDL, -2, reportParams);
        }
    }

    /**
     * Code 503 goes through the callback and grants the reward; any other code opens the page with
     * action 2, the download path. Both notify onAdClick.
     */
    public void onEndCardClick(int downX, int downY, int actionType, AdItem ad, ReportParams reportParams) {
        boolean isAutoDL = AdTypeUtil.shouldAutoDownloadOnClick(ad);
        if (actionType == 503) {
            openLandingPageWithCallback(isAutoDL, 4, 1, downX, downY, this.actionCallback, actionType, reportParams);
            grantRewardOnce();
        } else {
            openPage(isAutoDL, 4, 2, downX, downY, reportParams);
        }
        if (this.rewardAdListener != null) {
            this.rewardAdListener.onAdClick();
        }
    }

    @Override
    public void onAdReady() {
    }
}
