/*
 * Pauses or resumes a video view that a web page addresses through JSON parameters: a view id, an
 * instance key and a frame object. Each call works out a rid from the instance key, or else from
 * the calling holder's web view. It then looks up the rid's view map and acts only when the entry
 * under the instance key is an MBridgeBTVideoView. Any other outcome, including a thrown
 * exception, is reported back through sendError instead of being thrown to the caller.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.text.TextUtils;
import android.view.View;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewHolder;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.MBridgeBTVideoView;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import ads.shield.runtime.text.codec.StringDecoder;
import ads.shield.runtime.text.codec.StringDecoder2;

public final class BTViewManager {

    /**
     * The instance is created when this holder class is first loaded, so the JVM's class
     * initialisation makes it happen lazily and only once.
     */
    public static final class InstanceHolder {

        public static BTViewManager getInstance() {
            return instance;
        }

        private static BTViewManager instance = new BTViewManager();
    }

    /**
     * Two-level cache: an outer thread-safe map holding insertion-ordered maps of views, which
     * getViewMap reads by view id and rid; ConcurrentHashMap rejects null keys and values.
     */
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewCache = new ConcurrentHashMap<>();
    private static LinkedHashMap<String, String> callbackCache = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> cachedValues = new LinkedHashMap<>();
    /**
     * Volatile, so a new value written by one thread is seen by every other thread; the default is
     * 10000 ms.
     */
    private static volatile int timeoutMillis = 10000;

    /**
     * Every failure path calls sendError and returns normally; a successful pause calls
     * notifyInstanceReady with the instance key.
     */
    public final void pauseVideo(Object webViewHolder, JSONObject obj) {
        try {
            String viewId = obj.optString(StringDecoder2.decode(new byte[]{}, 97));
            String instance = obj.optString(StringDecoder.decode(new byte[]{}, 223));
            String rid = getRid(instance);
            // An empty rid, whether null or "", means the instance key had no rid, so the holder's
            // web view supplies one; if that web view is null, rid stays empty.
            if (TextUtils.isEmpty(
                    rid)) {
                // Fall back to the rid of the calling web view
                WebViewHolder holder = (WebViewHolder) webViewHolder;
                // A webViewHolder that is not a WebViewHolder throws ClassCastException here,
                // which the catch below turns into an error reply.
                WindVaneWebView webView = holder.webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }

            JSONObject frameJObject = obj.optJSONObject(StringDecoder.decode(new byte[]{}, 204));
            // The frame object is only checked for presence, but without it the call stops before
            // any view lookup.
            if (frameJObject == null) {
                sendError(webViewHolder, StringDecoder.decode(new byte[]{}, 55));
                return;
            }

            LinkedHashMap<String, View> linkedHashMap = getViewMap(viewId, rid);
            if (linkedHashMap.containsKey(instance)) {
                View bTVideoView = linkedHashMap.get(instance);
                // The instanceof check also covers a key that is present but mapped to another
                // view type.
                if (bTVideoView instanceof MBridgeBTVideoView) {
                    MBridgeBTVideoView tmp = (MBridgeBTVideoView) bTVideoView;
                    tmp.pause();
                    notifyInstanceReady(webViewHolder, instance);
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 149));
                } else {
                    sendError(webViewHolder, StringDecoder2.decode(new byte[]{}, 38));
                    Logger2.log(StringDecoder.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 195) + instance);
                }
            } else {
                sendError(webViewHolder, StringDecoder.decode(new byte[]{}, 228));
                Logger2.log(StringDecoder2.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 189) + instance);
            }
        } catch (Throwable t) {
            sendError(webViewHolder, t.getMessage());
            Logger2.log(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 219) + t.getMessage());
        }
    }

    /**
     * Same flow as pauseVideo, calling resume() on the matched view; the JSON keys come from
     * separately decoded strings, so they are not shown to match pauseVideo's.
     */
    public final void resumeVideo(Object webViewHolder, JSONObject obj) {
        try {
            String viewId = obj.optString(StringDecoder.decode(new byte[]{}, 124));
            String instance = obj.optString(StringDecoder.decode(new byte[]{}, 77));
            String rid = getRid(instance);
            if (TextUtils.isEmpty(
                    rid)) {
                // Fall back to the rid of the calling web view
                WebViewHolder holder = (WebViewHolder) webViewHolder;
                WindVaneWebView webView = holder.webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }

            JSONObject frameJObject = obj.optJSONObject(StringDecoder2.decode(new byte[]{}, 237));
            if (frameJObject == null) {
                sendError(webViewHolder, StringDecoder.decode(new byte[]{}, 78));
                return;
            }

            LinkedHashMap<String, View> linkedHashMap = getViewMap(viewId, rid);
            if (linkedHashMap.containsKey(instance)) {
                View bTVideoView = linkedHashMap.get(instance);
                if (bTVideoView instanceof MBridgeBTVideoView) {
                    MBridgeBTVideoView tmp = (MBridgeBTVideoView) bTVideoView;
                    tmp.resume();
                    notifyInstanceReady(webViewHolder, instance);
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 36));
                } else {
                    sendError(webViewHolder, StringDecoder.decode(new byte[]{}, 196));
                    Logger2.log(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 231) + instance);
                }
            } else {
                sendError(webViewHolder, StringDecoder2.decode(new byte[]{}, 217));
                Logger2.log(StringDecoder2.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 111) + instance);
            }
        } catch (Throwable t) {
            sendError(webViewHolder, t.getMessage());
            Logger2.log(StringDecoder.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 130) + t.getMessage());
        }
    }
}
