/*
 * Handles bridge requests from a web view that act on native views cached per ad unit and rid:
 * closing a container, broadcasting a topic, setting reward details and passing a call into an
 * embedded web view. Each handler casts the caller to WebViewHolder, reads the unit id, view id
 * and params from the JSON request under keys produced by StringDecoder calls, and finds the views
 * through getViewMap. Outcomes go back to the caller through notifyInstanceReady on success or
 * sendError with a message on failure. Any Throwable, including a failed cast or a missing params
 * object, is caught and reported the same way with a log line. State lives in static maps shared
 * by all instances, and InstanceHolder hands out one shared BTViewManager.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewHolder;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTLayout;
import com.mbridge.msdk.video.bt.module.MBridgeBTVideoView;
import com.mbridge.msdk.video.bt.module.MBridgeBTWebView;
import com.mbridge.msdk.videocommon.config.CacheEntry;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import ads.protect.text.codec.runtime.StringDecoder;
import ads.protect.text.codec.runtime.StringDecoder2;

/**
 * All fields are static, so every instance works on the same caches; callers reach the manager
 * through InstanceHolder.getInstance().
 */
public final class BTViewManager {

    /**
     * viewcache
     */
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewCache = new ConcurrentHashMap<>();
    /**
     * setRewardInfo requires the requested view id to be a key here before it touches the view.
     */
    private static LinkedHashMap<String, String> cachedValues = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> containerIds = new LinkedHashMap<>();
    private static volatile int viewIdSeed = 10000;
    private static int counter = 0;

    /**
     * 关闭容器
     */
    public final void closeContainer(Object o, JSONObject json) {

        // If o is not a WebViewHolder, the cast below throws and the catch block turns it into an
        // error reply.
        try {
            String unitId = json.optString(StringDecoder2.decode(new byte[]{}, 247));
            String instanceId = json.optString(StringDecoder2.decode(new byte[]{}, 224));
            // The rid comes first from getRid on the request's instance id. If that gives an empty
            // value, the calling web view's own rid is used instead, so the caller's views are
            // still targeted.
            String viewCacheRid = getRid(instanceId);
            if (TextUtils.isEmpty(viewCacheRid)) {
                WindVaneWebView windVaneWebView = ((WebViewHolder) o).webView;
                if (windVaneWebView != null) {
                    viewCacheRid = windVaneWebView.getRid();
                }
            }
            JSONObject params = json.optJSONObject(StringDecoder.decode(new byte[]{}, 221));
            // Params are only checked for presence, and their contents are not read here; a
            // request without them is rejected before any view is touched.
            if (params == null) {
                sendError(o, StringDecoder2.decode(new byte[]{}, 106));
            } else {
                LinkedHashMap<String, View> viewMap = getViewMap(unitId, viewCacheRid);
                // An empty map means no views are registered for this unit and rid, so there is
                // nothing to close.
                if (viewMap.size() > 0) {
                    MBridgeBTContainer container = null;
                    // This pass destroys every cached view other than the container, which is only
                    // remembered so it can be closed after its children are torn down. With
                    // several containers, the last one in insertion order is the one kept.
                    for (View view : viewMap.values()) {
                        if (view instanceof MBridgeBTContainer) {
                            container = (MBridgeBTContainer) view;
                            continue;
                        }
                        if (view instanceof MBridgeBTWebView) {
                            ((MBridgeBTWebView) view).onDestory();
                            continue;
                        }
                        if (view instanceof MBridgeBTVideoView) {
                            ((MBridgeBTVideoView) view).getInstanceId();
                            BTVideoHelper.BTVideoState.getInstance();
                            ((MBridgeBTVideoView) view).onDestory();
                            continue;
                        }
                        if (view instanceof MBTempContainer) {
                            ((MBTempContainer) view).onDestroy();
                        }
                    }
                    // Without a container, the child views are already destroyed at this point,
                    // but the map is neither cleared nor removed, and an error is returned.
                    if (container != null) {
                        container.onAdClose();
                        viewCache.remove(viewMap);
                        // Clearing the map drops the references to the destroyed views. The cache
                        // entry is then removed under the key built from the unit id, a fixed
                        // string and the rid.
                        viewMap.clear();
                        viewCache.remove(unitId + StringDecoder.decode(new byte[]{}, 33) + viewCacheRid);
                        // The success reply carries the request's instance id.
                        notifyInstanceReady(o, instanceId);
                    } else {
                        sendError(o, StringDecoder.decode(new byte[]{}, 82));
                        Logger2.log(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 201));
                    }
                } else {
                    sendError(o, StringDecoder2.decode(new byte[]{}, 5));
                    Logger2.log(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 35) + unitId);
                }
            }
        } catch (Throwable e) {
            sendError(o, e.getMessage());
            Logger2.log(StringDecoder.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 77) + e.getMessage());
        }

    }

    /**
     * 广播事件
     */
    public final void broadcastEvent(Object o, JSONObject json) {

        // The rid here comes only from the calling web view and stays empty when the holder has
        // none.
        try {
            WebViewHolder holder = (WebViewHolder) o;
            WindVaneWebView webView = holder.webView;
            String instanceId = "";
            if (webView != null) {
                instanceId = webView.getRid();
            }
            String unitId = json.optString(StringDecoder.decode(new byte[]{}, 153));
            String topic = json.optString(StringDecoder2.decode(new byte[]{}, 28));
            JSONObject data = json.optJSONObject(StringDecoder2.decode(new byte[]{}, 111));
            LinkedHashMap<String, View> viewMap = getViewMap(unitId, instanceId);
            // Every MBridgeBTWebView and MBridgeBTLayout in the map receives the topic and data.
            // The data is passed as is and is null when its key is absent.
            if (viewMap != null && viewMap.size() > 0) {
                for (View view : viewMap.values()) {
                    if (view instanceof MBridgeBTWebView) {
                        ((MBridgeBTWebView) view).broadcast(topic, data);
                    }
                    if (view instanceof MBridgeBTLayout) {
                        ((MBridgeBTLayout) view).broadcast(topic, data);
                    }
                }
                // The success reply carries an empty string rather than an id.
                notifyInstanceReady(o, "");
            } else {
                sendError(o, StringDecoder.decode(new byte[]{}, 83));
            }

        } catch (Throwable e) {
            sendError(o, e.getMessage());
            Logger2.log(StringDecoder2.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 23) + e.getMessage());
        }
    }

    /**
     * 设置奖励
     */
    public final void setRewardInfo(Object o, JSONObject json) {

        try {
            WebViewHolder holder = (WebViewHolder) o;
            WindVaneWebView webView = holder.webView;
            String instanceId = "";
            if (webView != null) {
                instanceId = webView.getRid();
            }
            String unitId = json.optString(StringDecoder.decode(new byte[]{}, 109));
            String viewId = json.optString(StringDecoder.decode(new byte[]{}, 199));
            JSONObject params = json.optJSONObject(StringDecoder.decode(new byte[]{}, 19));
            // A missing params object makes this call throw, which the catch below reports as an
            // error.
            String userId = params.optString(StringDecoder2.decode(new byte[]{}, 24));
            boolean campaignExpired = params.optBoolean(StringDecoder2.decode(new byte[]{}, 247));
            JSONObject rewardInfo = params.optJSONObject(StringDecoder.decode(new byte[]{}, 166));
            String extraData = params.optString(StringDecoder2.decode(new byte[]{}, 244));

            CacheEntry cacheEntry = null;
            String rewardId = "";
            // Without a reward object, the view still receives a null CacheEntry and an empty
            // reward id. With one, a name of "coin" and an amount of 5 become new
            // CacheEntry("coin", 5), and a missing amount reads as 0.
            if (rewardInfo != null) {
                String name = rewardInfo.optString(StringDecoder2.decode(new byte[]{}, 131));
                int amount = rewardInfo.optInt(StringDecoder2.decode(new byte[]{}, 249));
                cacheEntry = new CacheEntry(name, amount);
                rewardId = rewardInfo.optString(StringDecoder.decode(new byte[]{}, 102));
            }

            LinkedHashMap<String, View> viewMap = getViewMap(unitId, instanceId);
            // Two checks must hold: views exist for this unit and rid, and the view id is
            // registered in cachedValues. The lookup can still return a view of another type,
            // which is handled by the else branch below.
            if (viewMap.size() > 0 && cachedValues.containsKey(viewId)) {
                View view = viewMap.get(viewId);
                if (view instanceof MBTempContainer) {
                    ((MBTempContainer) view).setReward(cacheEntry);
                    ((MBTempContainer) view).setUserId(userId);
                    ((MBTempContainer) view).setRewardId(rewardId);
                    ((MBTempContainer) view).setCampaignExpired(campaignExpired);
                    // Empty extra data is skipped rather than passed to the view.
                    if (!TextUtils.isEmpty(extraData)) {
                        ((MBTempContainer) view).setDeveloperExtraData(extraData);
                    }
                    notifyInstanceReady(o, viewId);
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 207) + viewId);
                } else {
                    sendError(o, StringDecoder.decode(new byte[]{}, 32));
                    Logger2.log(StringDecoder.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 17) + viewId);
                }
            } else {
                sendError(o, StringDecoder2.decode(new byte[]{}, 8));
                Logger2.log(StringDecoder.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 4) + viewId);
            }

        } catch (Throwable e) {
            sendError(o, e.getMessage());
            Logger2.log(StringDecoder2.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 218) + e.getMessage());
        }
    }

    /**
     * 分发到WebView
     */
    public final void dispatchToWebView(Object o, JSONObject json) {

        try {
            WebViewHolder holder = (WebViewHolder) o;
            WindVaneWebView webView = holder.webView;
            String instanceId = "";
            if (webView != null) {
                instanceId = webView.getRid();
            }
            // As in the other handlers, a missing params object throws on the next lines and is
            // reported through the catch block.
            String unitId = json.optString(StringDecoder.decode(new byte[]{}, 61));
            String viewId = json.optString(StringDecoder.decode(new byte[]{}, 148));
            JSONObject params = json.optJSONObject(StringDecoder.decode(new byte[]{}, 182));
            String methodName = params.optString(StringDecoder2.decode(new byte[]{}, 183));
            JSONObject data = params.optJSONObject(StringDecoder.decode(new byte[]{}, 236));
            // A missing data object becomes an empty one, so the toString below always produces
            // JSON text.
            if (data == null) {
                data = new JSONObject();
            }
            LinkedHashMap<String, View> viewMap = getViewMap(unitId, instanceId);

            if (viewMap.size() > 0) {
                View view = viewMap.get(viewId);
                // Only direct children of the target view are searched. The first WindVaneWebView
                // found receives the event and the method returns, so later web views are not
                // reached.
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    int childCount = viewGroup.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = viewGroup.getChildAt(i);
                        if (childAt instanceof WindVaneWebView) {
                            WindVaneWebView windVaneWebView = (WindVaneWebView) childAt;
                            // The payload is the JSON text's bytes in the platform default
                            // charset, Base64-encoded without line breaks; for example {} becomes
                            // e30=.
                            WindVaneBridge.getInstance().fireEvent(windVaneWebView, methodName, Base64.encodeToString(data.toString().getBytes(), Base64.NO_WRAP));
                            notifyInstanceReady(o, viewId);
                            Logger2.log(StringDecoder2.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 119) + viewId);
                            return;
                        }
                    }
                }
                // Reached when the view id has no entry, the view is not a ViewGroup, or none of
                // its direct children is a WindVaneWebView.
                sendError(o, StringDecoder2.decode(new byte[]{}, 109));
                Logger2.log(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 153) + viewId);
            } else {
                sendError(o, StringDecoder.decode(new byte[]{}, 29));
                Logger2.log(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 196));
            }

        } catch (Throwable e) {
            sendError(o, e.getMessage());
            Logger2.log(StringDecoder2.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 235) + e.getMessage());
        }

    }

    /**
     * The static field is initialized when the holder class is first loaded, which the JVM does
     * once, so every call returns the same manager.
     */
    public static final class InstanceHolder {
        private static BTViewManager instance = new BTViewManager();

        public static BTViewManager getInstance() {
            return instance;
        }
    }

}
