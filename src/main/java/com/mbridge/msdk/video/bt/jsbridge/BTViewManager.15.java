/*
 * Runs navigation and playback commands that arrive as JSON through a web-view bridge against
 * views stored per unit and per rid. Each public method follows the same path: read unitId and
 * createId, resolve a rid (from getRid, else from the bridge's web view), require a nested JSON
 * object, look up the view map for that unit and rid, and act on the view stored under createId.
 * Success is reported through notifyInstanceReady and every failure through sendError on the same
 * bridge object, so the caller always gets one of the two. Any exception, including a bad cast of
 * the bridge object, ends in sendError with the exception's message.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.text.TextUtils;
import android.view.View;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewHolder;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.MBridgeBTVideoView;
import com.mbridge.msdk.video.bt.module.MBridgeBTWebView;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92;
import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u8975u8070u6b1au8070u7e92_2;

public final class BTViewManager {
    /**
     * Two-level store: the outer concurrent map allows lookups from several threads, while each
     * inner LinkedHashMap keeps views in insertion order and has no locking of its own.
     */
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewCache = new ConcurrentHashMap<>();
    private static LinkedHashMap<String, String> callbackCache = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> cachedValues = new LinkedHashMap<>();
    /**
     * Volatile so that a write from one thread is seen by readers on other threads without a lock;
     * it starts at 10000.
     */
    private static volatile int timeoutMillis = 10000;

    /* Holds the single shared instance. */
    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, and the JVM runs class initialization once,
         * so getInstance returns the same object on every call.
         */
        private static BTViewManager instance = new BTViewManager();

        public static BTViewManager getInstance() {
            return instance;
        }
    }


    /**
     * Moves the web view stored under createId back one page. It reports success only when
     * webviewGoBack returns true, and reports a different error when the id is unknown or names a
     * non-web view.
     */
    public final void goBack(final Object winWVJBWebViewBridge, JSONObject jsonObject) {
        try {
            // optString returns a value even when the key is absent, so a missing id does not
            // throw here; it shows up later as a failed lookup.
            String unitId = jsonObject.optString(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 226));
            String createId = jsonObject.optString(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 34));

            // The rid tied to createId takes priority. The bridge's own web view supplies it only
            // when that lookup gives an empty result.
            String rid = getRid(createId);
            if (TextUtils.isEmpty(rid)) {
                // Throws ClassCastException if the bridge object is not a WebViewHolder. The outer
                // catch turns that into an error reply.
                WindVaneWebView wv = ((WebViewHolder) winWVJBWebViewBridge).webView;
                if (wv != null) {
                    rid = wv.getRid();
                }
            }

            // The request goes on only if this nested object is present; otherwise an error is
            // sent and the method returns before any view is touched.
            JSONObject data = jsonObject.optJSONObject(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 234));
            if (data == null) {
                sendError(winWVJBWebViewBridge, u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 100));
                return;
            }

            // The view map is chosen by both unitId and rid, so the same createId under a
            // different rid finds nothing and takes the not-found branch.
            LinkedHashMap<String, View> view = getViewMap(unitId, rid);
            if (view.containsKey(createId)) {
                View view1 = view.get(createId);
                if (view1 instanceof MBridgeBTWebView) {
                    // webviewGoBack returns false when going back is not possible, and that case
                    // is answered with an error rather than a ready notice.
                    if (((MBridgeBTWebView) view1).webviewGoBack()) {
                        notifyInstanceReady(winWVJBWebViewBridge, createId);
                        Logger2.debug(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 58),
                                u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 232) + createId);
                    } else {
                        sendError(winWVJBWebViewBridge, u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 228));
                        Logger2.debug(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 4),
                                u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 154) + createId);
                    }
                } else {
                    sendError(winWVJBWebViewBridge, u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 118));
                    Logger2.debug(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 22),
                            u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 255) + createId);
                }
            } else {
                sendError(winWVJBWebViewBridge, u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 96));
                Logger2.debug(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 201),
                        u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 107) + createId);
            }
        } catch (Throwable e) {
            // getMessage can be null, so the error reply may carry no text.
            sendError(winWVJBWebViewBridge, e.getMessage());
            Logger2.debug(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 182),
                    u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 64) + e.getMessage());
        }
    }

    /**
     * Mirrors goBack step for step, but calls webviewGoForward, so only a move forward that
     * returns true is reported as success.
     */
    public final void goForward(final Object winWVJBWebViewBridge, JSONObject jsonObject) {
        try {
            String unitId = jsonObject.optString(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 223));
            String createId = jsonObject.optString(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 66));

            // Same rid resolution as in goBack: the rid for createId first, with the bridge's web
            // view as the fallback.
            String rid = getRid(createId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WebViewHolder) winWVJBWebViewBridge).webView;
                if (wv != null) {
                    rid = wv.getRid();
                }
            }

            JSONObject data = jsonObject.optJSONObject(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 61));
            if (data == null) {
                sendError(winWVJBWebViewBridge, u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 246));
                return;
            }

            LinkedHashMap<String, View> view = getViewMap(unitId, rid);
            if (view.containsKey(createId)) {
                View view1 = view.get(createId);
                if (view1 instanceof MBridgeBTWebView) {
                    // A false result, meaning the page cannot move forward, produces an error
                    // reply and a log entry that names createId.
                    if (((MBridgeBTWebView) view1).webviewGoForward()) {
                        notifyInstanceReady(winWVJBWebViewBridge, createId);
                        Logger2.debug(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 223),
                                u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 35) + createId);
                    } else {
                        sendError(winWVJBWebViewBridge, u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 32));
                        Logger2.debug(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 236),
                                u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 96) + createId);
                    }
                } else {
                    sendError(winWVJBWebViewBridge, u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 155));
                    Logger2.debug(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 242),
                            u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 75) + createId);
                }
            } else {
                sendError(winWVJBWebViewBridge, u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 13));
                Logger2.debug(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 201),
                        u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 140) + createId);
            }
        } catch (Throwable e) {
            sendError(winWVJBWebViewBridge, e.getMessage());
            Logger2.debug(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 159),
                    u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 29) + e.getMessage());
        }
    }


    /**
     * Starts playback of the video view stored under createId. Unlike the navigation methods, play
     * returns no result to check, so reaching play counts as success.
     */
    public final void play2(final Object winWVJBWebViewBridge, JSONObject jsonObject) {
        try {
            String unitId = jsonObject.optString(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 19));
            String createId = jsonObject.optString(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 243));

            String rid = getRid(createId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WebViewHolder) winWVJBWebViewBridge).webView;
                if (wv != null) {
                    rid = wv.getRid();
                }
            }

            JSONObject data = jsonObject.optJSONObject(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 116));
            if (data == null) {
                sendError(winWVJBWebViewBridge, u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 83));
                return;
            }

            LinkedHashMap<String, View> view = getViewMap(unitId, rid);
            if (view.containsKey(createId)) {
                View view1 = view.get(createId);
                // Only an MBridgeBTVideoView can be played. A web view or any other view stored
                // under the same id gets an error reply.
                if (view1 instanceof MBridgeBTVideoView) {
                    ((MBridgeBTVideoView) view1).play();
                    // The ready notice is sent right after play returns. Any exception from play
                    // skips it and goes to the catch instead.
                    notifyInstanceReady(winWVJBWebViewBridge, createId);
                    Logger2.debug(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 177),
                            u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 143));
                } else {
                    sendError(winWVJBWebViewBridge, u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 71));
                    Logger2.debug(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 132),
                            u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 120) + createId);
                }
            } else {
                sendError(winWVJBWebViewBridge, u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 181));
                Logger2.debug(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 186),
                        u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 204) + createId);
            }
        } catch (Throwable e) {
            // As in the other methods, every failure funnels into sendError here, so the bridge
            // caller always receives a reply.
            sendError(winWVJBWebViewBridge, e.getMessage());
            Logger2.debug(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 103),
                    u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 73) + e.getMessage());
        }
    }
}
