/*
 * Loads one vivo native ad per AdRequest, copies the response into a VideoAdView, and later wraps
 * the rendered view in a VivoNativeAdContainer so the SDK can register it. loadAD may delay only
 * the very first request until 3 seconds after SDK init. The listener built in loadNativeAD fills
 * the VideoAdView and calls request.onReady. When that view reports its layout, registerView runs.
 * Per-request state lives in SparseArrays keyed by request id. The single tVideoView and isQQVideo
 * fields hold the most recently registered video, which closeMsg and the pause, resume and destroy
 * hooks act on.
 */
package ad.nativeexpress.bind;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.yh.gdahc.vivo.R;

import java.util.ArrayList;
import java.util.List;

import ads.base.agent.AdManager;
import ads.base.agent.AdRequest;
import app.ui.widget.videoad.AdContainer;
import app.ui.widget.videoad.AdViewBase;
import app.ui.widget.videoad.VideoAdView;
import ads.ui.overlay.HandlerUtils;
import game.core.common.ui.util.Logger2;
import app.image.cache.ImageLoader;
import app.log.core.client.ui.ViewUtils;
import app.hook.AdSdkContext;
import app.ads.init.AdSdkInitializer;
import app.util.text.codec.crypto.StringDecoder;
import app.util.text.codec.crypto.StringDecoder2;

public class VivoNativeAgent {

    private static final String TAG = null;
    /**
     * VideoAdView per request id. It is stored only after onADLoaded reaches a ready path, and
     * removed on render-close or timeout.
     */
    SparseArray<VideoAdView> mNativeBeans = new SparseArray<>();
    /**
     * Views keyed by request id. This class only reads and removes entries, handing the view to
     * ViewUtils.removeView on timeout.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Requests whose native video was registered, keyed by id. clearTimeOutAd removes them.
     */
    private SparseArray<AdRequest> msgParams = new SparseArray<>();
    /**
     * Only the first loadAD call on an instance is eligible for the post-init delay.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;
    /**
     * The last NativeVideoView passed to the SDK. A later registration overwrites it, so lifecycle
     * calls reach only the newest video.
     */
    private NativeVideoView tVideoView;
    /**
     * Set by the one-shot layout listener from the container's first child class name. When true,
     * onResume starts the video without pausing it first.
     */
    public boolean isQQVideo;
    /**
     * Activity captured in registerView. Resume events from any other activity are ignored.
     */
    private Activity currentActivity;

    /**
     * Each instance adds its own lifecycle callback to the Application. Resume is the only event
     * acted on.
     */
    public VivoNativeAgent() {
        AdSdkContext.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Reference comparison. Before any registerView call currentActivity is null, so
                // resumes do nothing until an ad has been registered.
                if(currentActivity != null && currentActivity == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Called from the VideoAdView layout listener with the container view. It recovers the
     * NativeResponse stored as the view's tag, moves the ad content into a VivoNativeAdContainer,
     * and then registers that container with the response, passing the video view when the video
     * branch applies.
     */
    final void registerView(final ViewGroup parent, List<View> clickViews, final AdRequest params, ViewGroup.LayoutParams lp, final VideoAdView videoAd) {
        NativeResponse bd = (NativeResponse) videoAd.getTag();
        // The tag is set only in onADLoaded. With no response there is nothing to register, so
        // failure is reported and the views are left untouched.
        if (bd == null) {
            params.reportFailed(StringDecoder2.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 38), "", "");
            return;
        }
        currentActivity = AdManager.getInstance().getCurrentActivity();

        final VivoNativeAdContainer container = new VivoNativeAdContainer(AdSdkContext.getInstance().getApplication());
        // There are two wrapping strategies. If parent is attached, the container takes parent's
        // place in the grandparent and parent becomes the container's child. Otherwise parent's
        // children move into the container, which is then added inside parent.
        ViewGroup parentView = (ViewGroup) parent.getParent();
        if(parentView != null) {
            // With no caller-supplied params, parent's own params are reused so the container
            // occupies the same slot.
            if(lp == null) {
                lp = parent.getLayoutParams();
            }

            //把原先adview中的内容都转移到新的布局中去
            parentView.removeView(parent);
            parentView.addView(container, lp);
            container.addView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Children and their params are snapshotted first. Removing children while indexing
            // with getChildAt would shift the indices: with three children, removing index 0 turns
            // the old index 1 into index 0, and the loop would skip it.
            List<View> childrens = new ArrayList<>();
            List<ViewGroup.LayoutParams> lps = new ArrayList<>();
            for(int i = 0; i < parent.getChildCount(); i++) {
                childrens.add(parent.getChildAt(i));
                lps.add(parent.getChildAt(i).getLayoutParams());
            }
            for(int i = 0; i < childrens.size(); i++) {
                // A child that fails to move is logged, and the loop goes on with the remaining
                // children.
                try {
                    View child = childrens.get(i);
                    parent.removeView(child);
                    container.addView(child, lps.get(i));
                } catch (Exception e) {
                    Logger2.logInfo(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 229) + e.getMessage());
                }
            }

            // Width -1 is MATCH_PARENT, height -2 is WRAP_CONTENT, and gravity 17 is
            // Gravity.CENTER.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -2);
            flp.gravity = 17;
            parent.addView(container, flp);
        }

        // The == operator compares String references here. Only when it holds is the VideoAdView's
        // view cast to NativeVideoView and registered as video.
        if (videoAd.getSubtitle() == StringDecoder2.decode(new byte[]{}, 196)) {
            final NativeVideoView video = (NativeVideoView) videoAd.getView();
            if (video != null) {
                tVideoView = video;
                // One-shot listener: it removes itself on its first callback. It sets isQQVideo
                // only when the container has children and contains R.id.vg5, casting child 0 to
                // ViewGroup and checking its class name for a decoded substring.
                tVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        video.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View c = container.findViewById(R.id.vg5);
                        if(container.getChildCount() > 0) {
                            if(c != null) {
                                String cclasss = ((ViewGroup)container.getChildAt(0)).getClass().getName();
                                if (cclasss.contains(StringDecoder.decode(new byte[]{}, 184))) {
                                    isQQVideo = true;
                                } else {
                                    isQQVideo = false;
                                }
                            }
                        }
                    }
                });
                // The request is kept by id so that clearTimeOutAd can drop it later.
                msgParams.put(params.getId(), params);
                // The container is passed both as the ad container and as the clickable view,
                // together with the video.
                bd.registerView(container, container, video);
            } else {
                // A missing video view falls back to registering without video.
                bd.registerView(container, container);
            }
        } else {
            bd.registerView(container, container);
        }
    }

    /**
     * Forgets every per-id entry for this request and hands its stored view, if any, to
     * ViewUtils.removeView.
     */
    public void clearTimeOutAd(AdRequest params) {
        int index = params.getId();
        mNativeBeans.remove(index);
        msgParams.remove(index);
        ViewUtils.removeView(mNativeViews.get(index));

        mNativeViews.remove(params.getId());
    }

    /**
     * Acts on the single shared video whatever request is passed. It pauses and releases the
     * video, then clears the reference so the later pause and resume hooks skip it.
     */
    public void closeMsg(AdRequest params) {

        if (tVideoView != null) {
            //关闭的时候
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 222));
        }
        isQQVideo = false;
    }

    /**
     * Only the first call can be delayed. If init was 1200 ms ago, the load is posted 1800 ms
     * later and this call returns. If durTime is 0 or less, or 3000 ms or more, the load runs at
     * once. Every later call loads immediately.
     */
    public void loadAD(final AdRequest request) {
        Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 4) + request.getId() + StringDecoder2.decode(new byte[]{}, 74) + request.getType());

        if (isFirstTime) {
            Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 132));
            isFirstTime = false;
            long durTime = System.currentTimeMillis() - AdSdkInitializer.getInstance().getInitTime();
            // wait until 3 seconds have passed since SDK init
            if (durTime < 3000L && durTime > 0L) {
                long duration = 3000L - durTime;
                HandlerUtils.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 159));
                        loadNativeAD(request);
                    }
                }, duration);
                return;
            }
        }
        loadNativeAD(request);
    }

    /**
     * 请求信息流广告
     */
    public void loadNativeAD(final AdRequest request) {
        // When the decoded placement value equals the decoded string, the request is dropped with
        // no failure callback.
        String materiaType = request.getPlacement(StringDecoder2.decode(new byte[]{}, 139));
        if (TextUtils.equals(materiaType, StringDecoder.decode(new byte[]{}, 107))) {
            return;
        }
        Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 145) + request.getId() + StringDecoder2.decode(new byte[]{}, 20) + request.getType());
        NativeAdParams.Builder builder = new NativeAdParams.Builder(request.getPosId());
        // Built with the SDK context's activity. All results arrive through the listener below,
        // after loadAd at the end of this method.
        VivoNativeAd vivoNativeAd = new VivoNativeAd(AdSdkContext.getInstance().getActivity(), builder.build(), new NativeAdListener() {

            @Override
            public void onADLoaded(final List<NativeResponse> adList) {
                // notifyLoaded fires before the list is checked, so an empty result is reported as
                // loaded and then as failed.
                request.notifyLoaded();
                if (adList == null || adList.size() <= 0) {
                    Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 7));
                    request.onFailed(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 107), "", "");
                    return;
                }

                // Only the first response is used. Any extra responses are ignored.
                final NativeResponse nativeRes = adList.get(0);

                final VideoAdView videoAd = new VideoAdView(AdManager.getInstance().getApplication(), request);
                // 先加载标签
                if (!TextUtils.isEmpty(nativeRes.getAdMarkUrl())) {
                    ImageLoader.getInstance().load(AdManager.getInstance().getApplication(), nativeRes.getAdMarkUrl(), new ImageLoader.BitmapLoadListener() {
                        @Override
                        public void onError(String s, String s1) {
                            Log.e(StringDecoder.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 19));
                        }

                        @Override
                        public void onLoaded(String s, Bitmap bitmap) {
                            videoAd.setThumbnail(bitmap);
                        }
                    });
                }
                // 描述iconUrl暂存
                String acUrl = nativeRes.getIconUrl();
                if (acUrl != null) {
                    videoAd.setDescription(acUrl);
                }

                // registerView reads this tag back to find the response to register.
                videoAd.setTag(nativeRes);
                videoAd.setTitle(nativeRes.getTitle());
                videoAd.setName(nativeRes.getDesc());

                // Three decoded labels are chosen by app status: 0, 1, or any other value.
                int cta = nativeRes.getAPPStatus();
                switch (cta) {
                    case 0:
                        videoAd.setLabel(StringDecoder.decode(new byte[]{}, 160));
                        break;
                    case 1:
                        videoAd.setLabel(StringDecoder.decode(new byte[]{}, 154));
                        break;
                    default:
                        videoAd.setLabel(StringDecoder2.decode(new byte[]{}, 104));
                }
                // Closing drops the per-id view and bean and releases the shared video. Any
                // throwable is swallowed, so close never propagates an error.
                request.setRenderCallback(new AdRequest.AdRenderCallback() {
                    @Override
                    public void close() {
                        try {
                            mNativeViews.remove(request.getId());
                            mNativeBeans.remove(request.getId());
                            closeMsg(request);
                        } catch (Throwable e) {
                            // 关闭的时候
                        }
                    }
                });

                // Wrapping and SDK registration wait until the VideoAdView's layout callback
                // supplies its container, click views and params.
                videoAd.setVideoListener(new AdViewBase.AdLayoutListener() {
                    @Override
                    public void onLayout(AdContainer container, List<View> clickViews, FrameLayout.LayoutParams lp) {
                        registerView((ViewGroup) container.getView(), clickViews, request, lp, videoAd);
                    }
                });
                // The material mode picks how the view is filled. Early returns on failure skip
                // the mNativeBeans.put at the end, so only ready ads are stored.
                switch (nativeRes.getMaterialMode()) {
                    case 1:
                        // This path needs at least one image URL. More than one URL selects one
                        // subtitle, exactly one selects another.
                        if (nativeRes.getImgUrl() != null && nativeRes.getImgUrl().size() > 0) {

                            if (nativeRes.getImgUrl().size() > 1) {
                                videoAd.setSubtitle(StringDecoder.decode(new byte[]{}, 196));
                            } else {
                                if (nativeRes.getImgUrl().size() == 1) {
                                    videoAd.setSubtitle(StringDecoder2.decode(new byte[]{}, 141));
                                }
                            }

                            videoAd.addTags(nativeRes.getImgUrl());

                            Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 83) + request.getId());

                            request.onReady(videoAd);
                        } else {
                            // This path reports through onError, not onFailed, and returns before
                            // storing the view.
                            request.onError(StringDecoder.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 82));
                            return;
                        }
                        break;
                    case 4: //视频
                        // 添加缩略图
                        if (nativeRes.getImgUrl() != null && nativeRes.getImgUrl().size() > 0) {
                            if (nativeRes.getImgUrl().get(0) != null) {
                                videoAd.addTags(nativeRes.getImgUrl());
                            }
                        }

                        videoAd.setSubtitle(StringDecoder.decode(new byte[]{}, 158));
                        // Each load creates a fresh NativeVideoView and sets it as the
                        // VideoAdView's view, which registerView later casts and registers.
                        final NativeVideoView nativeVideo = new NativeVideoView(AdSdkContext.getInstance().getApplication());

                        videoAd.setView(nativeVideo);
                        // Media events are forwarded to the container once it exists. Before that
                        // they are only logged.
                        nativeVideo.setMediaListener(new MediaListener() {

                            @Override
                            public void onVideoCached() {
                                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 66));
                            }

                            @Override
                            public void onVideoPause() {
                                Logger2.logTrace(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 207));
                                if(videoAd.getContainer() != null) {
                                    videoAd.getContainer().onVideoAdPaused();
                                }
                            }

                            @Override
                            public void onVideoCompletion() {
                                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 234));
                                if(videoAd.getContainer() != null) {
                                    videoAd.getContainer().onVideoAdComplete();
                                }
                            }

                            @Override
                            public void onVideoError(VivoAdError error) {
                                Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 23) + error.getCode() + StringDecoder2.decode(new byte[]{}, 75) + error.getMsg());
                                if(videoAd.getContainer() != null) {
                                    videoAd.getContainer().onVideoError(error.getCode(), error.getMsg());
                                }
                            }

                            @Override
                            public void onVideoStart() {
                                Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 109));
                                // A start event maps to two container calls, load and then
                                // start-play, in that order.
                                if (videoAd.getContainer() != null) {
                                    videoAd.getContainer().onVideoLoad();
                                    videoAd.getContainer().onVideoAdStartPlay();
                                }
                            }

                            @Override
                            public void onVideoPlay() {
                                Logger2.logTrace(StringDecoder.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 28));
                                if (videoAd.getContainer() != null) {
                                    videoAd.getContainer().onVideoAdContinuePlay();
                                }
                            }
                        });
                        Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 84) + request.getId());
                        request.onReady(videoAd);
                        break;
                    default:
                        // A matching request type presets the subtitle. The image-count checks
                        // below may overwrite it.
                        if (TextUtils.equals(request.getType(), StringDecoder.decode(new byte[]{}, 202))) {
                            videoAd.setSubtitle(StringDecoder.decode(new byte[]{}, 212));
                        }
                        // With no usable first image, the request fails unless its type equals
                        // another decoded string. In that case it still becomes ready, just
                        // without images.
                        if (nativeRes.getImgUrl() != null && nativeRes.getImgUrl().size() > 0 && nativeRes.getImgUrl().get(0) != null) {
                            if (nativeRes.getImgUrl().size() > 1) {
                                videoAd.setSubtitle(StringDecoder.decode(new byte[]{}, 199));
                            } else {
                                if (nativeRes.getImgUrl().size() == 1) {
                                    videoAd.setSubtitle(StringDecoder2.decode(new byte[]{}, 137));
                                }
                            }
                            videoAd.addTags(nativeRes.getImgUrl());
                        } else {
                            if (!TextUtils.equals(request.getType(), StringDecoder.decode(new byte[]{}, 161))) {
                                Logger2.logTrace(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 143));
                                request.onFailed(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 30), "", "");
                                return;
                            }
                        }
                        Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 74) + request.getId());
                        request.onReady(videoAd);
                }
                // Reached only by paths that called onReady.
                mNativeBeans.put(request.getId(), videoAd);
            }

            @Override
            public void onNoAD(AdError error) {
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 234) + error.getErrorCode() + StringDecoder.decode(new byte[]{}, 203) + error.getErrorMsg());
                // The SDK error code is converted to a string and passed along with its message.
                request.onFailed(StringDecoder.decode(new byte[]{}, 39), "", error.getErrorCode() + "", error.getErrorMsg());
            }

            @Override
            public void onClick(NativeResponse ad) {
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 128));
                request.notifyClick();
            }

            @Override
            public void onAdShow(NativeResponse ad) {
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 143));
                request.notifyShow();
            }
        });
        vivoNativeAd.loadAd();
    }

    /**
     * Releases the shared video, if one exists, and resets isQQVideo.
     */
    public void onDestroy() {
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {
        if (tVideoView != null) {
            Logger2.logTrace(StringDecoder.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 167));
            tVideoView.pause();
        }
    }

    /**
     * Unless isQQVideo is set, the video is paused before start is called. Any throwable is
     * printed and swallowed, so a resume failure never escapes the lifecycle callback.
     */
    public void onResume() {
        if (tVideoView != null) {
            Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 248) + isQQVideo);
            try {
                if(!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
