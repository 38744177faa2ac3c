/*
 * Handles web view bridge calls that act on native views stored by an instance key and a rid. Most
 * handlers read two identifiers from the JSON arguments and resolve a rid from the view id,
 * falling back to the rid of the calling WebViewHolder's web view. They then look up the view in
 * the map for that pair and act on it only if it has the expected type. Every handler requires a
 * nested JSON object in the arguments before doing anything further, and reports a missing object,
 * a missing or mistyped view, or any thrown error through sendError.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewHolder;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTVideoView;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import stringguard.runtime.core.text.codec.StringDecoder2;
import stringguard.runtime.core.text.codec.StringDecoder3;

public final class BTViewManager {
    /**
     * Outer key is an instance string and inner key is a view id; the inner LinkedHashMap keeps
     * the order in which views were added. getViewMap is called with the instance string and a
     * rid, so the outer key may combine both.
     */
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewCache = new ConcurrentHashMap<>();
    private static LinkedHashMap<String, String> callbackCache = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> cachedValues = new LinkedHashMap<>();
    /**
     * Volatile, so a new value written by one thread is seen by every other thread reading it; it
     * starts at 10000.
     */
    private static volatile int timeoutMillis = 10000;
    /**
     * Read by queryMute, which puts its current value into each mute reply it builds.
     */
    private static int counter = 0;

    /**
     * The holder class is initialised only the first time getInstance is called, and the JVM runs
     * that initialisation once and thread-safely, so every caller receives the same instance.
     */
    public static final class InstanceHolder {
        private static BTViewManager sInstance = new BTViewManager();

        public static BTViewManager getInstance() {
            return sInstance;
        }
    }

    public final void unmute(Object obj, JSONObject jSONObject) {
        try {
            String optString = jSONObject.optString(StringDecoder3.decode(new byte[]{}, 46));
            String optString2 = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 30));
            // A rid derived from the view id takes priority, and the web view's rid is used only
            // when that lookup yields an empty string. The cast below throws if obj is not a
            // WebViewHolder, and the catch block reports that failure.
            String rid = getRid(optString2);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WebViewHolder) obj).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            // The nested object is only tested for presence and is never read here.
            if (jSONObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 166)) == null) {
                sendError(obj, StringDecoder2.decode(new byte[]{}, 28));
                return;
            }
            LinkedHashMap<String, View> viewMap = getViewMap(optString, rid);
            String decode;
            String decode2;
            if (viewMap.containsKey(optString2)) {
                View view = viewMap.get(optString2);
                if (view instanceof MBridgeBTVideoView) {
                    // playUnMute's boolean selects the branch. On true the caller is told the view
                    // is ready and its status is sent. On false notifyInstanceReady is called with
                    // a fixed value instead of the view id, and no error is sent.
                    if (((MBridgeBTVideoView) view).playUnMute()) {
                        notifyInstanceReady(obj, optString2);
                        sendVideoStatus(obj, StringDecoder2.decode(new byte[]{}, 2), optString2);
                        decode = StringDecoder2.decode(new byte[]{}, 92);
                        decode2 = StringDecoder3.decode(new byte[]{}, 241);
                    } else {
                        notifyInstanceReady(obj, StringDecoder3.decode(new byte[]{}, 144));
                        decode = StringDecoder3.decode(new byte[]{}, 72);
                        decode2 = StringDecoder3.decode(new byte[]{}, 185);
                    }
                } else {
                    // The id is known but is bound to something other than a video view, so no
                    // unmute is attempted.
                    sendError(obj, StringDecoder3.decode(new byte[]{}, 27));
                    decode = StringDecoder2.decode(new byte[]{}, 238);
                    decode2 = StringDecoder3.decode(new byte[]{}, 224);
                }
            } else {
                sendError(obj, StringDecoder3.decode(new byte[]{}, 99));
                decode = StringDecoder3.decode(new byte[]{}, 71);
                decode2 = StringDecoder3.decode(new byte[]{}, 116);
            }
            // Each branch only picks the two log strings, so exactly one log line is written per
            // non-exceptional call that gets past the presence check.
            Logger2.log(decode, decode2);
        } catch (Throwable th) {
            // th.getMessage() can be null, and that null value is passed to sendError as it is.
            sendError(obj, th.getMessage());
            Logger2.log(StringDecoder2.decode(new byte[]{}, 228), new StringBuilder(StringDecoder2.decode(new byte[]{}, 56)).append(th.getMessage()).toString());
        }
    }

    public final void queryMute(Object obj, JSONObject jSONObject) {
        try {
            String optString = jSONObject.optString(StringDecoder3.decode(new byte[]{}, 192));
            String optString2 = jSONObject.optString(StringDecoder3.decode(new byte[]{}, 237));
            String rid = getRid(optString2);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WebViewHolder) obj).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            if (jSONObject.optJSONObject(StringDecoder3.decode(new byte[]{}, 189)) == null) {
                sendError(obj, StringDecoder3.decode(new byte[]{}, 16));
                return;
            }
            LinkedHashMap<String, View> viewMap = getViewMap(optString, rid);
            String decode;
            String decode2;
            if (!viewMap.containsKey(optString2)) {
                sendError(obj, StringDecoder2.decode(new byte[]{}, 240));
                decode = StringDecoder2.decode(new byte[]{}, 191);
                decode2 = StringDecoder2.decode(new byte[]{}, 32);
            } else {
                View view = viewMap.get(optString2);
                if (view instanceof MBridgeBTVideoView) {
                    // getMute's integer is returned unchanged. The reply is an outer object
                    // holding the counter and a nested object with the view id and the mute value.
                    int mute = ((MBridgeBTVideoView) view).getMute();
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put(StringDecoder2.decode(new byte[]{}, 193), counter);
                    JSONObject jSONObject3 = new JSONObject();
                    jSONObject3.put(StringDecoder2.decode(new byte[]{}, 74), optString2);
                    jSONObject3.put(StringDecoder2.decode(new byte[]{}, 119), mute);
                    jSONObject2.put(StringDecoder2.decode(new byte[]{}, 178), jSONObject3);
                    // Base64 flag 2 is NO_WRAP, so the encoded reply contains no line breaks. This
                    // is the only success path in this method, and it returns before the shared
                    // log call below.
                    WindVaneBridge.getInstance().callSuccess(obj, Base64.encodeToString(jSONObject2.toString().getBytes(), 2));
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 199), new StringBuilder(StringDecoder3.decode(new byte[]{}, 207)).append(mute).toString());
                    return;
                }
                sendError(obj, StringDecoder3.decode(new byte[]{}, 155));
                decode = StringDecoder2.decode(new byte[]{}, 227);
                decode2 = StringDecoder2.decode(new byte[]{}, 179);
            }
            Logger2.log(decode, decode2);
        } catch (Throwable th) {
            sendError(obj, th.getMessage());
            Logger2.log(StringDecoder2.decode(new byte[]{}, 164), new StringBuilder(StringDecoder2.decode(new byte[]{}, 164)).append(th.getMessage()).toString());
        }
    }

    public final void validateRequest(Object obj, JSONObject jSONObject) {
        try {
            // The string read here is discarded, so the only observable effect of this method is
            // an error when the nested object is missing.
            jSONObject.optString(StringDecoder3.decode(new byte[]{}, 126));
            if (jSONObject.optJSONObject(StringDecoder3.decode(new byte[]{}, 122)) == null) {
                sendError(obj, StringDecoder2.decode(new byte[]{}, 107));
                return;
            }
        } catch (Throwable th) {
            sendError(obj, th.getMessage());
        }
    }

    public final void acknowledge(Object obj, JSONObject jSONObject) {
        try {
            jSONObject.optString(StringDecoder2.decode(new byte[]{}, 64));
            jSONObject.optString(StringDecoder2.decode(new byte[]{}, 66));
            if (jSONObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 131)) == null) {
                sendError(obj, StringDecoder2.decode(new byte[]{}, 248));
                return;
            }
            // Both outcomes of this handler go through sendError and differ only in the message
            // sent.
            sendError(obj, StringDecoder3.decode(new byte[]{}, 78));
        } catch (Throwable th) {
            sendError(obj, th.getMessage());
        }
    }

    public final void preloadContainer(Object obj, JSONObject jSONObject) {
        try {
            String optString = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 134));
            String optString2 = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 72));
            String rid = getRid(optString2);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WebViewHolder) obj).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            if (jSONObject.optJSONObject(StringDecoder3.decode(new byte[]{}, 27)) == null) {
                sendError(obj, StringDecoder3.decode(new byte[]{}, 217));
                return;
            }
            LinkedHashMap<String, View> viewMap = getViewMap(optString, rid);
            String str;
            if (viewMap.containsKey(optString2)) {
                View view = viewMap.get(optString2);
                // Only an MBTempContainer is preloaded. Any other view type falls through to the
                // type-mismatch message.
                if (view instanceof MBTempContainer) {
                    ((MBTempContainer) view).preload();
                    notifyInstanceReady(obj, optString2);
                    return;
                }
                str = StringDecoder3.decode(new byte[]{}, 96);
            } else {
                str = StringDecoder3.decode(new byte[]{}, 236);
            }
            // Both failure branches share this single send, each with its own message chosen
            // above.
            sendError(obj, str);
        } catch (Throwable th) {
            // The message is read once and reused for both the error reply and the log line.
            String message = th.getMessage();
            sendError(obj, message);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 141), new StringBuilder(StringDecoder3.decode(new byte[]{}, 240)).append(message).toString());
        }
    }
}
