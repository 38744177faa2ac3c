/*
 * Builds, positions and tears down native ad views for a web-driven bridge. createContainer turns
 * JSON parameters into an MBTempContainer and stores it under a new instance id. updateLayout
 * positions a registered view, and closeContainer2 detaches and destroys it together with its ad
 * child views. Views live in maps returned by getViewMap for a unit id and request id pair, while
 * static maps keyed by instance id keep the request id, unit id, campaign and unit config recorded
 * at creation until removeInstance drops them. Every call takes a holder whose web view supplies
 * the request id when no other source gives one, and failures go back through sendError.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import com.mbridge.msdk.foundation.controller.SDKController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewHolder;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTVideoView;
import com.mbridge.msdk.video.bt.module.MBridgeBTWebView;
import com.mbridge.msdk.videocommon.cache.VideoUnitConfig;
import com.mbridge.msdk.videocommon.reward.RewardInfo;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import ads.sdk.shared.text.codec.StringDecoder2;
import ads.sdk.shared.text.codec.StringDecoder3;

public final class BTViewManager {
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewCache = new ConcurrentHashMap<>();
    /**
     * Instance id to the request id resolved when that instance was created.
     */
    private static LinkedHashMap<String, String> callbackCache = new LinkedHashMap<>();
    /**
     * Instance id to the parsed campaign, which is null when the parameters carried none.
     */
    private static LinkedHashMap<String, CampaignEx> campaigns = new LinkedHashMap<>();
    /**
     * Instance id to the parsed unit config, also possibly null.
     */
    private static LinkedHashMap<String, VideoUnitConfig> campaigns2 = new LinkedHashMap<>();
    /**
     * Instance id to the unit id the container was created for.
     */
    private static LinkedHashMap<String, String> cachedValues = new LinkedHashMap<>();
    /**
     * Per-key integers read by getStateCode, which falls back to 2 for keys not stored here.
     */
    private static LinkedHashMap<String, Integer> counters = new LinkedHashMap<>();
    /**
     * Only removal of these entries appears here, through removeActivity.
     */
    private static LinkedHashMap<String, Activity> activities = new LinkedHashMap<>();
    private static volatile int timeoutMillis = 10000;
    private static int counter = 0;

    // Holds the singleton instance.
    public static final class InstanceHolder {
        /**
         * Created once, when the holder class is first initialised, which happens on the first
         * getInstance call.
         */
        private static BTViewManager instance = new BTViewManager();

        public static BTViewManager getInstance() {
            return instance;
        }
    }

    public final void createContainer(Object obj, JSONObject jSONObject) {
        // The log tag depends on the stage at which creation fails.
        String tag = StringDecoder2.timer(new byte[0], 211);
        try {
            String unitId = jSONObject.optString(StringDecoder3.dbHelper(new byte[0], 14));
            JSONObject params = jSONObject.optJSONObject(StringDecoder3.dbHelper(new byte[0], 149));
            // A missing params object or an empty unit id ends the call with an error before any
            // map is touched.
            if (params == null || TextUtils.isEmpty(unitId)) {
                sendError(obj, StringDecoder3.dbHelper(new byte[0], 93));
                return;
            }
            // optInt gives 0 when the key is absent, so mute defaults to 0.
            int mute = params.optInt(StringDecoder2.timer(new byte[0], 141));
            CampaignEx campaign = CampaignEx.parseCampaignWithBackData(params.optJSONObject(StringDecoder3.dbHelper(new byte[0], 34)));
            String requestId;
            // When a campaign parses, it takes the unit id and supplies the request id; otherwise
            // the request id starts empty.
            if (campaign != null && !TextUtils.isEmpty(unitId)) {
                campaign.setCampaignUnitId(unitId);
                requestId = campaign.getRequestId();
            } else {
                requestId = "";
            }
            VideoUnitConfig unitSetting = VideoUnitConfig.parse(params.optJSONObject(StringDecoder3.dbHelper(new byte[0], 164)));
            if (unitSetting != null) {
                unitSetting.setUnitId(unitId);
            }
            String userId = params.optString(StringDecoder3.dbHelper(new byte[0], 157));
            // An empty request id, whether from a missing campaign or one without a request id,
            // falls back to the holder's web view rid. If obj is not a WebViewHolder, the cast
            // throws and the outer catch reports it.
            if (TextUtils.isEmpty(requestId)) {
                WindVaneWebView windVaneWebView = ((WebViewHolder) obj).webView;
                if (windVaneWebView != null) {
                    requestId = windVaneWebView.getRid();
                }
            }
            // The container is filed under the same unit id and request id pair that updateLayout
            // and closeContainer2 later rebuild to find it.
            LinkedHashMap<String, View> viewMap = getViewMap(unitId, requestId);
            String instanceId = nextId();
            callbackCache.put(instanceId, requestId);
            MBTempContainer container = new MBTempContainer(SDKController.getInstance().getContext());
            container.setInstanceId(instanceId);
            container.setUnitId(unitId);
            container.setCampaign(campaign);
            container.setRewardUnitSetting(unitSetting);
            container.setBigOffer(true);
            if (!TextUtils.isEmpty(userId)) {
                container.setUserId(userId);
            }
            // Reward data is optional; without the reward object, rewardId and rewardName stay
            // null and no reward setter runs.
            JSONObject rewardJson = params.optJSONObject(StringDecoder3.dbHelper(new byte[0], 181));
            String rewardId = null;
            String rewardName = null;
            if (rewardJson != null) {
                rewardId = rewardJson.optString(StringDecoder2.timer(new byte[0], 233));
                rewardName = rewardJson.optString(StringDecoder2.timer(new byte[0], 149));
            }
            String message;
            try {
                if (rewardJson != null) {
                    int rewardAmount = rewardJson.optInt(StringDecoder2.timer(new byte[0], 68));
                    // The amount defaults to 0 when missing. The reward is attached only if its
                    // name is non-empty, and the id only if it is non-empty, so a reward with an
                    // empty name and amount 5 is dropped entirely.
                    RewardInfo reward = new RewardInfo(rewardName, rewardAmount);
                    if (!TextUtils.isEmpty(rewardId)) {
                        container.setRewardId(rewardId);
                    }
                    if (!TextUtils.isEmpty(reward.getName())) {
                        container.setReward(reward);
                    }
                }
                String extraData = params.optString(StringDecoder2.timer(new byte[0], 58));
                if (!TextUtils.isEmpty(extraData)) {
                    container.setDeveloperExtraData(extraData);
                }
                container.setMute(mute);
                // All per-instance maps hold the new id before notifyInstanceReady is called.
                viewMap.put(instanceId, container);
                cachedValues.put(instanceId, unitId);
                campaigns.put(instanceId, campaign);
                campaigns2.put(instanceId, unitSetting);
                notifyInstanceReady(obj, instanceId);
                message = new StringBuilder(StringDecoder3.dbHelper(new byte[0], 215)).append(instanceId).toString();
            } catch (Throwable th) {
                // A failure at this stage switches the log tag and rethrows, so the outer catch
                // still sends the error.
                tag = StringDecoder2.timer(new byte[0], 135);
                throw th;
            }
            tag = StringDecoder2.timer(new byte[0], 60);
            Logger2.log(tag, message);
        } catch (Throwable th) {
            // Any throwable lands here, including a cast failure, and its message, which may be
            // null, is passed to sendError.
            sendError(obj, th.getMessage());
            Logger2.log(tag, StringDecoder3.dbHelper(new byte[0], 122) + th.getMessage());
        }
    }

    /**
     * Drops the metadata that createContainer stored for an instance. The view stays in its view
     * map, which only closeContainer2 clears. Unknown ids leave every map unchanged.
     */
    public final void removeInstance(String str) {
        if (cachedValues.containsKey(str)) {
            cachedValues.remove(str);
        }
        if (campaigns2.containsKey(str)) {
            campaigns2.remove(str);
        }
        if (campaigns.containsKey(str)) {
            campaigns.remove(str);
        }
        if (callbackCache.containsKey(str)) {
            callbackCache.remove(str);
        }
    }

    public final void updateLayout(Object obj, JSONObject jSONObject) {
        try {
            String optString = jSONObject.optString(StringDecoder2.timer(new byte[0], 179));
            String optString2 = jSONObject.optString(StringDecoder3.dbHelper(new byte[0], 22));
            // The instance id resolves to the request id stored at creation. If none is stored,
            // the holder's web view rid is used, which matches createContainer's fallback so the
            // same view map is found.
            String rid = getRid(optString2);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WebViewHolder) obj).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            JSONObject optJSONObject = jSONObject.optJSONObject(StringDecoder3.dbHelper(new byte[0], 122));
            if (optJSONObject == null) {
                sendError(obj, StringDecoder2.timer(new byte[0], 183));
                return;
            }
            JSONObject optJSONObject2 = optJSONObject.optJSONObject(StringDecoder3.dbHelper(new byte[0], 141));
            if (optJSONObject2 == null) {
                sendError(obj, StringDecoder2.timer(new byte[0], 36));
                return;
            }
            LinkedHashMap<String, View> viewMap = getViewMap(optString, rid);
            // Each edge defaults to -999 when its key is absent. For example, if only the first
            // two values are given, the result is Rect(left, top, -999, -999).
            Rect rect = new Rect(optJSONObject2.optInt(StringDecoder3.dbHelper(new byte[0], 202), -999), optJSONObject2.optInt(StringDecoder2.timer(new byte[0], 129), -999), optJSONObject2.optInt(StringDecoder3.dbHelper(new byte[0], 79), -999), optJSONObject2.optInt(StringDecoder3.dbHelper(new byte[0], 1), -999));
            // These two ints default to 0 and travel with the rect, either into the rebuilt layout
            // params or into the view's own setLayout.
            int optInt = optJSONObject2.optInt(StringDecoder2.timer(new byte[0], 105));
            int optInt2 = optJSONObject2.optInt(StringDecoder3.dbHelper(new byte[0], 191));
            // There are three outcomes: an unknown id reports one error, an id mapped to null
            // reports another, and a real view is updated.
            if (viewMap.containsKey(optString2)) {
                View view = viewMap.get(optString2);
                if (view == null) {
                    sendError(obj, StringDecoder3.dbHelper(new byte[0], 90));
                    Logger2.log(StringDecoder3.dbHelper(new byte[0], 127), StringDecoder3.dbHelper(new byte[0], 104));
                    return;
                }
                // An attached view gets new layout params and an immediate relayout request. A
                // detached web or video view only stores the rect and values on itself, and a
                // detached view of any other type is left unchanged.
                if (view.getParent() != null) {
                    view.setLayoutParams(applyLayoutParams(view.getLayoutParams(), rect, optInt, optInt2));
                    view.requestLayout();
                } else {
                    if (view instanceof MBridgeBTWebView) {
                        ((MBridgeBTWebView) view).setRect(rect);
                        ((MBridgeBTWebView) view).setLayout(optInt, optInt2);
                    }
                    if (view instanceof MBridgeBTVideoView) {
                        ((MBridgeBTVideoView) view).setRect(rect);
                        ((MBridgeBTVideoView) view).setLayout(optInt, optInt2);
                    }
                }
                // Readiness and a status are sent only after a successful update.
                notifyInstanceReady(obj, optString2);
                sendVideoStatus(obj, StringDecoder3.dbHelper(new byte[0], 56), optString2);
                StringBuilder builder = new StringBuilder(StringDecoder3.dbHelper(new byte[0], 216));
                Logger2.log(StringDecoder2.timer(new byte[0], 126), builder.append(optString2).toString());
                return;
            }
            sendError(obj, StringDecoder3.dbHelper(new byte[0], 149));
            Logger2.log(StringDecoder2.timer(new byte[0], 216), StringDecoder3.dbHelper(new byte[0], 20));
        } catch (Throwable th) {
            sendError(obj, th.getMessage());
            Logger2.log(StringDecoder3.dbHelper(new byte[0], 22), StringDecoder3.dbHelper(new byte[0], 57) + th.getMessage());
        }
    }

    /**
     * Checks only that the required object is present, then signals readiness for the given
     * instance id. No view map is consulted, so an id that was never created still gets the ready
     * notice.
     */
    public final void validateContainer(Object obj, JSONObject jSONObject) {
        try {
            jSONObject.optString(StringDecoder3.dbHelper(new byte[0], 3));
            String optString = jSONObject.optString(StringDecoder2.timer(new byte[0], 82));
            if (jSONObject.optJSONObject(StringDecoder3.dbHelper(new byte[0], 105)) == null) {
                sendError(obj, StringDecoder2.timer(new byte[0], 232));
            } else {
                notifyInstanceReady(obj, optString);
            }
        } catch (Throwable th) {
            sendError(obj, th.getMessage());
        }
    }

    public final void closeContainer2(Object obj, JSONObject jSONObject) {
        try {
            String optString = jSONObject.optString(StringDecoder3.dbHelper(new byte[0], 242));
            String optString2 = jSONObject.optString(StringDecoder3.dbHelper(new byte[0], 121));
            // Both the object and a non-empty unit id are required before any lookup.
            if (jSONObject.optJSONObject(StringDecoder3.dbHelper(new byte[0], 163)) == null || TextUtils.isEmpty(optString)) {
                sendError(obj, StringDecoder2.timer(new byte[0], 27));
                return;
            }
            String rid = getRid(optString2);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WebViewHolder) obj).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            LinkedHashMap<String, View> viewMap = getViewMap(optString, rid);
            // The view leaves the map before it is detached, so it cannot be found again even if a
            // later step throws.
            if (viewMap != null && viewMap.containsKey(optString2)) {
                View view = viewMap.get(optString2);
                viewMap.remove(optString2);
                if (view != null && view.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(view);
                    }
                    // This branch runs only for a view that had a parent. The loop does not detach
                    // children, so the count read up front stays valid for indexing. Each web
                    // view, video view or temp container child has its own instance id removed
                    // from the same map and is destroyed, and any other child is skipped.
                    if ((view instanceof ViewGroup) && ((ViewGroup) view).getChildCount() > 0) {
                        ViewGroup viewGroup2 = (ViewGroup) view;
                        int childCount = viewGroup2.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = viewGroup2.getChildAt(i);
                            if (childAt instanceof MBridgeBTWebView) {
                                viewMap.remove(((MBridgeBTWebView) childAt).getInstanceId());
                                ((MBridgeBTWebView) childAt).onDestory();
                            } else if (childAt instanceof MBridgeBTVideoView) {
                                viewMap.remove(((MBridgeBTVideoView) childAt).getInstanceId());
                                ((MBridgeBTVideoView) childAt).onDestory();
                            } else if (childAt instanceof MBTempContainer) {
                                viewMap.remove(((MBTempContainer) childAt).getInstanceId());
                                ((MBTempContainer) childAt).onDestroy();
                            }
                        }
                    }
                }
                // The view itself is destroyed after its children, whether or not it was attached.
                // For example, closing an attached temp container that holds one web view first
                // removes and destroys the web view, then destroys the container.
                if (view instanceof MBTempContainer) {
                    ((MBTempContainer) view).onDestroy();
                }
                if (view instanceof MBridgeBTWebView) {
                    ((MBridgeBTWebView) view).onDestory();
                }
                if (view instanceof MBridgeBTVideoView) {
                    ((MBridgeBTVideoView) view).onDestory();
                }
                notifyInstanceReady(obj, optString2);
                sendVideoStatus(obj, StringDecoder3.dbHelper(new byte[0], 94), optString2);
                Logger2.log(StringDecoder3.dbHelper(new byte[0], 216), StringDecoder2.timer(new byte[0], 67) + optString2);
            } else {
                sendError(obj, StringDecoder3.dbHelper(new byte[0], 71));
                Logger2.log(StringDecoder3.dbHelper(new byte[0], 70), StringDecoder3.dbHelper(new byte[0], 0));
            }
        } catch (Throwable th) {
            sendError(obj, th.getMessage());
            // Unlike the other failure logs, this one does not append the exception message.
            Logger2.log(StringDecoder2.timer(new byte[0], 231), StringDecoder3.dbHelper(new byte[0], 243));
        }
    }

    /**
     * Removing a key that is not present leaves the map unchanged.
     */
    public final void removeActivity(String str) {
        activities.remove(str);
    }

    /**
     * Returns the stored value for the key, or 2 when nothing was stored for it.
     */
    public final int getStateCode(String str) {
        if (counters.containsKey(str)) {
            return counters.get(str).intValue();
        }
        return 2;
    }
}
