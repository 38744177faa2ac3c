/*
 * Wraps an animation view as a native virtual-view element for an interactive ad: it collects
 * template attributes, turns them into an AdData and AdStyle, and routes touch and shake input to
 * an AdEventListener. The attribute setters run first and fill plain fields, while EL expressions
 * are handed to the view cache. onParseValueFinished then copies those fields into adData, starts
 * a background fetch of the source file at most once per instance, and builds a ShakeManager for
 * downloadable types. bindView comes after that: it loads the animation and installs the tap/slide
 * listener, and for deep-link types it also puts a TouchHandler on a companion view, which feeds
 * slide points and distance back into that listener.
 */
package com.vivo.mobilead.unified.base.interactive;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdStyle;
import com.vivo.ad.view.LottieAnimView;
import com.vivo.ad.view.ShakeListener;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache3.ImageCache;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.net.DownloadTask;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.vaf.AdEventListener;
import com.vivo.mobilead.unified.base.vaf.TouchHandler;
import com.vivo.mobilead.unified.base.vaf.VafViewUtils;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;

import stringguard.runtime.codec.decode.core.StringDecoder;
import stringguard.runtime.codec.decode.core.StringDecoder2;

public class InteractiveNativeView extends NativeViewBase {
    private LottieAnimView lottieView;

    /**
     * Starts at -1 until the integer setter stores a value; AdData's static helpers read it to
     * decide the download, deep-link and interactive behaviour.
     */
    private int interactType = -1;
    private String text;
    /**
     * Start and end delays default to 500 when the template gives none; they are copied into
     * AdStyle and from there into the ShakeManager.
     */
    private long startDelay = 500;
    private long endDelay = 500;
    private float scaleX = 10;
    private float scaleY = 15;
    /**
     * Held in pixels: setPXAttribute stores the value as is, the RP setters convert with rp2px,
     * and the float setter converts with dp2px. bindView later multiplies it by mScaleFactor to
     * get the slide threshold.
     */
    private float touchRadius = 10f;
    /**
     * Keeps the background download in onParseValueFinished to one submission per instance, even
     * if parsing finishes again.
     */
    private boolean posted;
    /**
     * Set only in bindView for deep-link types; while it is null, the touch listener skips point
     * tracking and the slide check.
     */
    private TouchHandler touchHandler;
    private AdEventListener clickHandler;

    /**
     * Attribute ids are resolved once in the constructor, and each setter compares incoming keys
     * against them.
     */
    private int interactTypeAttrId;
    private int textAttrId;
    private int startDelayAttrId;
    private int endDelayAttrId;
    private int scaleXAttrId;
    private int scaleYAttrId;
    private int touchRadiusAttrId;
    private AdInfo adInfo;
    private int adInfoAttrId;

    private ShakeManager shakeManager;
    /**
     * Shake defaults, used unless the float setter overrides them; both end up on the
     * ShakeManager.
     */
    private float shakeThreshold = 5.0f;
    private float shakeSpeed = 5.0f;

    private int shakeAttrId;
    private int shakeSpeedAttrId;


    /**
     * Replaced on every onParseValueFinished; the background task reads this field when it runs,
     * not the value that existed when it was submitted.
     */
    private AdData adData;

    /**
     * Lets the virtual-view framework create this element from a context and view cache.
     */
    public static class Builder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new InteractiveNativeView(context, viewCache);
        }

    }

    public InteractiveNativeView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        lottieView = new LottieAnimView(context.forViewConstruction());
        // Registers the animation view as this element's native view, so the base class measures
        // and lays out that view.
        __mNative = lottieView;
        StringLoader sl = context.getStringLoader();
        // Each id comes from the context's string loader and is only ever compared with the keys
        // passed to the setters below.
        interactTypeAttrId = sl.getStringId(StringDecoder2.decode(new byte[]{}, 161), false);
        textAttrId = sl.getStringId(StringDecoder.decode(new byte[]{}, 164), false);
        startDelayAttrId = sl.getStringId(StringDecoder.decode(new byte[]{}, 4), false);
        endDelayAttrId = sl.getStringId(StringDecoder2.decode(new byte[]{}, 14), false);
        scaleXAttrId = sl.getStringId(StringDecoder.decode(new byte[]{}, 18), false);
        scaleYAttrId = sl.getStringId(StringDecoder.decode(new byte[]{}, 20), false);
        touchRadiusAttrId = sl.getStringId(StringDecoder2.decode(new byte[]{}, 51), false);
        adInfoAttrId = sl.getStringId(StringDecoder2.decode(new byte[]{}, 185), false);
        shakeAttrId = sl.getStringId(StringDecoder.decode(new byte[]{}, 57), false);
        shakeSpeedAttrId = sl.getStringId(StringDecoder.decode(new byte[]{}, 190), false);
    }


    @Override
    public boolean setAttribute(int key, String value) {
        boolean stats = super.setAttribute(key, value);
        if (!stats) {
            // Any recognised key reports true even when its literal value is dropped. Literal ints
            // and floats are stored only by the typed setters.
            stats = true;
            if (key == interactTypeAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, interactTypeAttrId, value, 0);
                }
            } else if (key == textAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, textAttrId, value, 2);
                } else {
                    this.text = value;
                }
            } else if (key == startDelayAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, startDelayAttrId, value, 0);
                }
            } else if (key == endDelayAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, endDelayAttrId, value, 0);
                }
            } else if (key == scaleXAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, scaleXAttrId, value, 1);
                }
            } else if (key == scaleYAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, scaleYAttrId, value, 1);
                }
            } else if (key == adInfoAttrId) {
                // The rect string is parsed into adInfo, but false is still returned, so the
                // caller sees this key as not handled.
                adInfo = loadAdInfo(value);
                stats = false;
            } else if (key == shakeAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, shakeAttrId, value, 1);
                }
            } else if (key == shakeSpeedAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, shakeSpeedAttrId, value, 1);
                }
            } else {
                stats = false;
            }
        }
        return stats;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (key == interactTypeAttrId) {
                interactType = value;
            } else if (key == startDelayAttrId) {
                startDelay = value;
            } else if (key == endDelayAttrId) {
                endDelay = value;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setPXAttribute(int key, int value) {
        boolean ret = super.setPXAttribute(key, value);
        if (!ret) {
            ret = true;
            if (key == touchRadiusAttrId) {
                touchRadius = value;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            ret = true;
            if (key == touchRadiusAttrId) {
                touchRadius = rp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (key == scaleXAttrId) {
                this.scaleX = value;
            } else if (key == scaleYAttrId) {
                this.scaleY = value;
            } else if (key == touchRadiusAttrId) {
                touchRadius = Utils.dp2px(value);
            } else if (key == shakeSpeedAttrId) {
                shakeSpeed = value;
            } else if (key == shakeAttrId) {
                shakeThreshold = value;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            ret = true;
            if (key == touchRadiusAttrId) {
                touchRadius = rp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        AdData data = new AdData();

        data.setInteractType(interactType);
        data.setText(text);
        if (adInfo != null) {
            // The scale factor is pushed onto adInfo before it is attached, so the stored rect
            // matches the current scale.
            adInfo.setScaleFactor(mScaleFactor);
            data.setAdInfo(adInfo);
        }

        AdStyle as = new AdStyle();
        as.setScaleFactor(mScaleFactor);
        as.setScaleY(scaleY);
        as.setStartDelay(startDelay);
        as.setScaleX(scaleX);
        as.setEndDelay(endDelay);
        as.setTouchRadius(touchRadius);
        as.setShakeThreshold(shakeThreshold);
        as.setShakeSpeed(shakeSpeed);

        data.setStyle(as);
        adData = data;

        // Submits the fetch only on the first call. The task exits early if adData has since
        // become null.
        if (!posted) {
            posted = true;
            TaskExecutor.submit(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdData data = adData;
                    if (data == null) {
                        return;
                    }
                    // Downloads only when the source URL is non-empty and ImageCache has no file
                    // for it. A RequestException is caught, so a network failure just ends the
                    // task.
                    String srcUrl = data.getSourceUrl();
                    boolean needDownload = data == null
                            || !TextUtils.isEmpty(srcUrl)
                            && !ImageCache.getInstance().hasFile(srcUrl);
                    if (needDownload) {
                        DownloadTask image = new DownloadTask(srcUrl, null);
                        HttpRequest httpRequest = new HttpRequest(image);
                        try {
                            httpRequest.execute();
                        } catch (RequestException e) {
                            // network error
                        }
                    }
                }
            });
        }
        lottieView.setType(data.getType());

        // A ShakeManager exists only for downloadable types. For other types it stays null, which
        // makes startShake and stopShake no-ops and stops bindView from attaching a shake
        // listener.
        if (isDownloadable()) {
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            shakeManager.setScaleY(as.getScaleY());
            shakeManager.setShakeThreshold(as.getShakeThreshold());
            shakeManager.setScaleX(as.getScaleX());
            shakeManager.setStartDelay(as.getStartDelay());
            shakeManager.setEndDelay(as.getEndDelay());
            shakeManager.setShakeSpeed(as.getShakeSpeed());
            lottieView.setShakeManager(shakeManager);
        }
    }

    public boolean isDownloadable() {
        return AdData.isDownloadable(interactType);
    }

    public boolean isDeepLink() {
        return AdData.isDeepLink(interactType);
    }

    public boolean isInteractive() {
        return AdData.isInteractive(interactType);
    }

    private int getInteractType() {
        return interactType;
    }

    public void pauseAnimation() {
        lottieView.pauseAnimation();
    }

    public void stopAnimation() {
        lottieView.stopAnimation();
    }

    public void resumeAnimation() {
        lottieView.resumeAnimation();
    }

    public void setClickHandler(AdEventListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * Needs onParseValueFinished to have run first, because it reads text, adData and
     * shakeManager. A null item returns early and the item is never marked rendered.
     */
    public void bindView(final AdItem item, ViewBase nativeViewBase) {
        if (item == null) {
            return;
        }
        try {
            // The animation is loaded from ImageCache using text as both the source and the key.
            // Type 7 plays once and every other type loops.
            lottieView.loadAnimation(ImageCache.getInstance().load(mContext.forViewConstruction(), text), text);
            if (adData != null && adData.getType() == 7) {
                lottieView.loop(false);
            } else {
                lottieView.loop(true);
            }
            if (shakeManager != null) {
                shakeManager.setShakeListener(new ShakeListener(mContext.forViewConstruction(), shakeManager, lottieView, null, this, clickHandler, false));
            }
            // Installs a text delegate with text caching turned on.
            TextDelegate delegate = new TextDelegate(lottieView);
            lottieView.setTextDelegate(delegate);
            delegate.setCacheText(true);

            lottieView.setOnTouchListener(new View.OnTouchListener() {
                public float downX;
                public float downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // For type 5, or type 3 with any style type other than 2, the listener returns
                    // false so the event goes on to other handlers.
                    if (getInteractType() == 5 ||
                            (getInteractType() == 3
                                    && item.getStyleType() != 2)) {
                        return false;
                    }

                    // A down event records the start point and clears the handler's previous
                    // gesture before adding that point.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        if (touchHandler != null) {
                            touchHandler.reset();
                            touchHandler.addPoint(new Pair<>(downX, downY));
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        if (touchHandler != null) {
                            touchHandler.addPoint(new Pair<>(upX, upY));
                        }
                        // moved farther than a tap: handled as a slide
                        if (Math.sqrt(Math.pow(upX - downX, 2)
                                + Math.pow(upY - downY, 2)) > 24) {
                            // Non-deep-link types consume a slide without reporting it. If the
                            // handler's distance fails isSlideValid, the event is still consumed
                            // by the final return.
                            if (!isDeepLink()) {
                                return true;
                            }
                            if (touchHandler != null) {
                                double rr = touchHandler.getSlideDistance();
                                if (touchHandler.isSlideValid(rr)) {
                                    boolean downLoadStyle = false;
                                    // Types 1 and 2 pass 1 to onSlide as the download-style flag,
                                    // and all other types pass -1.
                                    if (getInteractType() == 1 ||
                                            getInteractType() == 2) {
                                        downLoadStyle = true;
                                    }
                                    if (clickHandler != null) {
                                        clickHandler.onSlide(InteractiveNativeView.this, isAutoDL(), VafViewUtils.getActionString(InteractiveNativeView.this),
                                                downLoadStyle ? 1 : -1, rr,
                                                (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                    }
                                    return true;
                                }
                            }
                        } else {
                            // Tap path. Non-interactive types consume the tap silently. With
                            // adInfo set, a tap counts only inside its rect and the measured size;
                            // for example, top 100 and height 50 accept y from 100 to 150.
                            if (!isInteractive()) {
                                return true;
                            }
                            if (adInfo != null) {
                                float actionX = event.getX();
                                float actionY = event.getY();
                                if (actionY < adInfo.getTop() || actionY > getComMeasuredHeight()
                                        || actionY > adInfo.getHeight() + adInfo.getTop()) {
                                    return true;
                                }
                                if (actionX < adInfo.getLeft() || actionX > getComMeasuredWidth()
                                        || actionX > adInfo.getWidth() + adInfo.getLeft()) {
                                    return true;
                                }
                            }
                            if (clickHandler != null) {
                                clickHandler.onClick(InteractiveNativeView.this, isAutoDL(), VafViewUtils.getActionString(InteractiveNativeView.this),
                                        (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Move events add points so the handler can compute the slide distance on
                        // release.
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        if (touchHandler != null) {
                            touchHandler.addPoint(new Pair<>(upX, upY));
                        }
                    }
                    return true;
                }
            });

            // For deep-link types, a TouchHandler on the companion view gets a slide threshold of
            // touchRadius times mScaleFactor, for example 10 × 2 = 20. With no companion view,
            // this view itself is hidden.
            if (isDeepLink()) {
                if (nativeViewBase != null) {
                    View view = nativeViewBase.getNativeView();
                    TouchHandler handler = new TouchHandler(InteractiveNativeView.this, view, item);
                    handler.setAutoDownload(isAutoDL());
                    handler.setAction(VafViewUtils.getActionString(InteractiveNativeView.this));
                    handler.setInteractType(interactType);
                    AdData data = adData;
                    if (data != null) {
                        AdStyle style = data.getStyle();
                        if (style != null) {
                            handler.setSlideThreshold(style.getTouchRadius() * mScaleFactor);
                        }
                    }
                    if (view != null) {
                        view.setOnTouchListener(handler);
                    }
                    handler.setAdEventListener(clickHandler);
                    touchHandler = handler;
                } else {
                    setVisibility(2);
                }
            }
            // Any type that is not deep-link hides the companion view.
            if (!isDeepLink()) {
                if (nativeViewBase != null) {
                    nativeViewBase.setVisibility(2);
                }
            }

            // The item is marked rendered only if every step above succeeds. Any exception hides
            // both this view and the companion.
            item.setRendered(true);
        } catch (Exception exception) {
            if (nativeViewBase != null) {
                nativeViewBase.setVisibility(2);
            }
            setVisibility(2);
        }
    }

    /**
     * Always returns 0, whether or not a ShakeManager exists.
     */
    public int startShake() {
        if (shakeManager != null) {
            shakeManager.start();
        }
        return 0;
    }

    public int stopShake() {
        if (shakeManager != null) {
            shakeManager.stop();
        }
        return 0;
    }

    /**
     * Returns the handler's last slide distance, or 0 when bindView has installed no handler.
     */
    public double getClickRadius() {
        double ret = 0;
        if (touchHandler != null) {
            ret = touchHandler.getSlideDistance();
        }
        return ret;
    }

    public String getText() {
        return text;
    }

    /**
     * Turns a rect string into an AdInfo through the framework context.
     */
    private AdInfo loadAdInfo(String str) {
        return VafViewUtils.parseRect(mContext, str);
    }

    /**
     * Static accessors give callers read access to this view's private state.
     */
    public static AdInfo getAdInfo(InteractiveNativeView view) {
        return view.adInfo;
    }

    public static AdData getAdData(InteractiveNativeView view) {
        return view.adData;
    }

    public static int getInteractTypeOf(InteractiveNativeView view) {
        return view.getInteractType();
    }

    public static AdEventListener getClickHandler(InteractiveNativeView view) {
        return view.clickHandler;
    }

    public static TouchHandler getTouchHandler(InteractiveNativeView view) {
        return view.touchHandler;
    }
}
