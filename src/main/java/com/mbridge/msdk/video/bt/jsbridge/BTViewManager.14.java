/*
 * Handles bridge requests that set up and load, or reload, a web view registered earlier under an
 * instance id. Both request methods first resolve a rid for the instance id, falling back to the
 * rid of the holder's own web view. They then fetch the view map for the campaign id and rid, and
 * find the target view by instance id. loadWebView checks nested JSON and builds campaigns, reward
 * settings and geometry, then pushes them into the view and starts loading. reloadWebView only
 * asks the view to reload, and every outcome goes back through the wrapper as an error or a ready
 * notice.
 */
package com.mbridge.msdk.video.bt.jsbridge;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewHolder;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.MBridgeBTWebView;
import com.mbridge.msdk.videocommon.cache.VideoUnitConfig;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.shield.strings.cipher.runtime.CipherUtil;
import ads.shield.strings.cipher.runtime.StringDecoder2;

public final class BTViewManager {
    /**
     * The outer map is concurrent, but each inner LinkedHashMap has no locking of its own. Views
     * inside one inner map keep their insertion order.
     */
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewCache = new ConcurrentHashMap<>();

    private static LinkedHashMap<String, String> callbackCache = new LinkedHashMap<>();

    private static LinkedHashMap<String, String> cachedValues = new LinkedHashMap<>();

    /**
     * Volatile, so a write on one thread is seen by reads on other threads without locking.
     */
    private static volatile int timeoutMillis = 10000;

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the single
     * instance is created lazily without explicit locking.
     */
    public static final class InstanceHolder {
        private static BTViewManager instance = new BTViewManager();

        public static BTViewManager getInstance() {
            return instance;
        }
    }

    private static int counter = 0;

    public final void loadWebView(Object wrapper, JSONObject json) {
        // The step that failed decides the log tag used in the catch block.
        int stage = 0;
        try {
            // The campaign id selects the view map and is also stamped onto every parsed campaign
            // below.
            String campaignId = json.optString(StringDecoder2.decode(new byte[]{}, 176));
            String instanceId = json.optString(CipherUtil.decode(new byte[]{}, 186));
            // An empty result, null or "", triggers the fallback to the rid carried by the
            // holder's web view. If that web view is null, rid stays empty.
            String rid = this.getRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                // If wrapper is not a WebViewHolder, the cast throws ClassCastException. The
                // Throwable catch then reports it with stage still 0.
                WindVaneWebView webView = ((WebViewHolder) wrapper).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }

            JSONObject settingObject = json.optJSONObject(StringDecoder2.decode(new byte[]{}, 136));
            // The nested else branches mean only the first missing piece is reported: the setting
            // object, then html5Data, then all three content strings.
            if (settingObject == null) {
                sendError(wrapper, StringDecoder2.decode(new byte[]{}, 42));
            } else {
                JSONObject html5Data = settingObject.optJSONObject(CipherUtil.decode(new byte[]{}, 150));
                if (html5Data == null) {
                    sendError(wrapper, CipherUtil.decode(new byte[]{}, 131));
                } else {
                    String videoUrl = html5Data.optString(StringDecoder2.decode(new byte[]{}, 107));
                    String videoPath = html5Data.optString(CipherUtil.decode(new byte[]{}, 239));
                    String htmlUrl = html5Data.optString(CipherUtil.decode(new byte[]{}, 192));
                    // The request is rejected only when all three strings are empty. Any one of
                    // them, such as a video path alone, is enough to continue.
                    if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(videoPath) && TextUtils.isEmpty(htmlUrl)) {
                        sendError(wrapper, StringDecoder2.decode(new byte[]{}, 246));
                    } else {
                        JSONArray offerArray = html5Data.optJSONArray(CipherUtil.decode(new byte[]{}, 65));
                        List<CampaignEx> campaigns = new ArrayList<>();
                        // A missing or empty array leaves campaigns as an empty list, never null,
                        // before it is handed to the view.
                        if (offerArray != null && offerArray.length() > 0) {
                            int i = 0;
                            for (int len = offerArray.length(); i < len; ++i) {
                                // getJSONObject throws for an entry that is not an object, which
                                // aborts the whole load at stage 0. Entries that parse to null are
                                // skipped instead.
                                JSONObject offerObj = offerArray.getJSONObject(i);
                                CampaignEx campaign = CampaignEx.parseCampaignWithBackData(offerObj);
                                if (campaign != null) {
                                    campaign.setCampaignUnitId(campaignId);
                                    campaigns.add(campaign);
                                }
                            }
                        }

                        String unitId = html5Data.optString(StringDecoder2.decode(new byte[]{}, 173));
                        // The reward setting can be null. The unit id is applied only when it is
                        // non-null, and a null setting is still passed to the view.
                        VideoUnitConfig rewardUnitSetting = VideoUnitConfig.fromJson(html5Data.optJSONObject(CipherUtil.decode(new byte[]{}, 112)));
                        if (rewardUnitSetting != null) {
                            rewardUnitSetting.setUnitId(unitId);
                        }

                        JSONObject rectObject = json.optJSONObject(StringDecoder2.decode(new byte[]{}, 25));
                        int layoutX = 0;
                        int layoutY = 0;
                        // -999 marks an unset side. Each side falls back to it on its own, so a
                        // rect object holding only left = 10 gives Rect(10, -999, -999, -999).
                        // Layout offsets fall back to 0 instead.
                        Rect rect = new Rect(-999, -999, -999, -999);
                        if (rectObject != null) {
                            int left = rectObject.optInt(StringDecoder2.decode(new byte[]{}, 130), -999);
                            int top = rectObject.optInt(StringDecoder2.decode(new byte[]{}, 9), -999);
                            stage = 1;
                            rect = new Rect(left, top, rectObject.optInt(StringDecoder2.decode(new byte[]{}, 79), -999), rectObject.optInt(StringDecoder2.decode(new byte[]{}, 99), -999));
                            layoutX = rectObject.optInt(StringDecoder2.decode(new byte[]{}, 60));
                            layoutY = rectObject.optInt(CipherUtil.decode(new byte[]{}, 99));
                        }
                        // Stage becomes 1 whether or not a rect object was present, so later
                        // failures use the second tag.
                        stage = 1;

                        // loadType falls back to 0 when the key is absent or not numeric.
                        int loadType = html5Data.optInt(CipherUtil.decode(new byte[]{}, 165), 0);
                        LinkedHashMap<String, View> viewMap = this.getViewMap(campaignId, rid);
                        // If the key is present but maps to null, the instanceof check fails,
                        // because null is never an instance, and it is reported like a wrong view
                        // type.
                        if (viewMap.containsKey(instanceId)) {
                            View targetView = viewMap.get(instanceId);
                            if (!(targetView instanceof MBridgeBTWebView)) {
                                stage = 2;
                                sendError(wrapper, CipherUtil.decode(new byte[]{}, 250));
                                Logger2.log(CipherUtil.decode(new byte[]{70, 87, 85, 65, 99, 104, 78, 110, 65, 108, 81, 57, 87, 67, 57, 99, 10}, 90), CipherUtil.decode(new byte[]{}, 109) + instanceId);
                                return;
                            }

                            MBridgeBTWebView webViewWrapper = (MBridgeBTWebView)targetView;
                            // All setters run before webviewLoad, so the load sees the new
                            // content, geometry, campaigns and reward settings.
                            webViewWrapper.setHtml(htmlUrl);
                            webViewWrapper.setFilePath(videoPath);
                            webViewWrapper.setFileURL(videoUrl);
                            webViewWrapper.setRect(rect);
                            webViewWrapper.setLayout(layoutX, layoutY);
                            webViewWrapper.setCampaigns(campaigns);
                            webViewWrapper.setRewardUnitSetting(rewardUnitSetting);
                            webViewWrapper.webviewLoad(loadType);

                            // The ready notice is sent only after webviewLoad returns without
                            // throwing. A throw skips it and goes to the catch block.
                            notifyInstanceReady(wrapper, instanceId);

                            String message = CipherUtil.decode(new byte[]{}, 81) + instanceId;
                            stage = 2;
                            Logger2.log(CipherUtil.decode(new byte[]{57, 73, 84, 104, 107, 47, 75, 71, 52, 55, 88, 99, 117, 99, 54, 57, 10}, 187), message);
                        } else {
                            stage = 2;
                            sendError(wrapper, CipherUtil.decode(new byte[]{}, 25));
                            Logger2.log(StringDecoder2.decode(new byte[]{}, 10), CipherUtil.decode(new byte[]{}, 243) + instanceId);
                        }
                    }
                }
            }
        } catch (Throwable loadException) {
            String tag;
            if (stage == 0) {
                tag = StringDecoder2.decode(new byte[]{}, 53);
            } else if (stage == 1) {
                tag = StringDecoder2.decode(new byte[]{}, 21);
            } else {
                tag = CipherUtil.decode(new byte[]{}, 166);
            }
            // getMessage may return null, in which case the error sent back carries a null
            // message.
            sendError(wrapper, loadException.getMessage());

            Logger2.log(tag, CipherUtil.decode(new byte[]{}, 198) + loadException.getMessage());
        }
    }

    /**
     * This follows the same rid resolution and view lookup as loadWebView, but sets no new
     * content. There is also no stage tracking, so every caught failure is logged under one tag.
     */
    public final void reloadWebView(Object wrapper, JSONObject json) {
        try {
            String campaignId = json.optString(CipherUtil.decode(new byte[]{}, 20));
            String instanceId = json.optString(CipherUtil.decode(new byte[]{}, 16));
            String rid = this.getRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                // A wrapper that is not a WebViewHolder throws here and is reported from the catch
                // block.
                WindVaneWebView webView = ((WebViewHolder) wrapper).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }

            // The setting object must be present, although nothing inside it is read during a
            // reload.
            JSONObject settingObject = json.optJSONObject(StringDecoder2.decode(new byte[]{}, 120));
            if (settingObject == null) {
                sendError(wrapper, CipherUtil.decode(new byte[]{}, 147));
            } else {
                LinkedHashMap<String, View> viewMap = this.getViewMap(campaignId, rid);
                // A missing instance id and a null or wrong-typed view are reported as separate
                // errors, and each one returns early.
                if (viewMap.containsKey(instanceId)) {
                    View targetView = viewMap.get(instanceId);
                    if (!(targetView instanceof MBridgeBTWebView)) {
                        sendError(wrapper, CipherUtil.decode(new byte[]{}, 234));
                        Logger2.log(CipherUtil.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 69) + instanceId);
                        return;
                    }

                    // A false result from webviewReload counts as a failure. It sends an error,
                    // skips the ready notice and returns.
                    if (!((MBridgeBTWebView)targetView).webviewReload()) {
                        sendError(wrapper, StringDecoder2.decode(new byte[]{}, 64));
                        Logger2.log(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 29) + instanceId);
                        return;
                    }

                    notifyInstanceReady(wrapper, instanceId);

                    Logger2.log(CipherUtil.decode(new byte[]{}, 178), CipherUtil.decode(new byte[]{}, 195) + instanceId);
                    return;
                } else {
                    sendError(wrapper, StringDecoder2.decode(new byte[]{}, 20));
                    Logger2.log(CipherUtil.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 133) + instanceId);
                    return;
                }
            }
        } catch (Throwable reloadException) {
            // Any throw, including a failed cast or lookup, is reported through sendError with the
            // exception message, which may be null.
            sendError(wrapper, reloadException.getMessage());

            Logger2.log(StringDecoder2.decode(new byte[]{}, 81), CipherUtil.decode(new byte[]{}, 118) + reloadException.getMessage());
        }
    }

}
