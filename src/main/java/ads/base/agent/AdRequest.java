package ads.base.agent;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ads.core.agent.host.AdController;
import ads.core.agent.host.AppContextHolder;
import ads.core.agent.model.AdSdkConfig;
import ads.host.model.agent.agent.TextDecoder;
import app.core.util.cache.ConfigManager;
import app.ui.widget.videoad.VideoAdView;
import game.core.common.ui.util.Logger2;

/**
 * One ad job of one ad position: its parameters, and the state that the ad agents report into it
 * while it loads, shows and closes. The agents report under many names (the names in the tree
 * were scrambled); each name below is one of five reports: ready, failed, shown, clicked or
 * closed. The ad hub's listener (the game core) hears them: it hands them on to Unity.
 */
public class AdRequest {

    /** The key that AppContextHolder looks a request up by: the request's id. */
    public static final String KEY_ID = TextDecoder.decode(new byte[]{}, 221);
    /** The position's name, as the game knows it. */
    public static final String KEY_NAME = "name";
    /** The ad type that the hub and the agents compare. */
    public static final String KEY_TYPE = "type";
    /** The name of the ad adapter (the ad SDK) that serves the position. */
    public static final String KEY_SDK = "sdk";
    /** The position's id at the ad SDK. */
    public static final String KEY_CODE = "code";
    /** The app's id at the ad SDK. */
    public static final String KEY_APP_ID = "appId";

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_SHOWING = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_EXPIRED = 5;
    public static final int STATE_FAILED = 6;

    private static Listener listener;
    private static final Map<String, Integer> shows = new HashMap<>();

    private HashMap<String, String> params = new HashMap<>();
    private int state = STATE_IDLE;
    private boolean opened;
    private boolean shown;
    private boolean failed;
    private boolean clicked;
    private String error = "";
    private VideoAdView nativeData;
    private View adView;
    private Callback callback;
    private AdRenderCallback renderCallback;
    private DestroyListener destroyListener;
    private String labelVideo;
    private String labelImage;
    private boolean bannerShown = true;

    public AdRequest() {
    }

    public AdRequest(HashMap<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    /** Who hears every request's reports: the game core. */
    public static void setListener(Listener l) {
        listener = l;
    }

    /** Reads the parameters from the hub's parameter text; true when they name the request's id. */
    public boolean parse(String text) {
        params = ConfigManager.parseParams(text);
        return params.containsKey(KEY_ID) && getId() >= 0;
    }

    // ---- parameters ----

    public int getId() {
        try {
            return Integer.parseInt(params.get(KEY_ID));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getAdId() {
        return getId();
    }

    /** -1 for an ad without a request (the SDK's own splash), else the id. */
    public int getStatus() {
        return getId();
    }

    public String getKey() {
        return getParam(KEY_NAME);
    }

    /** The request's parameter text, by which the hub finds it again. */
    public String getAdKey() {
        return new JSONObject(params).toString();
    }

    public String getType() {
        return getParam(KEY_TYPE);
    }

    public String getSdkName() {
        return getParam(KEY_SDK);
    }

    public String getSource() {
        return getSdkName();
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getPosId() {
        return getParam(KEY_CODE);
    }

    public String getSlotId() {
        return getPosId();
    }

    public String getCodeId() {
        return getPosId();
    }

    public String getPositionId() {
        return getPosId();
    }

    public String getChannel() {
        return getPosId();
    }

    public String getSubtitle() {
        return getParam("subtitle");
    }

    public String getPlacement() {
        return getParam("placement");
    }

    public String getPlacement(String key) {
        return getParam(key);
    }

    public String getOpenType() {
        return getParam("openType");
    }

    public int getStyle() {
        return getInt("style");
    }

    public String getAdStyle() {
        return getParam("style");
    }

    public String getTitle() {
        return getParam("title");
    }

    public int getTemplateType() {
        return getInt("template");
    }

    public int getLayoutType() {
        return getInt("layout");
    }

    public String getClickUrl() {
        return getParam("clickUrl");
    }

    public String getOrientation() {
        return getParam("orientation");
    }

    public String getNetworkType() {
        return getParam("network");
    }

    public String getMaterial() {
        return getParam("material");
    }

    public int getPriority() {
        return getInt("priority");
    }

    /** The banner's offset: from 100 up the hub puts the banner at the top. */
    public int getPosition() {
        return getInt("position");
    }

    public boolean isExempt() {
        return "1".equals(getParam("exempt"));
    }

    public boolean useDefaultContainer() {
        return "1".equals(getParam("defaultContainer"));
    }

    public boolean isResizeContainer() {
        return "1".equals(getParam("resizeContainer"));
    }

    public boolean isVideo() {
        return "1".equals(getParam("video"));
    }

    /** The value of a parameter, "" when there is none. */
    public String getParam(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public String getExtra(String key) {
        return getParam(key);
    }

    public String getValue(String key) {
        return getParam(key);
    }

    public String getConfig(String key) {
        return getParam(key);
    }

    public String getUnitId(String key) {
        return getParam(key);
    }

    public String decrypt(String key) {
        return getParam(key);
    }

    /** The value of a parameter as a number, 0 when there is none or it is no number. */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getParam(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getIntParam(String key) {
        return getInt(key);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void setParam(String key, String value) {
        putParam(key, value);
    }

    public void putExtra(String key, String value) {
        putParam(key, value);
    }

    public void setExtra(String key, String value) {
        putParam(key, value);
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void updateParams(HashMap<String, String> values) {
        if (values != null && values != params) {
            params.putAll(values);
        }
    }

    /** Takes the parameters of the same request as another caller knows it. */
    public void update(AdRequest other) {
        if (other != null && other != this) {
            updateParams(other.params);
        }
    }

    public void sync(AdRequest other) {
        update(other);
    }

    public void setLabels(String video, String image) {
        labelVideo = video;
        labelImage = image;
    }

    /** The labels are read when the ad is reported; nothing else needs refreshing. */
    public void refresh() {
        Logger2.logTrace("AdRequest", describe() + " labels " + labelVideo + "/" + labelImage);
    }

    // ---- the state ----

    public int getState() {
        return state;
    }

    public int getLoadStatus() {
        return state;
    }

    public boolean isReady() {
        return state == STATE_READY;
    }

    public String getError() {
        return error;
    }

    /** How often the ad of this position has shown, up to now. */
    public int getSession() {
        Integer n = shows.get(getKey());
        return n == null ? 0 : n;
    }

    public int takeSessionCount() {
        return getSession();
    }

    public int nextSession() {
        return getSession();
    }

    public int getSessionId() {
        return getSession();
    }

    public VideoAdView getNativeData() {
        return nativeData;
    }

    public View getAdView() {
        return adView;
    }

    /** The view that the agent put on the screen for this request. */
    public void setAdView(View view) {
        adView = view;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRenderCallback(AdRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    public void setDestroyHandler(DestroyListener destroyListener) {
        this.destroyListener = destroyListener;
    }

    public void onBannerShown() {
        bannerShown = true;
    }

    public void onBannerHidden(int how) {
        bannerShown = false;
    }

    public boolean isBannerShown() {
        return bannerShown;
    }

    // ---- load ----

    public void onLoadStart() {
        state = STATE_LOADING;
        failed = false;
        error = "";
    }

    public void prepare() {
        if (!opened) {
            onLoadStart();
        }
    }

    private void ready() {
        if (state == STATE_SHOWING || state == STATE_FINISHED) {
            return;
        }
        state = STATE_READY;
        if (listener != null) {
            listener.onLoaded(this, true, "");
        }
    }

    public void markReady() {
        ready();
    }

    public void notifyReady() {
        ready();
    }

    public void onReady() {
        ready();
    }

    public void onLoaded() {
        ready();
    }

    public void notifyLoaded() {
        ready();
    }

    public void notifyLoadSuccess() {
        ready();
    }

    public void finishLoad() {
        ready();
    }

    public void setReady() {
        ready();
    }

    public void start() {
        ready();
    }

    /** A native ad's data came: the request is ready with it. */
    public void onReady(VideoAdView data) {
        nativeData = data;
        ready();
        if (callback != null) {
            callback.onSuccess(new AdSdkConfig(this, data));
        }
    }

    public void attachVideo(VideoAdView data) {
        nativeData = data;
    }

    /** Shows the native ad that came with the load, without waiting to be opened. */
    public void showNative() {
        onShowStart();
        AdController.getInstance().showCached(this, AppContextHolder.getInstance().createAdListener(this));
    }

    // ---- failures ----

    /**
     * The load or the show failed. A failure while the ad is opened ends the job with a failed
     * result; one before it (a load) leaves the request failed, to be loaded again.
     */
    public void fail(String code, String msg) {
        failed = true;
        error = TextUtils.isEmpty(msg) ? code : msg;
        Logger2.logDebug("AdRequest", describe() + " failed: " + code + " " + msg);
        if (opened) {
            end();
            return;
        }
        if (state == STATE_FINISHED) {
            return;
        }
        state = STATE_FAILED;
        if (callback != null) {
            callback.onFail(code, msg);
        }
        if (listener != null) {
            listener.onLoaded(this, false, error);
        }
    }

    public void fail(String step, String detail, String code, String msg) {
        fail(TextUtils.isEmpty(code) ? step : code, TextUtils.isEmpty(msg) ? detail : msg);
    }

    public void notifyFailed(String step, String detail, String code, String msg) {
        fail(step, detail, code, msg);
    }

    public void reportFailed(String step, String detail, String code, String msg) {
        fail(step, detail, code, msg);
    }

    public void reportError(String step, String detail, String code, String msg) {
        fail(step, detail, code, msg);
    }

    public void reportError(String code, String msg) {
        fail(code, msg);
    }

    public void onFailed(String step, String detail, String code, String msg) {
        fail(step, detail, code, msg);
    }

    public void reportNoAd(String step, String detail, String code, String msg) {
        fail(step, detail, code, msg);
    }

    public void report(String step, String detail, String code, String msg) {
        fail(step, detail, code, msg);
    }

    public void reportEvent(String step, String detail, String code, String msg) {
        fail(step, detail, code, msg);
    }

    public void reportEvent(String step, String detail) {
        fail(step, detail);
    }

    public void notifyLoadFailed(String code, String msg) {
        fail(code, msg);
    }

    public void onLoadFailed(String code, String msg) {
        fail(code, msg);
    }

    public void onError(String code, String msg) {
        fail(code, msg);
    }

    public void onShowFailed(String code, String msg) {
        fail(code, msg);
    }

    public void notifyShowFailed(String code, String msg) {
        fail(code, msg);
    }

    public void setError(String code, String msg) {
        fail(code, msg);
    }

    public void reportVideoError(String code, String msg) {
        fail(code, msg);
    }

    public void markTimeout() {
        state = STATE_EXPIRED;
    }

    // ---- show ----

    /** The hub opens the ad: a new show begins. */
    public void onShowStart() {
        opened = true;
        shown = false;
        failed = false;
        clicked = false;
        error = "";
        state = STATE_SHOWING;
    }

    public void onOpen() {
        if (!opened) {
            onShowStart();
        }
    }

    private void shownNow() {
        if (shown) {
            return;
        }
        shown = true;
        if (!opened) {
            onShowStart();
            shown = true;
        }
        Integer n = shows.get(getKey());
        shows.put(getKey(), n == null ? 1 : n + 1);
        if (listener != null) {
            listener.onShown(this);
        }
    }

    public boolean isShown() {
        return shown;
    }

    /** Whether the ad was tapped in its show. */
    public boolean isClicked() {
        return clicked;
    }

    public void notifyShow() {
        shownNow();
    }

    public void onShown() {
        shownNow();
    }

    public void notifyShown() {
        shownNow();
    }

    public void reportShow() {
        shownNow();
    }

    public void markShown() {
        shownNow();
    }

    public void onViewShown() {
        shownNow();
    }

    public void show() {
        shownNow();
    }

    public void notifyShowComplete() {
        shownNow();
    }

    // ---- click ----

    private void clicked() {
        clicked = true;
        if (listener != null) {
            listener.onClicked(this);
        }
    }

    public void notifyClick() {
        clicked();
    }

    public void markClicked() {
        clicked();
    }

    public void handleClick() {
        clicked();
    }

    public void reportClick() {
        clicked();
    }

    // ---- the end of a show ----

    /** The reward of a reward video was earned; the show's end then counts as a success. */
    public void onRewardSuccess() {
        failed = false;
    }

    /** The show is over: the result goes out once, a success unless something failed. */
    private void end() {
        if (state == STATE_FINISHED) {
            return;
        }
        state = STATE_FINISHED;
        if (opened && listener != null) {
            listener.onResult(this, !failed, error);
        }
        opened = false;
    }

    public void close() {
        end();
    }

    public void notifyComplete() {
        end();
    }

    public void notifyClose() {
        end();
    }

    public void notifyClosed() {
        end();
    }

    public void dismiss() {
        end();
    }

    public void markClosed() {
        end();
    }

    public void reportDismiss() {
        end();
    }

    public void finish() {
        end();
    }

    public void finishShow() {
        end();
    }

    public void stopAd() {
        end();
    }

    public void stop() {
        end();
    }

    public void cancel() {
        end();
    }

    /** Takes the request's view off the screen and ends the show. */
    public void detach() {
        if (adView != null && adView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) adView.getParent()).removeView(adView);
        }
        end();
    }

    /** Drops the ad's views and data; the agents that asked are told. */
    public void release() {
        AdRenderCallback render = renderCallback;
        DestroyListener destroy = destroyListener;
        renderCallback = null;
        destroyListener = null;
        if (render != null) {
            render.close();
        }
        if (destroy != null) {
            destroy.onAdDestroy();
        }
        nativeData = null;
        adView = null;
    }

    public void onRelease() {
        release();
    }

    public void recycle() {
        release();
    }

    public String describe() {
        return "ad " + getId() + " " + getKey() + " (" + getType() + ")";
    }

    @Override
    public String toString() {
        return describe();
    }

    // ---- ads shown without a request (the SDK's own splash): they are only logged ----

    public enum Event {
        LOAD, READY, SHOW, CLICK, CLOSE, CLOSE_CLICK, CLOSE_TIMEOUT, CLOSE_FINISHED, DISMISS, HIDE,
        SPLASH, FAIL, FAILED, ERROR
    }

    public enum Keys {
        ERROR_CODE, EVENT_NAME, PLACEMENT
    }

    public enum AdType {
        SPLASH
    }

    public static void reportEvent(String name, Event event, Object value) {
        Logger2.logDebug("AdRequest", name + " " + event + " " + value);
    }

    public static void track(String name, Event event, String value) {
        reportEvent(name, event, value);
    }

    public static void report(String unit, AdType type, Object session) {
        Logger2.logDebug("AdRequest", unit + " " + type + " " + session);
    }

    public static void setValue(String value, Keys key, String source) {
        Logger2.logDebug("AdRequest", source + " " + key + " " + value);
    }

    // ---- the agents' callbacks ----

    /** Told when a native ad's data comes (the hub keeps it) or its load fails. */
    public interface Callback {
        void onFail(String code, String msg);

        void onSuccess(AdSdkConfig config);
    }

    /** Told when the request lets go of its native ad. */
    public interface AdRenderCallback {
        void close();
    }

    /** Told when the request lets go of its native express ad. */
    public interface DestroyListener {
        void onAdDestroy();
    }

    /** Hears every request's reports. */
    public interface Listener {
        void onLoaded(AdRequest request, boolean ready, String error);

        void onShown(AdRequest request);

        void onClicked(AdRequest request);

        void onResult(AdRequest request, boolean success, String error);
    }
}
