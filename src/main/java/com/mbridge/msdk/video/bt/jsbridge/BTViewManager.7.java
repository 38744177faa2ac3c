/*
 * Creates video views and places them on request from a web-view bridge, and files each view in
 * static maps keyed by unit id and request id. createView builds an MBridgeBTVideoView from a JSON
 * payload, gives it a fresh instance id, stores it in the view map and records its request id in
 * callbackCache. showView later finds that instance and an anchor view in the same map and adds
 * the instance to the anchor's parent, one slot before the anchor. Both methods answer through the
 * bridge object, and any thrown failure becomes an error reply.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ViewUtils;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewHolder;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.BTBaseView;
import com.mbridge.msdk.video.bt.module.MBridgeBTVideoView;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import strdecode.runtime.support.text.codec.StringDecoder2;
import strdecode.runtime.support.text.codec.StringDecoder3;

public final class BTViewManager {
    private static int counter = 0;

    /**
     * Holds one insertion-ordered map of instance id to view for each unit id and request id pair
     * that getViewMap resolves. Only the outer map is concurrent; the inner LinkedHashMaps are
     * not.
     */
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewMaps = new ConcurrentHashMap<String, LinkedHashMap<String, View>>();
    /**
     * createView fills this map, pairing each new instance id with the request id its view was
     * filed under.
     */
    private static LinkedHashMap<String, String> callbackCache = new LinkedHashMap<String, String>();
    private static LinkedHashMap<String, String> cachedValues = new LinkedHashMap<String, String>();
    private static LinkedHashMap<String, Integer> counters = new LinkedHashMap<String, Integer>();

    /**
     * The JVM creates the single instance once, when InstanceHolder is first initialized, so no
     * locking is needed around getInstance.
     */
    public static final class InstanceHolder {
        private static BTViewManager instance = new BTViewManager();

        public static BTViewManager getInstance() {
            return instance;
        }
    }

    private static volatile int timeoutMillis = 10000;

    /**
     * When z is true the view is first detached from its current parent, because ViewGroup.addView
     * throws if the child already has a parent.
     */
    public final void showView(Object windVaneWebView, JSONObject jSONObject, boolean z) {
        try {
            String unitId = jSONObject.optString(StringDecoder3.decode(new byte[]{}, 50));
            String str = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 47));
            // The request id is looked up from the instance id first; if that gives nothing, the
            // web view's rid is used. A bridge object that is not a WebViewHolder makes the cast
            // throw, and the catch block turns that into an error reply.
            String rid = getRequestIdByInstance(str);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WebViewHolder) windVaneWebView).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }
            // Without this nested object there is no anchor id or layout to read, so the call ends
            // with an error.
            JSONObject optJSONObject = jSONObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 77));
            if (optJSONObject == null) {
                sendError(windVaneWebView, StringDecoder3.decode(new byte[]{}, 73));
                return;
            }
            String optString2 = optJSONObject.optString(StringDecoder3.decode(new byte[]{}, 186));
            JSONObject optJSONObject2 = optJSONObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 51));
            LinkedHashMap<String, View> viewMap = getViewMap(unitId, rid);
            // The instance and the anchor must both be in the same unit id and request id map, or
            // an error is sent at the bottom of the method.
            if (viewMap.containsKey(str) && viewMap.containsKey(optString2)) {
                Rect rect;
                int viewWidth;
                int viewHeight;
                View view = viewMap.get(str);
                View view2 = viewMap.get(optString2);
                // A missing or detached anchor gives no parent to insert into.
                if (view2 == null || view2.getParent() == null) {
                    sendError(windVaneWebView, StringDecoder3.decode(new byte[]{}, 55));
                    Logger2.d(StringDecoder3.decode(new byte[]{}, 104), new StringBuilder(StringDecoder2.decode(new byte[]{}, 10)).append(str).toString());
                    return;
                }
                ViewGroup viewGroup = (ViewGroup) view2.getParent();
                int indexOfChild = viewGroup.indexOfChild(view2);
                // Without layout JSON, a BTBaseView supplies its own rect and size. Any other view
                // gets a null rect and a 0 by 0 size.
                if (optJSONObject2 == null) {
                    rect = view instanceof BTBaseView ? ((BTBaseView) view).getRect() : null;
                    if (view instanceof BTBaseView) {
                        viewWidth = ((BTBaseView) view).getViewWidth();
                        viewHeight = ((BTBaseView) view).getViewHeight();
                    } else {
                        viewWidth = 0;
                        viewHeight = 0;
                    }
                } else {
                    // An edge missing from the JSON becomes -999 instead of 0, so a real zero
                    // offset can still be told apart. Width and height fall back to 0.
                    rect = new Rect(optJSONObject2.optInt(StringDecoder3.decode(new byte[]{}, 99), -999), optJSONObject2.optInt(StringDecoder2.decode(new byte[]{}, 1), -999), optJSONObject2.optInt(StringDecoder3.decode(new byte[]{}, 116), -999), optJSONObject2.optInt(StringDecoder2.decode(new byte[]{}, 61), -999));
                    viewWidth = optJSONObject2.optInt(StringDecoder3.decode(new byte[]{}, 61));
                    viewHeight = optJSONObject2.optInt(StringDecoder3.decode(new byte[]{}, 125));
                }
                // -1 is MATCH_PARENT. The params class is matched to the parent type so the parent
                // accepts it, and other parents get plain ViewGroup params.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                if (viewGroup instanceof FrameLayout) {
                    layoutParams = new FrameLayout.LayoutParams(-1, -1);
                } else if (viewGroup instanceof RelativeLayout) {
                    layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                } else if (viewGroup instanceof LinearLayout) {
                    layoutParams = new LinearLayout.LayoutParams(-1, -1);
                }
                ViewGroup.LayoutParams applyLayoutParams = applyLayoutParams(layoutParams, rect, viewWidth, viewHeight);
                if (z) {
                    ViewUtils.removeFromParent(view);
                }
                // Insert just below the anchor view
                if (indexOfChild - 1 > -1) {
                    indexOfChild--;
                } else {
                    indexOfChild = 0;
                }
                viewGroup.addView(view, indexOfChild, applyLayoutParams);
                // Readiness is reported only after the view is attached, and the status message
                // follows it.
                notifyInstanceReady(windVaneWebView, str);
                sendVideoStatus(windVaneWebView, StringDecoder3.decode(new byte[]{}, 191), str);
                Logger2.d(StringDecoder2.decode(new byte[]{}, 124), new StringBuilder(StringDecoder2.decode(new byte[]{}, 72)).append(str).toString());
                return;
            }
            sendError(windVaneWebView, StringDecoder3.decode(new byte[]{}, 226));
            Logger2.d(StringDecoder3.decode(new byte[]{}, 56), new StringBuilder(StringDecoder3.decode(new byte[]{}, 224)).append(str).toString());
        } catch (Throwable th) {
            // The reply carries the throwable's message, which may be null.
            sendError(windVaneWebView, th.getMessage());
            Logger2.d(StringDecoder3.decode(new byte[]{}, 219), new StringBuilder(StringDecoder2.decode(new byte[]{}, 238)).append(th.getMessage()).toString());
        }
    }

    /**
     * A missing key returns an empty string rather than null.
     */
    public final String getValue(String str) {
        if (BTViewManager.cachedValues.containsKey(str)) {
            return BTViewManager.cachedValues.get(str);
        }
        return "";
    }

    /**
     * Every new view is stored in the map before success or failure is reported, so a later
     * showView can find it even if the campaign could not be parsed.
     */
    public final void createView(Object windVaneWebView, JSONObject jSONObject) {
        String requestId;
        try {
            String str = StringDecoder3.decode(new byte[]{}, 200);
            String optString = jSONObject.optString(str);
            JSONObject jSONObject2 = jSONObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 188));
            // A payload object and a non-empty unit id are both required; without them the error
            // at the end of the try block is sent.
            if (jSONObject2 != null && !TextUtils.isEmpty(optString)) {
                // The campaign may parse to null. In that case requestId stays empty unless the
                // web view supplies one below.
                CampaignEx parseCampaignWithBackData = CampaignEx.parseCampaignWithBackData(jSONObject2.optJSONObject(StringDecoder2.decode(new byte[]{}, 165)));
                requestId = "";
                if (parseCampaignWithBackData != null && !TextUtils.isEmpty(optString)) {
                    parseCampaignWithBackData.setCampaignUnitId(optString);
                    requestId = parseCampaignWithBackData.getRequestId();
                }
                int optInt = jSONObject2.optInt(StringDecoder2.decode(new byte[]{}, 3), 0);
                int optInt2 = jSONObject2.optInt(StringDecoder3.decode(new byte[]{}, 237), 0);
                int optInt3 = jSONObject2.optInt(StringDecoder2.decode(new byte[]{}, 132), 0);
                // Every display flag defaults to 0 except orientation, which defaults to 1.
                int optInt4 = jSONObject2.optInt(StringDecoder3.decode(new byte[]{}, 211), 1);
                str = StringDecoder2.decode(new byte[]{}, 146);
                int optInt5 = jSONObject2.optInt(str, 0);
                MBridgeBTVideoView mBridgeBTVideoView = new MBridgeBTVideoView(SdkEnvironment.getInstance().getAppContext());
                mBridgeBTVideoView.setCampaign(parseCampaignWithBackData);
                mBridgeBTVideoView.setUnitId(optString);
                mBridgeBTVideoView.setShowMute(optInt2);
                mBridgeBTVideoView.setShowTime(optInt);
                mBridgeBTVideoView.setShowClose(optInt3);
                mBridgeBTVideoView.setOrientation(optInt4);
                mBridgeBTVideoView.setProgressBarState(optInt5);
                WindVaneWebView webView = ((WebViewHolder) windVaneWebView).webView;
                if (webView != null) {
                    // When a web view is present, its rid replaces the campaign's request id. This
                    // keeps the map key the same as the one showView falls back to.
                    requestId = webView.getRid();
                    mBridgeBTVideoView.setCreateWebView(webView);
                }
                LinkedHashMap<String, View> viewMap = getViewMap(optString, requestId);
                // One fresh id serves as the callbackCache key, the view's instance id and the
                // view-map key, so all three stay in step.
                str = nextId();
                BTViewManager.callbackCache.put(str, requestId);
                mBridgeBTVideoView.setInstanceId(str);
                viewMap.put(str, mBridgeBTVideoView);
                // Preloading starts before the bridge is told the instance exists.
                mBridgeBTVideoView.preLoadData();
                // A null campaign still leaves the view registered, but the caller gets an error
                // instead of the instance id.
                if (parseCampaignWithBackData == null) {
                    sendError(windVaneWebView, StringDecoder3.decode(new byte[]{}, 138));
                    Logger2.d(StringDecoder2.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 30));
                } else {
                    notifyInstanceReady(windVaneWebView, str);
                    Logger2.d(StringDecoder2.decode(new byte[]{}, 247), new StringBuilder(StringDecoder3.decode(new byte[]{}, 198)).append(str).toString());
                }
                BTVideoHelper.BTVideoState.getInstance();
                return;
            }
            sendError(windVaneWebView, StringDecoder2.decode(new byte[]{}, 249));
        } catch (Throwable th) {
            sendError(windVaneWebView, th.getMessage());
            Logger2.d(StringDecoder2.decode(new byte[]{}, 227), new StringBuilder(StringDecoder2.decode(new byte[]{}, 224)).append(th.getMessage()).toString());
        }
    }
}
