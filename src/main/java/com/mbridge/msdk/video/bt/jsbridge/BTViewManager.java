/*
 * Tracks BT video views and their related state in static maps, and answers JS bridge commands
 * that control those views. A bridge call such as stopVideo or toggleMute reads an instance id and
 * a view id from its JSON params. It takes the rid from ridMap, or from the calling WebView when
 * ridMap has none, and looks the view up in the map that getViewMap returns for that instance and
 * rid. It then acts on the view only if it is an MBridgeBTVideoView. Success is reported through
 * sendVideoStatus and every failure through sendError, which sends a Base64 JSON reply back over
 * WindVaneBridge.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.cache.RequestCache;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewHolder;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.MBridgeBTVideoView;
import com.mbridge.msdk.videocommon.cache.VideoUnitConfig;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import ads.guard.text.codec.impl.StringDecoder;
import ads.guard.text.codec.impl.StringDecoder2;

/**
 * Holds the static state of the BT views and handles the JS bridge calls that control BT video views.
 */
public final class BTViewManager {

    /**
     * Lazy holder for the single instance: the JVM runs this class's static initializer only once,
     * on first access, and does it thread-safely, so getInstance needs no locking.
     */
    public static final class InstanceHolder {
        private static BTViewManager instance = new BTViewManager();

        public static BTViewManager getInstance() {
            return instance;
        }
    }

    private static int counter2;
    private static int counter3;
    private static int marginTop;
    private static int marginRight;
    private static int marginBottom;
    /**
     * Outer concurrent map holding, per key, an insertion-ordered map from view id to View; the
     * bridge commands find their target views through these inner maps.
     */
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewMaps = new ConcurrentHashMap<>();
    /**
     * Maps a view id to its rid; getRid reads it and getRidMap hands out this same map, so changes
     * made by callers are visible here.
     */
    private static LinkedHashMap<String, String> ridMap = new LinkedHashMap<>();
    private static LinkedHashMap<String, CampaignEx> campaigns = new LinkedHashMap<>();
    private static LinkedHashMap<String, VideoUnitConfig> unitConfigs = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> stringMap = new LinkedHashMap<>();
    private static LinkedHashMap<String, Integer> integerMap = new LinkedHashMap<>();
    private static LinkedHashMap<String, Activity> activities = new LinkedHashMap<>();

    private volatile static int idCounter = 10000;
    /**
     * Status values written into replies: successCode by sendEvent and failCode by sendError.
     */
    private static int successCode = 0;
    private static int failCode = 1;
    private static String stringValue = "";

    private BTViewManager() {
    } // 单例模式

    // Copies the given margins and size (in dp, -999 meaning unset) into new layout params of the same kind
    private ViewGroup.LayoutParams buildLayoutParams(ViewGroup.LayoutParams params, Rect rect, int width, int height) {
        // A null rect is treated as all four margins unset.
        if (rect == null) {
            rect = new Rect(-999, -999, -999, -999);
        }
        Context context = SdkEnvironment.getInstance().getAppContext();
        // Without an app context the dp values cannot be converted, so the caller's params are
        // returned unchanged.
        if (context == null) {
            return params;
        }
        if (params instanceof FrameLayout.LayoutParams) {
            // New params start as -1 by -1 (MATCH_PARENT in both directions) with zero margins, so
            // anything not set below is reset rather than copied from the old params; e.g. rect
            // (10, -999, -999, -999) with width 0 gives only a 10 dp left margin and a view still
            // matching its parent.
            FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(-1, -1);
            int left = rect.left;
            if (left != -999) {
                newParams.leftMargin = DensityUtils.dipToPx(context, left);
            }
            int top = rect.top;
            if (top != -999) {
                newParams.topMargin = DensityUtils.dipToPx(context, top);
            }
            int right = rect.right;
            if (right != -999) {
                newParams.rightMargin = DensityUtils.dipToPx(context, right);
            }
            int bottom = rect.bottom;
            if (bottom != -999) {
                newParams.bottomMargin = DensityUtils.dipToPx(context, bottom);
            }
            // Only positive sizes override MATCH_PARENT; zero or negative keeps it.
            if (width > 0) {
                newParams.width = DensityUtils.dipToPx(context, width);
            }
            if (height > 0) {
                newParams.height = DensityUtils.dipToPx(context, height);
            }
            return newParams;
        }
        // The fresh RelativeLayout params carry none of the original layout rules such as
        // alignment or anchors.
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(-1, -1);
            int left = rect.left;
            if (left != -999) {
                newParams.leftMargin = DensityUtils.dipToPx(context, left);
            }
            int top = rect.top;
            if (top != -999) {
                newParams.topMargin = DensityUtils.dipToPx(context, top);
            }
            int right = rect.right;
            if (right != -999) {
                newParams.rightMargin = DensityUtils.dipToPx(context, right);
            }
            int bottom = rect.bottom;
            if (bottom != -999) {
                newParams.bottomMargin = DensityUtils.dipToPx(context, bottom);
            }
            if (width > 0) {
                newParams.width = DensityUtils.dipToPx(context, width);
            }
            if (height > 0) {
                newParams.height = DensityUtils.dipToPx(context, height);
            }
            return newParams;
        }
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(-1, -1);
            // Unlike the two branches above, this one assigns the new params to params and falls
            // through to the shared return at the end.
            params = newParams;
            int left = rect.left;
            if (left != -999) {
                newParams.leftMargin = DensityUtils.dipToPx(context, left);
            }
            int top = rect.top;
            if (top != -999) {
                newParams.topMargin = DensityUtils.dipToPx(context, top);
            }
            int right = rect.right;
            if (right != -999) {
                newParams.rightMargin = DensityUtils.dipToPx(context, right);
            }
            int bottom = rect.bottom;
            if (bottom != -999) {
                newParams.bottomMargin = DensityUtils.dipToPx(context, bottom);
            }
            if (width > 0) {
                newParams.width = DensityUtils.dipToPx(context, width);
            }
            if (height > 0) {
                newParams.height = DensityUtils.dipToPx(context, height);
            }
        }
        // Any other LayoutParams type, or the rebuilt LinearLayout params, is returned here.
        return params;
    }

    public static BTViewManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Saves the campaign under key only when RequestCache.cache exists and the campaign has a
     * non-empty id; otherwise nothing is stored.
     */
    public static void cacheCampaign(BTViewManager manager, String key, CampaignEx campaign) {
        if (RequestCache.cache != null && !TextUtils.isEmpty(campaign.getId())) {
            RequestCache.save(key, campaign, StringDecoder.decode(new byte[]{}, 211));
        }
    }

    /**
     * Builds a success reply holding successCode plus a nested data object that carries value, and
     * fires it as the named event. Flag 2 is Base64.NO_WRAP, so the encoded text has no line
     * breaks. If building or sending fails, the exception message is sent through sendError
     * instead.
     */
    private void sendEvent(Object bridgeObject, String event, String value) {
        try {
            JSONObject result = new JSONObject();
            result.put(StringDecoder2.decode(new byte[]{}, 7), successCode);
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(new byte[]{}, 245), value);
            result.put(StringDecoder.decode(new byte[]{}, 159), data);
            WindVaneBridge.getInstance().fireEvent(bridgeObject, event,
                    Base64.encodeToString(result.toString().getBytes(), 2));
        } catch (Exception e) {
            this.sendError(bridgeObject, e.getMessage());
            Logger2.log(StringDecoder2.decode(new byte[]{}, 241), e.getMessage());
        }
    }

    public static LinkedHashMap getRidMap() {
        return ridMap;
    }

    /**
     * Builds a failure reply with failCode, the message and an empty data object, and delivers it
     * through the bridge callback rather than as an event. Errors raised here are only logged, so
     * a failing reply never triggers another reply.
     */
    private void sendError(Object bridgeObject, String message) {
        try {
            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode(new byte[]{}, 90), failCode);
            result.put(StringDecoder2.decode(new byte[]{}, 141), message);
            JSONObject data = new JSONObject();
            result.put(StringDecoder2.decode(new byte[]{}, 198), data);
            WindVaneBridge.getInstance().callback(bridgeObject, Base64.encodeToString(result.toString().getBytes(), 2));
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 121), e.getMessage());
        }

    }

    /**
     * Returns the empty string for an unknown view id; callers treat empty as "not found" and fall
     * back to the WebView's rid.
     */
    private String getRid(String viewId) {
        if (ridMap.containsKey(viewId)) {
            return ridMap.get(viewId);
        }
        return "";
    }

    /**
     * Stops the video view named by the params and replies with its status, or with an error when
     * the view cannot be found or is not a video view.
     */
    public final void stopVideo(Object bridgeObject, JSONObject params) {
        try {
            String instanceId = params.optString(StringDecoder2.decode(new byte[]{}, 168));
            String viewId = params.optString(StringDecoder2.decode(new byte[]{}, 95));
            String rid = this.getRid(viewId);
            if (TextUtils.isEmpty(rid)) {
                // Assumes bridgeObject is a WebViewHolder; any other object throws a
                // ClassCastException, which the catch below turns into an error reply.
                WindVaneWebView webView = ((WebViewHolder) bridgeObject).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }

            // The nested JSON object must be present; without it the command is rejected before
            // any view lookup.
            if (params.optJSONObject(StringDecoder.decode(new byte[]{}, 32)) == null) {
                this.sendError(bridgeObject, StringDecoder.decode(new byte[]{}, 14));
            } else {
                LinkedHashMap<String, View> viewMap = this.getViewMap(instanceId, rid);
                // The view id must exist in the map for this instance and rid; a missing id gives
                // an error reply and a log line with the id.
                if (viewMap.containsKey(viewId)) {
                    View view = viewMap.get(viewId);
                    if (view instanceof MBridgeBTVideoView) {
                        ((MBridgeBTVideoView) view).stop();
                        this.sendVideoStatus(bridgeObject, viewId);
                        Logger2.log(StringDecoder2.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 52));
                    } else {
                        this.sendError(bridgeObject, StringDecoder.decode(new byte[]{}, 33));
                        Logger2.log(StringDecoder2.decode(new byte[]{}, 133), StringDecoder2.decode(new byte[]{}, 233) + viewId);
                    }
                } else {
                    this.sendError(bridgeObject, StringDecoder.decode(new byte[]{}, 57));
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 188) + viewId);
                }
            }
        } catch (Throwable e) {
            this.sendError(bridgeObject, e.getMessage());
            Logger2.log(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 213) + e.getMessage());
        }

    }

    /**
     * Only checks that the nested JSON object exists and sends an error reply when it does not;
     * when it is present no reply is sent.
     */
    public final void checkVideoParams(Object bridgeObject, JSONObject params) {
        try {
            params.optString(StringDecoder2.decode(new byte[]{}, 149));
            if (params.optJSONObject(StringDecoder.decode(new byte[]{}, 32)) == null) {
                this.sendError(bridgeObject, StringDecoder2.decode(new byte[]{}, 64));
                return;
            }
        } catch (Throwable e) {
            this.sendError(bridgeObject, e.getMessage());
        }

    }

    /**
     * Toggles mute on the named video view, using the same rid resolution and view lookup as
     * stopVideo.
     */
    public final void toggleMute(Object bridgeObject, JSONObject params) {
        try {
            String instanceId = params.optString(StringDecoder.decode(new byte[]{}, 129));
            String viewId = params.optString(StringDecoder.decode(new byte[]{}, 140));
            String rid = this.getRid(viewId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WebViewHolder) bridgeObject).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }

            // A missing nested JSON object rejects the call before the view map is read.
            if (params.optJSONObject(StringDecoder.decode(new byte[]{}, 34)) == null) {
                this.sendError(bridgeObject, StringDecoder2.decode(new byte[]{}, 54));
            } else {
                LinkedHashMap<String, View> viewMap = this.getViewMap(instanceId, rid);
                if (viewMap.containsKey(viewId)) {
                    View view = viewMap.get(viewId);
                    if (!(view instanceof MBridgeBTVideoView)) {
                        this.sendError(bridgeObject, StringDecoder2.decode(new byte[]{}, 110));
                        Logger2.log(StringDecoder2.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 127));
                    } else if (((MBridgeBTVideoView) view).playMute()) {
                        this.sendVideoStatus(bridgeObject, viewId);
                        Logger2.log(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 65));
                    } else {
                        this.sendError(bridgeObject, StringDecoder.decode(new byte[]{}, 107));
                        Logger2.log(StringDecoder.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 145));
                    }
                } else {
                    // An unknown view id produces an error reply without touching any view.
                    this.sendError(bridgeObject, StringDecoder.decode(new byte[]{}, 153));
                    Logger2.log(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 119));
                }
            }
        } catch (Throwable e) {
            this.sendError(bridgeObject, e.getMessage());
            Logger2.log(StringDecoder.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 232) + e.getMessage());
        }

    }
}
