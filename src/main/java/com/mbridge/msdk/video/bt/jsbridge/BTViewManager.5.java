/*
 * Turns requests arriving from a web-view bridge into native views and sends each new view's id
 * back to the page. createNativeInstance parses a campaign and unit settings from the request body
 * and builds an MBridgeBTNativeEC. createLayoutDelayed builds an MBridgeBTLayout on the main
 * thread after a requested delay. Each view gets an id from nextId and is stored in the view map
 * that getViewMap returns for its unit id and request id. Replies are JSON objects, Base64-encoded
 * and sent through WindVaneBridge, with errors reported through sendError or notifyWebView.
 */
package com.mbridge.msdk.video.bt.jsbridge;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.JsonUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewHolder;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;
import com.mbridge.msdk.video.bt.module.MBridgeBTLayout;
import com.mbridge.msdk.video.bt.module.MBridgeBTNativeEC;
import com.mbridge.msdk.video.signal.event.CampaignSignalHandler;
import com.mbridge.msdk.videocommon.cache.VideoUnitConfig;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import strings.codec.runtime.decoder.decoder.StringDecoder;
import strings.codec.runtime.decoder.decoder.StringDecoder2;

public final class BTViewManager {
	/**
	 * Its values are keyed by String to View maps, matching the LinkedHashMap<String, View> that
	 * getViewMap returns for registering views.
	 */
	private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewCache = new ConcurrentHashMap();
	/**
	 * Maps each native instance id to the request id it was registered under (filled in
	 * createNativeInstance).
	 */
	private static LinkedHashMap<String, String> callbackCache = new LinkedHashMap<>();
	private static String defaultRid ="";
	private static int counter2;
	private static int marginTop;
	private static int marginRight;
	private static int marginBottom;
	private static int counter3;
	private static LinkedHashMap<String, CampaignEx> campaigns = new LinkedHashMap<>();
	private static LinkedHashMap<String, String> cachedValues = new LinkedHashMap<>();
	private static LinkedHashMap<String, Integer> counters = new LinkedHashMap<>();
	/**
	 * Its initial value is 0 and it is written into every callback and instance-ready message.
	 */
	private static int counter = 0;
	/**
	 * Sent with each error notification built by notifyWebView.
	 */
	private static int protocolVersion = 1;

    /**
     * The instance is created when this nested class is first initialised, which the JVM does once
     * and thread-safely on the first getInstance call.
     */
    public static final class InstanceHolder {
        private static BTViewManager instance = new BTViewManager();

        public static BTViewManager getInstance() {
            return instance;
        }
    }

    /**
     * Needs a unit id and a nested settings object in body; the campaign and unit config are read
     * from inside that settings object. The view is registered before the campaign is checked, so
     * a null campaign still leaves a registered view, but the page gets an error instead of its
     * id.
     */
    public final void createNativeInstance(final Object holder, JSONObject body) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 165), new StringBuilder(StringDecoder.decode(new byte[]{}, 151)).append(body).toString());
        try {
            final String unitId = body.optString(StringDecoder.decode(new byte[]{}, 43));
            JSONObject fromJson = body.optJSONObject(StringDecoder.decode(new byte[]{}, 153));
            // Without either value nothing is built or registered and only an error reply is sent.
            if (fromJson == null || TextUtils.isEmpty(unitId)) {
                sendError(holder, StringDecoder2.decode(new byte[]{}, 252));
                return;
            }
            CampaignEx parseCampaignWithBackData = CampaignEx.parseCampaignWithBackData(fromJson.optJSONObject(StringDecoder.decode(new byte[]{}, 182)));
            String requestId = "";
            // With no campaign the request id stays empty unless the holder's web view supplies
            // one below.
            if (!(parseCampaignWithBackData == null || TextUtils.isEmpty(unitId))) {
                parseCampaignWithBackData.setCampaignUnitId(unitId);
                requestId = parseCampaignWithBackData.getRequestId();
            }
            VideoUnitConfig fromJson2 = VideoUnitConfig.fromJson(fromJson.optJSONObject(StringDecoder.decode(new byte[]{}, 77)));
            if (fromJson2 != null) {
                fromJson2.setUnitId(unitId);
            }
            MBridgeBTNativeEC mBridgeBTNativeEC = new MBridgeBTNativeEC(SdkEnvironment.getInstance().getAppContext());
            mBridgeBTNativeEC.setCampaign(parseCampaignWithBackData);
            final CampaignSignalHandler campaignSignalHandler = new CampaignSignalHandler(null, parseCampaignWithBackData);
            campaignSignalHandler.setUnitId(unitId);
            mBridgeBTNativeEC.setJSCommon(campaignSignalHandler);
            mBridgeBTNativeEC.setUnitId(unitId);
            mBridgeBTNativeEC.setRewardUnitSetting(fromJson2);
            // holder must be a WebViewHolder, otherwise the cast throws and the catch block
            // reports the message. A present web view's rid replaces the campaign's request id, so
            // the view is grouped under the web view's rid.
            WindVaneWebView webView = ((WebViewHolder) holder).webView;
            if (webView != null) {
                requestId = webView.getRid();
                mBridgeBTNativeEC.setCreateWebView(webView);
            }
            LinkedHashMap<String, View> viewMap = getViewMap(unitId, requestId);
            final String nextId = nextId();
            // Records which request the new instance id belongs to before the view is stored under
            // that id.
            callbackCache.put(nextId, requestId);
            mBridgeBTNativeEC.setInstanceId(nextId);
            viewMap.put(nextId, mBridgeBTNativeEC);
            // Preloading starts even when the campaign is null.
            mBridgeBTNativeEC.preLoadData();
            if (parseCampaignWithBackData == null) {
                sendError(holder, StringDecoder.decode(new byte[]{}, 92));
                Logger2.log(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 120));
            } else {
                notifyInstanceReady(holder, nextId);
                Logger2.log(StringDecoder.decode(new byte[]{}, 73), new StringBuilder(StringDecoder.decode(new byte[]{}, 241)).append(nextId).toString());
            }
        } catch (Throwable th) {
            // Any failure, including parsing errors, reaches the page as the exception message.
            sendError(holder, th.getMessage());
            Logger2.log(StringDecoder.decode(new byte[]{}, 15), new StringBuilder(StringDecoder.decode(new byte[]{}, 104)).append(th.getMessage()).toString());
        }
    }

    /**
     * Returns null for an id that has no stored campaign.
     */
    public final CampaignEx getCampaign(String str) {
        if (campaigns.containsKey(str)) {
            return campaigns.get(str);
        }
        return null;
    }

    /**
     * Keeps the five values both as the single string built by JsonUtils.format and as separate
     * static fields.
     */
    public final void setRectBounds(int left, int top, int right, int bottom, int size) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 121), new StringBuilder(StringDecoder2.decode(new byte[]{}, 191)).append(String.format(StringDecoder.decode(new byte[]{}, 2), left, top, right, bottom, size)).toString());
        defaultRid = JsonUtils.format(left, top, right, bottom, size);
        counter2 = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        counter3 = size;
    }

    /**
     * Sends the protocol version, the error text and an empty object; flag 2 is Base64.NO_WRAP, so
     * the encoded payload has no line breaks. A failure here is only logged, so no further message
     * is attempted.
     */
    public final void notifyWebView(WebView webView, String error) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 244), protocolVersion);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 15), error);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 225), new JSONObject());
            WindVaneBridge.getInstance().send(webView, Base64.encodeToString(jsonObject.toString().getBytes(), 2));
        } catch (Exception e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 131), e.getMessage());
        }
    }

    /**
     * Nests data one level inside the reply next to counter and sends it under the given action
     * name; if building or sending fails, the page gets an error notification instead.
     */
    public final void sendCallback(WebView webView, String action, String data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 190), counter);
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put(StringDecoder.decode(new byte[]{}, 168), data);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 238), jsonObject2);
            WindVaneBridge.getInstance().send(webView, action, Base64.encodeToString(jsonObject.toString().getBytes(), 2));
        } catch (Exception e) {
            notifyWebView(webView, e.getMessage());
            Logger2.log(StringDecoder2.decode(new byte[]{}, 74), e.getMessage());
        }
    }

    /**
     * Tells the page the id of a newly registered view, nested inside the reply next to counter;
     * on failure an error reply is sent through sendError.
     */
    public final void notifyInstanceReady(Object winObject, String instanceID) {
        try {
            JSONObject returnJSON = new JSONObject();
            returnJSON.put(StringDecoder.decode(new byte[]{}, 210), counter);
            JSONObject msgJSON = new JSONObject();
            msgJSON.put(StringDecoder2.decode(new byte[]{}, 69), instanceID);
            returnJSON.put(StringDecoder2.decode(new byte[]{}, 144), msgJSON);
            WindVaneBridge.getInstance().send(winObject, Base64.encodeToString(returnJSON.toString().getBytes(), 2));
        } catch (Exception e) {
            sendError(winObject, e.getMessage());
            Logger2.log(StringDecoder.decode(new byte[]{}, 130), e.getMessage());
        }
    }

    /**
     * Reads a delay, optional edge offsets and an optional layout size from body, then schedules
     * view creation on the main thread.
     */
    public final void createLayoutDelayed(final Object holder, JSONObject body) {
        try {
            final String unitId = body.optString(StringDecoder2.decode(new byte[]{}, 167));
            if (TextUtils.isEmpty(unitId)) {
                sendError(holder, StringDecoder2.decode(new byte[]{}, 75));
                return;
            }
            JSONObject optJSONObject = body.optJSONObject(StringDecoder.decode(new byte[]{}, 219));
            // Delay in milliseconds, 0 if absent. If the nested object itself is missing, this
            // call throws a NullPointerException, which the catch block reports.
            int optInt = optJSONObject.optInt(StringDecoder2.decode(new byte[]{}, 228), 0);
            int i = 0;
            int i2 = 0;
            optJSONObject.optString(StringDecoder2.decode(new byte[]{}, 237));
            optJSONObject.optString(StringDecoder2.decode(new byte[]{}, 252));
            optJSONObject.optString(StringDecoder2.decode(new byte[]{}, 45));
            JSONObject optJSONObject2 = optJSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 157));
            // -999 marks an unset edge
            Rect rect = new Rect(-999, -999, -999, -999);
            if (optJSONObject2 != null) {
                // Each edge falls back to -999 on its own, so a rect object with only one key
                // yields three edges of -999.
                rect = new Rect(optJSONObject2.optInt(StringDecoder.decode(new byte[]{}, 227), -999), optJSONObject2.optInt(StringDecoder.decode(new byte[]{}, 12), -999), optJSONObject2.optInt(StringDecoder2.decode(new byte[]{}, 140), -999), optJSONObject2.optInt(StringDecoder.decode(new byte[]{}, 125), -999));
                // Layout width and height default to 0 when absent.
                i = optJSONObject2.optInt(StringDecoder2.decode(new byte[]{}, 198));
                i2 = optJSONObject2.optInt(StringDecoder2.decode(new byte[]{}, 106));
            }
            // Final copies are needed so the anonymous Runnable can capture them.
            final Rect fm = rect;
            final int layoutX = i;
            final int layoutY = i2;
            // The layout is built on the main thread after the requested delay
            Runnable r0 = new Runnable() {
                @Override
                public final void run() {
                    // The holder's web view is read when the runnable runs, not when it was
                    // scheduled.
                    WindVaneWebView webView = ((WebViewHolder) holder).webView;
                    String rid = "";
                    if (webView != null) {
                        rid = webView.getRid();
                    } else {
                        webView = null;
                    }
                    LinkedHashMap<String, View> viewMap = getViewMap(unitId, rid);
                    String nextId = nextId();
                    // Records the new instance id against the web view's rid, or an empty rid if
                    // there is none.
                    BTViewManager.getRids().put(nextId, rid);
                    MBridgeBTLayout mBridgeBTLayout = new MBridgeBTLayout(SdkEnvironment.getInstance().getAppContext());
                    viewMap.put(nextId, mBridgeBTLayout);
                    mBridgeBTLayout.setInstanceId(nextId);
                    mBridgeBTLayout.setUnitId(unitId);
                    mBridgeBTLayout.setWebView(webView);
                    mBridgeBTLayout.setRect(fm);
                    // The size is applied when either value is positive, e.g. (0, 300) calls
                    // setLayout(0, 300), while (0, 0) leaves the layout's own size.
                    if (layoutX > 0 || layoutY > 0) {
                        mBridgeBTLayout.setLayout(layoutX, layoutY);
                    }
                    // Exceptions thrown inside run are not caught by the outer catch, because the
                    // runnable runs after createLayoutDelayed has returned.
                    notifyInstanceReady(holder, nextId);
                    Logger2.log(StringDecoder.decode(new byte[]{}, 39), new StringBuilder(StringDecoder2.decode(new byte[]{}, 72)).append(nextId).toString());
                }
            };
            // A delay of 0 still defers creation to a later turn of the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(r0, (long) optInt);
        } catch (Throwable th) {
            // Only failures while reading the request or scheduling the runnable reach this reply.
            sendError(holder, th.getMessage());
            Logger2.log(StringDecoder2.decode(new byte[]{}, 26), new StringBuilder(StringDecoder.decode(new byte[]{}, 52)).append(th.getMessage()).toString());
        }
    }
}
