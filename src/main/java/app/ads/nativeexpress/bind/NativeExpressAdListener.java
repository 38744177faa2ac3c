/*
 * Routes the callbacks of one vivo native express ad into its AdRequest, the shared agent state
 * and the app's reporting. onAdReady wraps the delivered view in a VideoAdView, forwards its media
 * events to the view's container and installs the destroy, render and load handlers. It then
 * records the size pair and view under the request id, and either attaches the video, shows it
 * natively or opens it as a splash. The agent's mSizes, mNativeViews, splashView and lastClickId
 * are shared with other code. A request id of -1 switches reporting to static
 * AdRequest.reportEvent calls keyed by ad id.
 */
package app.ads.nativeexpress.bind;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import ads.base.agent.AdManager;
import ads.base.agent.AdRequest;
import app.net.ext.Tracker;
import app.ui.widget.videoad.VideoAdView;
import app.log.core.client.ui.DensityUtil;
import ads.ui.overlay.IntPair;
import game.core.common.ui.util.Logger2;
import app.hook.AdSdkContext;
import app.config.util.text.decode.StringDecoder;
import app.config.util.text.decode.StringDecoder2;

/**
 * 原生视频广告 分发
 */
public class NativeExpressAdListener implements UnifiedVivoNativeExpressAdListener {

    /**
     * Request every callback reports to; an id of -1 means it has no per-request slot, so events
     * go through AdRequest.reportEvent with its ad id instead of instance methods.
     */
    public final AdRequest request;
    /**
     * Size pair stored in agent.mSizes under the request id once the ad is ready.
     */
    public final IntPair pair;
    /**
     * Owner of the maps, splash view and last-shown id that this listener reads and writes.
     */
    public final VivoNativeExpressAgent agent;

    public NativeExpressAdListener(VivoNativeExpressAgent agent, AdRequest request, IntPair pair) {
        this.agent = agent;
        this.request = request;
        this.pair = pair;
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Logger2.logDebug(StringDecoder.setCampaign(new byte[] {}, 53), StringDecoder2.setCampaign(new byte[] {}, 76) + vivoAdError.getCode() + StringDecoder.setCampaign(new byte[] {}, 238) + vivoAdError.getMsg());
        // With a real id the error goes to the request itself; with -1 both a FAILED and an ERROR
        // event are sent for the ad id.
        if (request.getId() != -1) {
            request.reportError(StringDecoder.setCampaign(new byte[] {}, 157), "", vivoAdError.getCode() + "", vivoAdError.getMsg());
        } else {
            AdRequest.reportEvent(StringDecoder2.setCampaign(new byte[] {}, 17), AdRequest.Event.FAILED, request.getAdId());
            AdRequest.reportEvent(StringDecoder2.setCampaign(new byte[] {}, 83), AdRequest.Event.ERROR, request.getAdId());
        }
    }

    @Override
    public void onAdReady(final VivoNativeExpressView vivoNativeExpressView) {
        // Ready is marked before the null check, so a null view still counts as ready and then
        // reports an error and stops.
        request.setReady();
        if (vivoNativeExpressView == null) {
            request.reportError(StringDecoder.setCampaign(new byte[] {}, 228), StringDecoder.setCampaign(new byte[] {}, 42), "", "");
            return;
        }
        // Built with the application context from AdManager rather than an activity.
        final VideoAdView videoView = new VideoAdView(AdManager.getAdContext().getApplication(), request);
        videoView.setSubtitle(StringDecoder.setCampaign(new byte[] {}, 106));
        videoView.setView(vivoNativeExpressView);
        // Each media callback forwards only when the VideoAdView has a container; before that the
        // event is just logged.
        vivoNativeExpressView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCached() {
                Logger2.logInfo(StringDecoder.setCampaign(new byte[] {}, 128), StringDecoder.setCampaign(new byte[] {}, 88));
            }

            @Override
            public void onVideoPlay() {
                Logger2.logTrace(StringDecoder2.setCampaign(new byte[] {}, 125), StringDecoder2.setCampaign(new byte[] {}, 65));
                if (videoView.getContainer() != null) {
                    videoView.getContainer().onVideoAdContinuePlay();
                }
            }

            @Override
            public void onVideoStart() {
                Logger2.logTrace(StringDecoder2.setCampaign(new byte[] {}, 181), StringDecoder.setCampaign(new byte[] {}, 133));
                if (videoView.getContainer() != null) {
                    videoView.getContainer().onVideoLoad();
                    // Start drives the container through load and then start-play, in that order.
                    videoView.getContainer().onVideoAdStartPlay();
                }
            }

            @Override
            public void onVideoPause() {
                Logger2.logTrace(StringDecoder2.setCampaign(new byte[] {}, 239), StringDecoder2.setCampaign(new byte[] {}, 229));
                if (videoView.getContainer() != null) {
                    videoView.getContainer().onVideoAdPaused();
                }
            }

            @Override
            public void onVideoCompletion() {
                Logger2.logInfo(StringDecoder.setCampaign(new byte[] {}, 230), StringDecoder2.setCampaign(new byte[] {}, 96));
                if (videoView.getContainer() != null) {
                    videoView.getContainer().onVideoAdComplete();
                }
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Logger2.logInfo(StringDecoder.setCampaign(new byte[] {}, 143), StringDecoder2.setCampaign(new byte[] {}, 27) + vivoAdError.getCode() + StringDecoder2.setCampaign(new byte[] {}, 90) + vivoAdError.getMsg());
                if (videoView.getContainer() != null) {
                    videoView.getContainer().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
                }
            }
        });
        // The handlers receive this listener so they can reach both the request and the agent.
        request.setDestroyHandler(new ExpressDestroyHandler(this));
        videoView.setLayoutListener(new ExpressRenderHandler(this, vivoNativeExpressView));
        videoView.setVideoListener(new ExpressLoadHandler(this, vivoNativeExpressView));
        // Stored before the branch, so every non-null ready ad gets a size entry whichever path
        // follows.
        agent.mSizes.put(request.getId(), pair);
        // If the request parameter differs from the decoded value, including when it is missing,
        // the view is mapped and attached as a video; otherwise it is shown natively or as a
        // splash.
        if (!TextUtils.equals(request.getParam(StringDecoder2.setCampaign(new byte[] {}, 159)), StringDecoder.setCampaign(new byte[] {}, 14))) {
            Logger2.logInfo(StringDecoder.setCampaign(new byte[] {}, 179), StringDecoder.setCampaign(new byte[] {}, 26) + request.getId());
            agent.mNativeViews.put(request.getId(), vivoNativeExpressView);
            request.attachVideo(videoView);
        } else {
            Logger2.logInfo(StringDecoder2.setCampaign(new byte[] {}, 98), StringDecoder2.setCampaign(new byte[] {}, 81) + request.getId());
            // An id of -1 has no map slot, so the view is held in agent.splashView and the splash
            // is opened directly.
            if (request.getId() != -1) {
                agent.mNativeViews.put(request.getId(), vivoNativeExpressView);
                request.showNative();
            } else {
                agent.splashView = vivoNativeExpressView;
                AdRequest.reportEvent(StringDecoder.setCampaign(new byte[] {}, 67), AdRequest.Event.SPLASH, request.getAdId());
                agent.openSplash(request, null);
            }
        }
    }

    @Override
    public synchronized void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
        Logger2.logDebug(StringDecoder2.setCampaign(new byte[] {}, 88), StringDecoder2.setCampaign(new byte[] {}, 99));
        // When the parameter matches, the close view of the view stored for this id is shrunk to a
        // 20-unit square, centred vertically with no right margin; only LinearLayout params are
        // changed.
        if (TextUtils.equals(request.getParam(StringDecoder.setCampaign(new byte[] {}, 177)), StringDecoder2.setCampaign(new byte[] {}, 252))) {
            VivoNativeExpressView view = (VivoNativeExpressView) agent.mNativeViews.get(request.getId());
            RelativeLayout closeView = agent.getCloseView(view);
            if (closeView != null) {
                ViewGroup.LayoutParams params = closeView.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) params;
                    params1.width = params1.height = DensityUtil.setCampaign(AdSdkContext.getInstance().getApplication(), 20.0F);
                    params1.gravity = Gravity.CENTER_VERTICAL;
                    params1.rightMargin = 0;
                    Logger2.logDebug(StringDecoder.setCampaign(new byte[] {}, 69), StringDecoder2.setCampaign(new byte[] {}, 135));
                }
            }
        }
        // The click goes to the request, or becomes a CLICK event for the ad id when the id is -1.
        if (request.getId() != -1) {
            request.handleClick();
        } else {
            AdRequest.reportEvent(StringDecoder.setCampaign(new byte[] {}, 174), AdRequest.Event.CLICK, request.getAdId());
        }
    }

    @Override
    public synchronized void onAdShow(final VivoNativeExpressView vivoNativeExpressView) {
        // the same ad may report its show more than once
        if (request.getId() == agent.lastClickId) {
            return;
        }
        agent.lastClickId = request.getId();
        Logger2.logDebug(StringDecoder.setCampaign(new byte[] {}, 214), StringDecoder2.setCampaign(new byte[] {}, 228));
        // Session set before reporting so the show is attributed to this request's session.
        Tracker.session = request.getSession();
        if (request.getId() != -1) {
            request.onShown();
        } else {
            AdRequest.reportEvent(StringDecoder2.setCampaign(new byte[] {}, 119), AdRequest.Event.SHOW, request.getAdId());
        }
        // For every type except the two matched here, completion is signalled as soon as the ad is
        // shown.
        if (!TextUtils.equals(request.getType(), StringDecoder.setCampaign(new byte[] {}, 147)) && !TextUtils.equals(request.getType(), StringDecoder.setCampaign(new byte[] {}, 82))) {
            request.notifyComplete();
        }
    }

    @Override
    public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
        Logger2.logDebug(StringDecoder2.setCampaign(new byte[] {}, 155), StringDecoder.setCampaign(new byte[] {}, 190));
        // A non-matching parameter closes the ad through the ad context by its key; a matching one
        // closes it through the agent's splash path.
        if (!TextUtils.equals(request.getParam(StringDecoder2.setCampaign(new byte[] {}, 77)), StringDecoder2.setCampaign(new byte[] {}, 34))) {
            AdManager.getAdContext().closeAd(request.getAdKey());
        } else {
            agent.closeSplash(request);
        }
        // Completion is signalled at close only for the type matched here.
        if (TextUtils.equals(request.getType(), StringDecoder.setCampaign(new byte[] {}, 111))) {
            request.notifyComplete();
        }
        // The request is recycled before the view is destroyed, so nothing may use either after
        // this callback.
        request.recycle();
        vivoNativeExpressView.destroy();
    }
}
