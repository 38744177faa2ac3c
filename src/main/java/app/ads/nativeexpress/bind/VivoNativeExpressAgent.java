/*
 * Loads Vivo native express ads and shows them, either inside a full-screen splash layout with a
 * four-second countdown (ad id -1) or as native views keyed by ad id. loadMsg starts a load, and
 * loadModelMsg builds the ad parameters from the size geModelSize resolves, passing this agent to
 * the listener. openSplash picks the stored view, wraps it and calls register, which adjusts the
 * view once it is laid out. closeSplash, clearTimeOutAd and onDestroy free what loads left behind,
 * while onPause and onResume forward to the last registered view. splashView, mNativeViews and
 * mSizes are read here but never filled in this class.
 */
package app.ads.nativeexpress.bind;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradavex.AspectFrameLayout;
import com.checker.InstallChecker;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.yh.gdahc.vivo.R;

import java.util.HashMap;

import ads.base.agent.AdContainer;
import ads.base.agent.AdManager;
import ads.base.agent.AdRequest;

import app.ads.init.AdSdkInitializer;
import app.ads.manager.RequestHub;
import ads.ui.overlay.DeviceInfo;
import ads.ui.overlay.HandlerUtils;
import ads.ui.overlay.IntPair;
import game.core.common.ui.util.Logger2;
import ads.ui.overlay.SpHelper;
import app.log.core.client.ui.DensityUtil;
import app.log.core.client.ui.ViewUtils;
import app.hook.AdSdkContext;
import app.util.codec.text.strings.StringDecoder;
import app.util.codec.text.strings.StringDecoder2;

public class VivoNativeExpressAgent {

    /**
     * The splash countdown. openSplash cancels any earlier one before creating the next, and
     * closeSplash cancels it, so a cancelled timer's onFinish cannot close the splash a second
     * time.
     */
    private CountDownTimer countDownTimer;
    /**
     * The view for the splash ad (ad id -1). openSplash reads it, and closeSplash and
     * clearTimeOutAd set it back to null.
     */
    VivoNativeExpressView splashView;
    /**
     * Native views keyed by ad id. clearTimeOutAd destroys and removes one entry, and onDestroy
     * destroys every entry.
     */
    SparseArray<VivoNativeExpressView> mNativeViews = new SparseArray<>();
    /**
     * Sizes keyed by ad id. register reads the second value as the group height in its layout
     * branch, so an entry must exist for the request's ad id before that branch runs.
     */
    SparseArray<IntPair> mSizes = new SparseArray<>();
    app.ui.widget.videoad.AdContainer mViewBinder;
    /**
     * Only the first loadMsg call may defer its load; loadMsg clears this flag on that call.
     */
    private boolean isFirstTime = true;
    /**
     * The view most recently passed to register; onPause and onResume forward to it.
     */
    VivoNativeExpressView showingView;
    int showAdId = -2;
    private int backCount = 0;
    /**
     * The inflated splash layout that is currently attached. openSplash detaches an earlier one
     * before inflating a new one, and closeSplash detaches it.
     */
    private ViewGroup splashViewGroup;
    private int lastShowId = 0;
    int lastClickId = 0;
    private ViewGroup mClickView;
    private final String TAG = StringDecoder.decode(new byte[]{}, 179);
    /**
     * Screen size, read once when the agent is built, so a later rotation does not change it.
     * Widths are taken from its smaller side or from its first value.
     */
    private IntPair size = DeviceInfo.getScreenSize(AdSdkContext.getInstance().getApplication());

    /**
     * Closes the splash in a fixed order. The countdown is cancelled first, so a tap followed by
     * the timeout cannot close twice. A keyed ad is marked closed. For the splash ad, three close
     * events are tracked, each against a request extra and the channel. The layout is then
     * detached and both references dropped. The request is released last, because the earlier
     * steps still read its extras and channel.
     */
    final void closeSplash(AdRequest request) {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (request.getAdId() != -1) {
            request.markClosed();
        } else {

            AdRequest.track(request.getExtra(StringDecoder.decode(new byte[]{}, 63)), AdRequest.Event.CLOSE_CLICK, request.getChannel());
            AdRequest.track(request.getExtra(StringDecoder.decode(new byte[]{}, 198)), AdRequest.Event.CLOSE_TIMEOUT, request.getChannel());
            AdRequest.track(request.getExtra(StringDecoder.decode(new byte[]{}, 176)), AdRequest.Event.CLOSE_FINISHED, request.getChannel());
        }
        ViewUtils.removeFromParent(splashViewGroup);
        splashViewGroup = null;
        splashView = null;
        request.release();
    }


    //读取配置的宽高，缺省时按类型推算并写回
    private IntPair geModelSize(AdRequest request) {
        // The model name comes from a request extra and falls back to a fixed default name when
        // that extra is empty.
        String modelName = request.getExtra(StringDecoder.decode(new byte[]{}, 32));
        if (TextUtils.isEmpty(modelName)) {
            modelName = StringDecoder.decode(new byte[]{}, 169);
        }
        // Each value is parsed only when its extra is non-empty and is 0 otherwise. A non-numeric
        // extra makes Integer.parseInt throw NumberFormatException, which reaches the caller.
        int configWidth = !TextUtils.isEmpty(request.getExtra(StringDecoder.decode(new byte[]{}, 37))) ? Integer.parseInt(request.getExtra(StringDecoder2.decode(new byte[]{}, 69))) : 0;
        int configHeight = !TextUtils.isEmpty(request.getExtra(StringDecoder.decode(new byte[]{}, 193))) ? Integer.parseInt(request.getExtra(StringDecoder2.decode(new byte[]{}, 189))) : 0;

        // If either value is 0, both are replaced by the values SpHelper holds under the model
        // name (0 when none are stored). A configured width without a height is therefore dropped.
        if (configWidth == 0 || configHeight == 0) {
            configWidth = SpHelper.getInt(modelName, StringDecoder2.decode(new byte[]{}, 75), 0);
            configHeight = SpHelper.getInt(modelName, StringDecoder2.decode(new byte[]{}, 227), 0);
            // Width defaults by model name. One model gets 19/20 of the shorter screen side
            // (shorter side 1080 gives 1026 px), another gets the whole shorter side, and another
            // gets the first screen value. Any other model gets 240 dp on a tablet and 200 dp
            // otherwise.
            if (configWidth == 0) {
                if (TextUtils.equals(modelName, StringDecoder.decode(new byte[]{}, 114))) {
                    configWidth = Math.min(size.getSecond(), size.getFirst()) * 19 / 20;
                } else if (TextUtils.equals(modelName, StringDecoder.decode(new byte[]{}, 228))) {
                    configWidth = Math.min(size.getSecond(), size.getFirst());
                } else if (TextUtils.equals(modelName, StringDecoder2.decode(new byte[]{}, 204))) {
                    configWidth = size.getFirst();
                } else {
                    if (ViewUtils.isTablet(AdSdkContext.getInstance().getActivity())) {
                        configWidth = DensityUtil.dpToPx(AdSdkContext.getInstance().getActivity(), 240.0F);
                    } else {
                        configWidth = DensityUtil.dpToPx(AdSdkContext.getInstance().getActivity(), 200.0F);
                    }
                }
            }
            // Height defaults to 100 dp for one model and to 3/4 of the width for all others,
            // using integer division (width 1026 gives 769).
            if (configHeight == 0) {
                if (TextUtils.equals(modelName, StringDecoder.decode(new byte[]{}, 172))) {
                    configHeight = DensityUtil.dpToPx(AdSdkContext.getInstance().getActivity(), 100.0F);
                } else {
                    configHeight = configWidth * 3 / 4;
                }
            }
            // Stores the resolved pair on the request as text.
            request.setExtra(StringDecoder.decode(new byte[]{}, 223), configWidth + "");
            request.setExtra(StringDecoder.decode(new byte[]{}, 17), configHeight + "");
        }

        Logger2.logTrace(StringDecoder.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 219) + modelName + StringDecoder2.decode(new byte[]{}, 66) + configWidth + StringDecoder.decode(new byte[]{}, 44) + configHeight);
        // Returns pixels; loadModelMsg converts the width to dp before passing it to the SDK.
        return new IntPair(configWidth, configHeight);
    }

    private TextView getClickButtonView(ViewGroup view) {
        for (int index = 0; index < view.getChildCount(); index++) {
            View child = view.getChildAt(index);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                CharSequence str = textView.getContentDescription();
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 232) + textView.getText());
                // 识别点击按钮
                if ((textView.getText().toString().contains(StringDecoder2.decode(new byte[]{}, 33)) || textView.getText().toString().contains(StringDecoder2.decode(new byte[]{}, 146)) || textView.getText().toString().contains(StringDecoder2.decode(new byte[]{}, 113)))
                        && textView.getText().toString().length() < 6) {
                    return textView;
                }
            } else if (child instanceof ViewGroup) {
                TextView clickTxt = getClickButtonView((ViewGroup) child);
                if (clickTxt != null) {
                    return clickTxt;
                }
            }
        }
        return null;
    }


    /**
     * Depth-first search for the first RelativeLayout whose content description equals a fixed
     * string, returning null when none matches. RelativeLayout is itself a ViewGroup, but the
     * RelativeLayout branch is tested first, so a RelativeLayout that does not match is never
     * searched inside.
     */
    final RelativeLayout getCloseView(ViewGroup view) {
        for (int index = 0; index < view.getChildCount(); index++) {
            View child = view.getChildAt(index);
            if (child instanceof RelativeLayout) {
                RelativeLayout textView = (RelativeLayout) child;
                CharSequence str = textView.getContentDescription();
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 20), str)) {
                    return textView;
                }
            } else if (child instanceof ViewGroup) {
                RelativeLayout clickTxt = getCloseView((ViewGroup) child);
                if (clickTxt != null) {
                    return clickTxt;
                }
            }
        }
        return null;
    }

    private RelativeLayout getImageView(ViewGroup view) {
        for (int index = 0; index < view.getChildCount(); index++) {
            View child = view.getChildAt(index);
            if (child instanceof RelativeLayout) {
                RelativeLayout textView = (RelativeLayout) child;
                CharSequence str = textView.getContentDescription();
                if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 233), str)) {
                    return textView;
                }
            } else if (child instanceof ViewGroup) {
                RelativeLayout clickTxt = getImageView((ViewGroup) child);
                if (clickTxt != null) {
                    return clickTxt;
                }
            }
        }
        return null;
    }


    private boolean isVivoAd(ViewGroup view) {
        return true;
    }

    private boolean getIsDownloadType(String content, HashMap<String, String> map) {
        if (map.containsKey(content)) {
            try {
                String mvFlat = map.get(content);
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 154) + mvFlat);
                if (!TextUtils.isEmpty(mvFlat)) {
                    boolean isInstalled = InstallChecker.checkStringValid(AdSdkContext.getInstance().getContext(), mvFlat);
                    map.remove(content);
                    return !isInstalled;
                }
            } catch (Exception e) {

            }
        } else {
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 14));
        }
        return false;
    }

    /**
     * Builds the ad parameters for the request's channel and starts the load. The listener
     * receives this agent, the request and the pixel size, so load results come back to this
     * agent. An exception from geModelSize propagates out of loadMsg or out of the posted
     * runnable.
     */
    private void loadModelMsg(AdRequest request) {
        Logger2.logTrace(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 116) + request.getChannel());
        AdParams.Builder adParamsBuilder = new AdParams.Builder(request.getChannel());
        IntPair modelSize = geModelSize(request);
        // The size is resolved in pixels, but setNativeExpressWidth takes dp, so only the width is
        // converted here. The height is not passed to the SDK.
        int width = DensityUtil.pxToDp(AdSdkContext.getInstance().getApplication(), modelSize.getFirst());
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 238) + width);

        adParamsBuilder.setNativeExpressWidth(width);       // dp
        adParamsBuilder.setVideoPolicy(1);
        // The ad is bound to the current activity from AdSdkContext, and no reference to it is
        // kept after loadAd.
        UnifiedVivoNativeExpressAd ad = new UnifiedVivoNativeExpressAd(AdSdkContext.getInstance().getActivity(), adParamsBuilder.build(), new NativeExpressAdListener(this, request, modelSize));
        ad.loadAd();
    }


    /**
     * Records the view as showing, sizes the group for one layout type, then defers the remaining
     * adjustments until the parent has a real size.
     */
    final void register(VivoNativeExpressView view, ViewGroup group, AdRequest request) {
        backCount = 0;

        if (AdManager.getInstance().getContainer(request.getKey()) != null) {
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 176) + request.getKey());
        }
        showingView = view;

        // For one value of a request extra, the group gets its height from mSizes and a width of
        // 8/10 of the first screen value (1080 gives 864 px). A group without params first gets
        // MATCH_PARENT by WRAP_CONTENT (-1, -2).
        if (TextUtils.equals(request.getExtra(StringDecoder.decode(new byte[]{}, 138)), StringDecoder.decode(new byte[]{}, 250))) {
            ViewGroup.LayoutParams params = group.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(-1, -2);
            }
            params.height = mSizes.get(request.getAdId()).getSecond();
            params.width = size.getFirst() * 8 / 10;
            group.setLayoutParams(params);
        } else {
            if (view.getLayoutParams() == null)
                new ViewGroup.LayoutParams(-1, -2);
        }


        // Runs on every global layout until the parent measures above 1 px on both sides, so the
        // adjustments run once, against real dimensions.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                 @Override
                                                                 public void onGlobalLayout() {
                                                                     try {
                                                                         View v = (View) view.getParent();
                                                                         if (v == null || v.getWidth() <= 1 || v.getHeight() <= 1) {
                                                                             return;
                                                                         }

                                                                         // The listener is removed before the work starts, so
                                                                         // an exception below, which the outer catch
                                                                         // swallows, still leaves it removed.
                                                                         view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                         int width = v.getWidth();
                                                                         int height = v.getHeight();
                                                                         Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 207) + request.getExtra(StringDecoder.decode(new byte[]{}, 116)) + StringDecoder2.decode(new byte[]{}, 218) + width + StringDecoder2.decode(new byte[]{}, 141) + height);
                                                                         // The close button and the width are adjusted only
                                                                         // when the ad view has a ViewGroup child that itself
                                                                         // has a child, and a request extra matches a fixed
                                                                         // id.
                                                                         if (view.getChildCount() > 0) {
                                                                             View adView = view.getChildAt(0);
                                                                             if (adView != null && adView instanceof ViewGroup && ((ViewGroup) adView).getChildAt(0) != null) {
                                                                                 String id = request.getExtra(StringDecoder.decode(new byte[]{}, 45));

                                                                                 if (TextUtils.equals(id, StringDecoder2.decode(new byte[]{}, 34))) {
                                                                                     RelativeLayout relativeLayout = getCloseView(view);
                                                                                     if (relativeLayout != null) {
                                                                                         ViewGroup.LayoutParams relativeLayoutParams = relativeLayout.getLayoutParams();
                                                                                         if (relativeLayoutParams instanceof LinearLayout.LayoutParams) {
                                                                                             LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayoutParams;
                                                                                             // The close-button size in dp comes from the ad's
                                                                                             // config and is clamped. 0 or anything above 20
                                                                                             // becomes 20, and anything below 10 becomes 10, so
                                                                                             // 0→20, 35→20, 5→10 and 14→14. The right margin of
                                                                                             // (20 − size) / 2 dp keeps the button's right edge
                                                                                             // at the same total width. For example, 14 gives 3
                                                                                             // dp, and 15 gives 2 dp by integer division.
                                                                                             int k20 = AdManager.getInstance().getConfig(request.getAdId()).getInt(StringDecoder2.decode(new byte[]{}, 47));
                                                                                             k20 = k20 > 20 || k20 == 0 ? 20 : k20;
                                                                                             k20 = k20 < 10 ? 10 : k20;
                                                                                             params.width = params.height = DensityUtil.dpToPxValue(AdSdkContext.getInstance().getApplication(), k20);
                                                                                             Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 26) + k20);
                                                                                             params.gravity = Gravity.CENTER_VERTICAL;
                                                                                             params.rightMargin = DensityUtil.dpToPxValue(AdSdkContext.getInstance().getApplication(), (20 - k20) / 2);
                                                                                         }
                                                                                         // Padding is cleared and the button's first child is
                                                                                         // centered. The cast assumes that child has
                                                                                         // RelativeLayout.LayoutParams; any other type
                                                                                         // throws, and the outer catch absorbs it.
                                                                                         relativeLayout.setPadding(0, 0, 0, 0);
                                                                                         if (relativeLayout.getChildCount() > 0) {
                                                                                             RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) relativeLayout.getChildAt(0).getLayoutParams();
                                                                                             relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                                                                         }
                                                                                     }

                                                                                     // The target width comes from geModelSize, which may
                                                                                     // write extras again. If it throws, for example on a
                                                                                     // non-numeric extra, the shorter screen side is
                                                                                     // used. A parent wider than this narrows the view,
                                                                                     // and `width` is updated so the stored value
                                                                                     // matches.
                                                                                     int realWidth = 0;
                                                                                     try {
                                                                                         realWidth = geModelSize(request).getFirst();
                                                                                     } catch (Exception e) {
                                                                                         realWidth = Math.min(size.getSecond(), size.getFirst());
                                                                                     }
                                                                                     if (width > realWidth) {
                                                                                         ViewGroup.LayoutParams viewGroupLayoutParams = view.getLayoutParams();
                                                                                         viewGroupLayoutParams.width = realWidth;
                                                                                         view.setLayoutParams(viewGroupLayoutParams);
                                                                                         width = realWidth;
                                                                                     }
                                                                                 }
                                                                             }
                                                                         }
                                                                         // Tablets store nothing. On other devices the
                                                                         // measured pixel width is saved under the key read
                                                                         // from a request extra.
                                                                         if (ViewUtils.isTablet(AdSdkContext.getInstance().getActivity())) {
                                                                             return;
                                                                         }
                                                                         setModelMsgWidth(request.getExtra(StringDecoder2.decode(new byte[]{}, 99)), width);
                                                                     } catch (Exception e) {

                                                                     }
                                                                 }
                                                             }
        );
    }


    private void reportX5Click(boolean download, String id, String type, String otherinfo) {
        if (RequestHub.eventReporter != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 120), download ? StringDecoder2.decode(new byte[]{}, 147) : StringDecoder2.decode(new byte[]{}, 122));
            params.put(StringDecoder2.decode(new byte[]{}, 188), id);
            params.put(StringDecoder2.decode(new byte[]{}, 117), type);
            params.put(StringDecoder.decode(new byte[]{}, 102), otherinfo);
            RequestHub.eventReporter.report(AdSdkContext.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 74), params);
        }
    }

    private void setLayoutParamsCenter(View ad) {
        if (ad == null || ad.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams params = ad.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) params;
            flp.gravity = Gravity.CENTER;
            ad.setLayoutParams(flp);
        } else if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) params;
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            ad.setLayoutParams(rlp);
        }
    }

    private void setModelMsgHeight(String key, int height) {
        int width = height <= 0 ? 180 : height;
        SpHelper.putInt(key, StringDecoder.decode(new byte[]{}, 133), width);
    }

    /**
     * Saves the width through SpHelper under the given key, replacing a value of 0 or less with
     * 240.
     */
    private void setModelMsgWidth(String key, int width) {
        int size = width <= 0 ? 240 : width;
        SpHelper.putInt(key, StringDecoder2.decode(new byte[]{}, 78), size);
    }

    /**
     * For the splash ad, this acts only while splashView is set. It destroys the view, drops both
     * splash references and empties a container that AdManager looks up by a fixed key; that
     * container must exist, or removeAllViews fails on null. For a keyed ad, it destroys and
     * removes that ad's entry. Absent entries are ignored.
     */
    public void clearTimeOutAd(AdRequest request) {
        if (request.getAdId() == -1) {
            if (splashView != null) {
                splashView.destroy();
                splashView = null;
                splashViewGroup = null;
                AdManager.getInstance().getContainer(StringDecoder2.decode(new byte[]{}, 225)).removeAllViews();
            }
        } else {
            VivoNativeExpressView nativeView = mNativeViews.get(request.getAdId());
            if (nativeView != null) {
                nativeView.destroy();
                mNativeViews.remove(request.getAdId());
            }
        }

    }

    public void loadMsg(AdRequest request) {
        Logger2.logTrace(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 200) + request.getAdId());

        if (isFirstTime) {
            Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 216));
            isFirstTime = false;
            // Only on the first call, when the difference between now and the initializer's
            // recorded init time is above 0 and below 3, the load is posted to run after 3000
            // minus that difference (a difference of 2 gives 2998). This call then returns without
            // loading; every other call loads at once.
            long interval = (System.currentTimeMillis() - AdSdkInitializer.getInstance().getInitTime()) / 1;
            if (interval < 3 && interval > 0) {
                HandlerUtils.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 20));
                        loadModelMsg(request);
                    }
                }, (3000 - interval) * 1);
                return;
            }
        }
        loadModelMsg(request);
    }

    /**
     * Destroys only the keyed views and then empties the map. splashView is left for closeSplash
     * or clearTimeOutAd.
     */
    public void onDestroy() {
        for (int i = 0; i < mNativeViews.size(); i++) {
            VivoNativeExpressView nativeView = mNativeViews.valueAt(i);
            if (nativeView != null) {
                nativeView.destroy();
            }
        }
        mNativeViews.clear();
    }

    public void onPause() {
        if (showingView != null) {
            Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 34));
            showingView.pause();
        }
    }

    /**
     * Any Throwable from resume is printed and swallowed, so an error in the ad view does not
     * propagate to the caller.
     */
    public void onResume() {
        if (showingView != null) {
            Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 249));
            try {
                showingView.resume();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Uses splashView for ad id -1 and the keyed view otherwise. When the view is absent, an event
     * is recorded (tracked for the splash ad, reported on the request otherwise) and nothing is
     * shown.
     */
    public void openSplash(AdRequest request, AdContainer provider) {
        VivoNativeExpressView view = request.getAdId() == -1 ? splashView : mNativeViews.get(request.getAdId());
        if (view == null) {
            if (request.getAdId() == -1) {
                AdRequest.track(StringDecoder2.decode(new byte[]{}, 213), AdRequest.Event.SHOW, request.getChannel());
            } else {
                request.reportEvent(StringDecoder.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 220), "", "");
            }
            return;
        }
        Context context = AdSdkContext.getInstance().getApplication();

        // An earlier splash layout is detached first, so only one layout from this agent stays
        // attached.
        if (splashViewGroup != null) {
            ViewUtils.removeFromParent(splashViewGroup);
        }

        // Landscape or portrait layout is chosen from the orientation at the moment of opening.
        if (DeviceInfo.isLandscape(context)) {
            splashViewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vivo_splash_land, null);
        } else {
            splashViewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vivo_splash, null);
        }
        AspectFrameLayout aspectFrameLayout = (AspectFrameLayout) splashViewGroup.findViewById(R.id.bif);
        aspectFrameLayout.setAspectMode(0);
        TextView tvName = (TextView) splashViewGroup.findViewById(R.id.e2_);
        TextView tvVersion = (TextView) splashViewGroup.findViewById(R.id.srb);
        ImageView ivLogo = (ImageView) splashViewGroup.findViewById(R.id.f3d);
        TextView tvLoading = (TextView) splashViewGroup.findViewById(R.id.u39);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The ad view is added centered at its wrap-content size inside the aspect frame.
        aspectFrameLayout.addView(view, params);

        // The splash shows the app's own label, version name and icon. If package lookup fails,
        // the error is printed and the splash still shows, with those views as inflated.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            tvName.setText(context.getResources().getString(labelRes));
            tvVersion.setText(packageInfo.versionName);
            ivLogo.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Tapping the loading text closes the splash before the countdown ends.
        tvLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSplash(request);
            }
        });
        // Cancels an earlier countdown so that its onFinish cannot close this new splash.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down 4000 ms in 100 ms ticks and closes the splash in onFinish.
        countDownTimer = new CountDownTimer(4 * 1000, 100) {
            @Override
            public void onFinish() {
                tvLoading.setText(StringDecoder.decode(new byte[]{}, 116));
                closeSplash(request);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The whole seconds left plus one are shown, so the text counts from 4 down to 1.
                // For example, 3950 ms gives pass 3 and shows 4, and 250 ms gives pass 0 and shows
                // 1. A tick at 4000 ms or more is skipped by the pass < 4 check.
                long pass = millisUntilFinished / 1000;
                if (tvLoading != null && pass < 4) {
                    tvLoading.setVisibility(View.VISIBLE);
                    tvLoading.setText(StringDecoder2.decode(new byte[]{}, 178) + (pass + 1) + StringDecoder2.decode(new byte[]{}, 186));
                }
            }
        };
        // A keyed request is prepared, shown and notified before its layout is attached. The
        // splash ad only has an event tracked.
        if (request.getAdId() != -1) {
            request.prepare();
            request.show();
            request.notifyShown();
        } else {
            // 统计广告显示
            AdRequest.track(StringDecoder.decode(new byte[]{}, 163), AdRequest.Event.LOAD, request.getChannel());
        }

        // register runs before the layout is attached, so its global layout listener is already
        // installed for the first layout pass.
        register(view, splashViewGroup, request);
        // Replaces any params register set on this group with MATCH_PARENT in both directions, so
        // the splash fills its container.
        splashViewGroup.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // A given provider receives the layout. Without one, AdManager attaches it.
        if (provider != null) {
            provider.onAction(splashViewGroup, StringDecoder2.decode(new byte[]{}, 248));
        } else {
            AdManager.getInstance().attach(splashViewGroup, StringDecoder2.decode(new byte[]{}, 131));
        }

        // The countdown starts only after the layout has been handed off, so its four seconds
        // count from when the splash is attached.
        countDownTimer.start();
    }

}
