/*
 * Carries out JSON view commands that arrive from a web bridge: scaling one registered native
 * view, and moving one registered view so it sits right after another inside that view's parent.
 * Each command first resolves a rid from the target view id. If that is empty, it falls back to
 * the rid of the web view held by the caller object, then looks the ids up in the map getViewMap
 * returns for a key and that rid. Results go back through sendError, or through
 * notifyInstanceReady followed by sendVideoStatus, and every branch ends in one log call. One
 * shared instance comes from InstanceHolder, and the caches are static.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ViewUtils;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewHolder;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.BTBaseView;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import ads.shield.strings.codec.runtime.StringDecoder2;
import ads.shield.strings.codec.runtime.StringDecoder3;

public final class BTViewManager {

    // Holds the single shared instance.
    public static final class InstanceHolder {
        private static BTViewManager instance;

        /**
         * The instance is built in the nested class's static initializer, so the JVM creates it
         * once, on first use, with thread-safe class initialization.
         */
        public static BTViewManager getInstance() {
            return instance;
        }

        static {
            instance = new BTViewManager();
        }
    }
    /**
     * Maps a string key to an insertion-ordered map from view id to View. Only the outer map is
     * concurrent, and the inner LinkedHashMap has no synchronization of its own.
     */
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewCache;
    private static LinkedHashMap<String, String> callbackCache;
    private static LinkedHashMap<String, String> cachedValues;
    /**
     * Volatile, so a new value written by one thread is seen by the others. It starts at 10000.
     */
    private static volatile int timeoutMillis;

    static {
        viewCache = new ConcurrentHashMap<>();
        callbackCache = new LinkedHashMap();
        cachedValues = new LinkedHashMap();
        timeoutMillis = 10000;
    }

    public final void scaleView(Object obj, JSONObject jSONObject) {
        try {
            String optString;
            // The first string is passed to getViewMap along with the rid, and the second is the
            // id of the view to scale.
            String optString2 = jSONObject.optString(StringDecoder3.dbHelper(new byte[]{}, 68));
            String optString3 = jSONObject.optString(StringDecoder3.dbHelper(new byte[]{}, 27));
            // The cast to WebViewHolder only happens when no rid is found for the id. A caller
            // object of another type then throws ClassCastException, which the catch below reports
            // as an error.
            String rid = getRid(optString3);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WebViewHolder) obj).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            JSONObject optJSONObject = jSONObject.optJSONObject(StringDecoder3.dbHelper(new byte[]{}, 0));
            // A missing nested object only sends an error. Nothing is scaled and nothing is
            // logged.
            if (optJSONObject == null) {
                sendError(obj, StringDecoder3.dbHelper(new byte[]{}, 249));
            } else {
                // A missing value defaults to 1.0, which leaves that axis unchanged. For example,
                // an object with only the second value set to 2.0 doubles X and keeps Y at 1.0.
                double optDouble = optJSONObject.optDouble(StringDecoder3.dbHelper(new byte[]{}, 134), 1.0d);
                double optDouble2 = optJSONObject.optDouble(StringDecoder3.dbHelper(new byte[]{}, 138), 1.0d);
                LinkedHashMap viewMap = getViewMap(optString2, rid);
                // Testing containsKey before the null check separates an id that was never
                // registered from one that maps to null, and each case sends its own error.
                if (viewMap.containsKey(optString3)) {
                    View view = (View) viewMap.get(optString3);
                    if (view != null) {
                        // The doubles are narrowed to float. The second value read goes to X and
                        // the first to Y.
                        view.setScaleX((float) optDouble2);
                        view.setScaleY((float) optDouble);
                        notifyInstanceReady(obj, optString3);
                        sendVideoStatus(obj, StringDecoder2.timer(new byte[]{}, 23), optString3);
                        StringBuilder stringBuilder = new StringBuilder(StringDecoder2.timer(new byte[]{}, 46));
                        optString = StringDecoder2.timer(new byte[]{}, 179);
                        stringBuilder.append(optString3);
                        optString3 = stringBuilder.toString();
                    } else {
                        sendError(obj, StringDecoder2.timer(new byte[]{}, 159));
                        StringBuilder stringBuilder = new StringBuilder(StringDecoder2.timer(new byte[]{}, 115));
                        optString = StringDecoder3.dbHelper(new byte[]{}, 222);
                        stringBuilder.append(optString3);
                        optString3 = stringBuilder.toString();
                    }
                } else {
                    sendError(obj, StringDecoder3.dbHelper(new byte[]{}, 3));
                    StringBuilder stringBuilder = new StringBuilder(StringDecoder2.timer(new byte[]{}, 50));
                    optString = StringDecoder2.timer(new byte[]{}, 73);
                    stringBuilder.append(optString3);
                    optString3 = stringBuilder.toString();
                }
                // Every branch above sets both the tag and the message, so this single call logs
                // whichever outcome happened.
                Logger2.log(optString, optString3);
            }
        } catch (Throwable th) {
            // getMessage may be null, for example for a bare NullPointerException, and that null
            // is passed to sendError as is.
            sendError(obj, th.getMessage());
            Logger2.log(StringDecoder2.timer(new byte[]{}, 182), new StringBuilder(StringDecoder2.timer(new byte[]{}, 198)).append(th.getMessage()).toString());
        }
    }

    public final void reparentView(Object obj, JSONObject jSONObject) {
        try {
            String str = jSONObject.optString(StringDecoder3.dbHelper(new byte[]{}, 211));
            String viewId = jSONObject.optString(StringDecoder2.timer(new byte[]{}, 31));
            // The rid is looked up from the moving view's id, not the reference view's, and both
            // ids must then be found in that same map.
            String rid = getRid(viewId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView windVaneWebView = ((WebViewHolder) obj).webView;
                if (windVaneWebView != null) {
                    rid = windVaneWebView.getRid();
                }
            }
            JSONObject optJSONObject = jSONObject.optJSONObject(StringDecoder2.timer(new byte[]{}, 43));
            // Returning here skips the log call at the end, unlike the other failure branches.
            if (optJSONObject == null) {
                sendError(obj, StringDecoder2.timer(new byte[]{}, 155));
                return;
            }
            String optString = optJSONObject.optString(StringDecoder3.dbHelper(new byte[]{}, 42));
            JSONObject optJSONObject2 = optJSONObject.optJSONObject(StringDecoder3.dbHelper(new byte[]{}, 35));
            LinkedHashMap viewMap = getViewMap(str, rid);
            String tag;
            String message;
            if (viewMap.containsKey(viewId) && viewMap.containsKey(optString)) {
                View view = (View) viewMap.get(viewId);
                View view2 = (View) viewMap.get(optString);
                // The reference view must be non-null and attached, because its parent is the
                // container the moving view is inserted into.
                if (view2 != null && view2.getParent() != null) {
                    // The moving view is detached before the reference index is read, so the index
                    // is correct when both share a parent. With children [A, V, R], removing V
                    // gives [A, R], R's index is 1, and V is added at 2. Reading the index first
                    // would give 2, and adding at 3 into two children would throw.
                    ViewUtils.removeFromParent(view);
                    ViewGroup viewGroup = (ViewGroup) view2.getParent();
                    int indexOfChild = viewGroup.indexOfChild(view2);
                    Rect rect;
                    int i;
                    int i2;
                    // Without a layout object, a BTBaseView supplies its own rect and size, while
                    // any other view gets a null rect and zero width and height.
                    if (optJSONObject2 == null) {
                        if ((view instanceof BTBaseView)) {
                            rect = ((BTBaseView) view).getRect();
                            i = ((BTBaseView) view).getViewWidth();
                            i2 = ((BTBaseView) view).getViewHeight();
                        } else {
                            rect = null;
                            i = 0;
                            i2 = 0;
                        }
                    } else {
                        // Each missing side defaults to -999, so a partial object still builds a
                        // Rect. The width and height read below default to 0.
                        int optInt = optJSONObject2.optInt(StringDecoder3.dbHelper(new byte[]{}, 169), -999);
                        int optInt2 = optJSONObject2.optInt(StringDecoder3.dbHelper(new byte[]{}, 140), -999);
                        int optInt3 = optJSONObject2.optInt(StringDecoder3.dbHelper(new byte[]{}, 190), -999);
                        int optInt4 = optJSONObject2.optInt(StringDecoder2.timer(new byte[]{}, 146), -999);
                        rect = new Rect(optInt, optInt2, optInt3, optInt4);
                        i = optJSONObject2.optInt(StringDecoder2.timer(new byte[]{}, 232));
                        i2 = optJSONObject2.optInt(StringDecoder3.dbHelper(new byte[]{}, 208));
                    }
                    // -1 is MATCH_PARENT. The params subclass is picked to match the parent's
                    // type, and a parent of any other type gets plain ViewGroup params.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                    if ((viewGroup instanceof FrameLayout)) {
                        layoutParams = new FrameLayout.LayoutParams(-1, -1);
                    } else if ((viewGroup instanceof RelativeLayout)) {
                        layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    } else if ((viewGroup instanceof LinearLayout)) {
                        layoutParams = new LinearLayout.LayoutParams(-1, -1);
                    }
                    // Insert the view directly above the reference view in its parent
                    viewGroup.addView(view, indexOfChild + 1, applyLayoutParams(layoutParams, rect, i, i2));
                    notifyInstanceReady(obj, viewId);
                    sendVideoStatus(obj, StringDecoder3.dbHelper(new byte[]{}, 140), viewId);
                    StringBuilder stringBuilder = new StringBuilder(StringDecoder2.timer(new byte[]{}, 211));
                    tag = StringDecoder3.dbHelper(new byte[]{}, 61);
                    // The message joins the moving id and the reference id around a separator
                    // string.
                    message = stringBuilder.append(viewId)
                            .append(StringDecoder3.dbHelper(new byte[]{}, 114)).append(optString).toString();
                } else {
                    sendError(obj, StringDecoder2.timer(new byte[]{}, 216));
                    StringBuilder stringBuilder = new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 28));
                    tag = StringDecoder3.dbHelper(new byte[]{}, 33);
                    message = stringBuilder.append(viewId).toString();
                }
            } else {
                sendError(obj, StringDecoder3.dbHelper(new byte[]{}, 18));
                StringBuilder stringBuilder = new StringBuilder(StringDecoder2.timer(new byte[]{}, 199));
                tag = StringDecoder2.timer(new byte[]{}, 94);
                message = stringBuilder.append(viewId).toString();
            }
            // As in scaleView, each branch past the early return fills in the tag and message, so
            // this one call logs the outcome.
            Logger2.log(tag, message);
        } catch (Throwable th) {
            // Any Throwable, including a failed cast of the parent or an addView error, is
            // reported to the caller and logged, and is not rethrown.
            sendError(obj, th.getMessage());
            Logger2.log(StringDecoder2.timer(new byte[]{}, 247),
                    new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 59))
                    .append(th.getMessage()).toString());
        }
    }
}
