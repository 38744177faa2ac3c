/*
 * Carries out view commands that arrive through a web bridge call: it attaches a registered child
 * view to a registered container, raises a view above its siblings, or hides a view. Each public
 * method reads a unit id and a view id from the JSON params and picks a rid, first from getRid and
 * otherwise from the calling context's WindVaneWebView. It then looks up the view map for that
 * unit and rid with getViewMap and acts on the views found there. On success it calls
 * notifyInstanceReady and sendVideoStatus with the view id, and every failure path, thrown
 * exceptions included, ends in sendError. The shared manager is reached through InstanceHolder.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.mbridge.msdk.foundation.tools.am;
import com.mbridge.msdk.foundation.tools.y;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneCallContext;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.BTBaseView;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTContainer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import strguard.runtime.codec.cipher.decoders.PrimaryStringDecoder;
import strguard.runtime.codec.cipher.decoders.SecondaryStringDecoder;

public final class BTViewManager {
    private static int marginRight;
    private static int counter2;
    /**
     * Outer keys map to insertion-ordered maps from a string id to a View, so iterating an inner
     * map visits views in the order they were put in.
     */
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewCache = new ConcurrentHashMap<>();
    private static LinkedHashMap<String, String> keyValueMap = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> extraKeyValueMap = new LinkedHashMap<>();
    private static volatile int timeoutMillis = 10000;

    /**
     * Holder idiom: the nested class, and so the instance, is initialised by the JVM only when
     * getInstance is first called, and class initialisation makes that creation happen once even
     * across threads.
     */
    public static final class InstanceHolder {
        private static BTViewManager instance = new BTViewManager();

        public static BTViewManager getInstance() {
            return instance;
        }
    }

    public final void addSubView(Object target, JSONObject params) {
        try {
            // optString yields an empty string rather than null when the key is absent, so the
            // emptiness checks below also cover a missing key.
            String unitId = params.optString(SecondaryStringDecoder.decode(new byte[]{}, 222));
            String childViewId = params.optString(SecondaryStringDecoder.decode(new byte[]{}, 57));
            String rid = getRid(childViewId);
            // The rid fallback casts target to WindVaneCallContext; any other caller type throws
            // ClassCastException, which the outer catch turns into a sendError. If the web view is
            // null, rid keeps the value getRid returned.
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WindVaneCallContext) target).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }
            JSONObject containerObj = params.optJSONObject(PrimaryStringDecoder.decode(new byte[]{}, 217));
            // A missing container object or an empty unit id stops the call before any view
            // lookup.
            if (containerObj == null || TextUtils.isEmpty(unitId)) {
                sendError(target, PrimaryStringDecoder.decode(new byte[]{}, 219));
                return;
            }
            String containerId = containerObj.optString(PrimaryStringDecoder.decode(new byte[]{}, 11));
            LinkedHashMap<String, View> viewMap = getViewMap(unitId, rid);
            // Both the child and the container must already be registered under the same unit and
            // rid; otherwise the call goes to the error branch at the end.
            if (viewMap.containsKey(childViewId) && viewMap.containsKey(containerId)) {
                // This cast throws if the registered container view is not a ViewGroup, and the
                // outer catch reports that as an error.
                ViewGroup targetContainer = (ViewGroup) viewMap.get(containerId);
                View childView = viewMap.get(childViewId);
                // containsKey can be true while the stored value is null, so the null check is
                // still needed.
                if (targetContainer == null || childView == null) {
                    sendError(target, PrimaryStringDecoder.decode(new byte[]{}, 120));
                    return;
                }
                JSONObject layoutParams = containerObj.optJSONObject(SecondaryStringDecoder.decode(new byte[]{}, 6));
                // If no MBridgeBTContainer is in the map, the loop appends nothing, yet the ready
                // notification and status below are still sent.
                if (childView instanceof MBTempContainer) {
                    // Only the first BT container in the map receives the temp container
                    for (View mapView : viewMap.values()) {
                        if (mapView instanceof MBridgeBTContainer) {
                            MBridgeBTContainer rootContainer = (MBridgeBTContainer) mapView;
                            am.a(childView);
                            MBTempContainer tempChild = (MBTempContainer) childView;
                            rootContainer.appendSubView(rootContainer, tempChild, layoutParams);
                            break;
                        }
                    }
                } else {
                    Rect layoutRect = null;
                    int containerWidth = 0, containerHeight = 0;
                    // Without layout params, a BTBaseView child supplies its own rect and size;
                    // any other child leaves the rect null and both sizes at 0.
                    if (layoutParams == null) {
                        if (childView instanceof BTBaseView) {
                            BTBaseView baseView = (BTBaseView) childView;
                            layoutRect = baseView.getRect();
                            containerWidth = baseView.getViewWidth();
                            containerHeight = baseView.getViewHeight();
                        }
                    } else {
                        // Each missing side falls back to -999, so a params object holding only
                        // left 10 and top 20 gives Rect(10, 20, -999, -999).
                        int left = layoutParams.optInt(PrimaryStringDecoder.decode(new byte[]{}, 227), -999);
                        int top = layoutParams.optInt(PrimaryStringDecoder.decode(new byte[]{}, 85), -999);
                        int right = layoutParams.optInt(SecondaryStringDecoder.decode(new byte[]{}, 146), -999);
                        int bottom = layoutParams.optInt(PrimaryStringDecoder.decode(new byte[]{}, 183), -999);
                        layoutRect = new Rect(left, top, right, bottom);
                        // optInt without a default returns 0 when the key is missing, so an absent
                        // size becomes 0.
                        containerWidth = layoutParams.optInt(PrimaryStringDecoder.decode(new byte[]{}, 217));
                        containerHeight = layoutParams.optInt(SecondaryStringDecoder.decode(new byte[]{}, 69));
                    }
                    ViewGroup.LayoutParams baseParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    // Picks the LayoutParams subclass that matches the container type, so addView
                    // receives params of that container's own kind; other containers get plain
                    // MATCH_PARENT params.
                    if (targetContainer instanceof FrameLayout) {
                        baseParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    } else if (targetContainer instanceof RelativeLayout) {
                        baseParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    } else if (targetContainer instanceof LinearLayout) {
                        baseParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    targetContainer.addView(childView, applyLayoutParams(baseParams, layoutRect, containerWidth, containerHeight));
                }
                // This runs after both the temp-container branch and the addView branch, so
                // callers are notified either way.
                notifyInstanceReady(target, childViewId);
                sendVideoStatus(target, SecondaryStringDecoder.decode(new byte[]{}, 22), childViewId);
                y.a(SecondaryStringDecoder.decode(new byte[]{}, 196), 
                    SecondaryStringDecoder.decode(new byte[]{}, 50) + containerId + 
                    PrimaryStringDecoder.decode(new byte[]{}, 40) + childViewId);
            } else {
                sendError(target, SecondaryStringDecoder.decode(new byte[]{}, 136));
                y.a(SecondaryStringDecoder.decode(new byte[]{}, 128), 
                    PrimaryStringDecoder.decode(new byte[]{}, 112));
            }
        } catch (Throwable e) {
            sendError(target, e.getMessage());
            y.a(PrimaryStringDecoder.decode(new byte[]{}, 5), 
                new StringBuilder(SecondaryStringDecoder.decode(new byte[]{}, 149)).append(e.getMessage()).toString());
        }
    }

    public final void bringViewToFront(Object target, JSONObject params) {
        try {
            String unitId = params.optString(SecondaryStringDecoder.decode(new byte[]{}, 158));
            String viewId = params.optString(SecondaryStringDecoder.decode(new byte[]{}, 27));
            String rid = getRid(viewId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WindVaneCallContext) target).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }
            JSONObject viewParams = params.optJSONObject(SecondaryStringDecoder.decode(new byte[]{}, 181));
            // The nested params object must be present even though only the view id drives the
            // action; when it is null the call ends with an error.
            if (viewParams == null) {
                sendError(target, PrimaryStringDecoder.decode(new byte[]{}, 248));
                return;
            }
            LinkedHashMap<String, View> viewMap = getViewMap(unitId, rid);
            if (viewMap.containsKey(viewId)) {
                View targetView = viewMap.get(viewId);
                // A view with no parent cannot be reordered, so a view that was registered but
                // never attached ends in the error at the end of this block.
                if (targetView != null && targetView.getParent() != null) {
                    // getParent returns a ViewParent; the cast throws if that parent is not a
                    // ViewGroup, and the outer catch reports it.
                    ViewGroup parentContainer = (ViewGroup) targetView.getParent();
                    if (parentContainer != null) {
                        // bringChildToFront moves the view to the end of its parent's child list,
                        // so it draws above its siblings and may trigger a new layout pass.
                        parentContainer.bringChildToFront(targetView);
                        notifyInstanceReady(target, viewId);
                        sendVideoStatus(target, SecondaryStringDecoder.decode(new byte[]{}, 140), viewId);
                        y.a(PrimaryStringDecoder.decode(new byte[]{}, 213), 
                            new StringBuilder(PrimaryStringDecoder.decode(new byte[]{}, 31)).append(viewId).toString());
                        return;
                    }
                    sendError(target, PrimaryStringDecoder.decode(new byte[]{}, 195));
                    y.a(PrimaryStringDecoder.decode(new byte[]{}, 171), 
                        SecondaryStringDecoder.decode(new byte[]{}, 98));
                    return;
                }
                sendError(target, SecondaryStringDecoder.decode(new byte[]{}, 99));
                y.a(PrimaryStringDecoder.decode(new byte[]{}, 69), 
                    SecondaryStringDecoder.decode(new byte[]{}, 238));
                return;
            }
            sendError(target, SecondaryStringDecoder.decode(new byte[]{}, 52));
            y.a(SecondaryStringDecoder.decode(new byte[]{}, 138), 
                PrimaryStringDecoder.decode(new byte[]{}, 208));
        } catch (Throwable e) {
            sendError(target, e.getMessage());
            y.a(SecondaryStringDecoder.decode(new byte[]{}, 209), 
                new StringBuilder(PrimaryStringDecoder.decode(new byte[]{}, 9)).append(e.getMessage()).toString());
        }
    }

    public final void hideView(Object target, JSONObject params) {
        try {
            String unitId = params.optString(PrimaryStringDecoder.decode(new byte[]{}, 88));
            String viewId = params.optString(SecondaryStringDecoder.decode(new byte[]{}, 16));
            String rid = getRid(viewId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView webView = ((WindVaneCallContext) target).webView;
                if (webView != null) {
                    rid = webView.getRid();
                }
            }
            // The same nested params object is required here, and its absence is reported through
            // sendError.
            JSONObject viewParams = params.optJSONObject(SecondaryStringDecoder.decode(new byte[]{}, 135));
            if (viewParams == null) {
                sendError(target, SecondaryStringDecoder.decode(new byte[]{}, 99));
                return;
            }
            LinkedHashMap<String, View> viewMap = getViewMap(unitId, rid);
            if (viewMap.containsKey(viewId)) {
                View targetView = viewMap.get(viewId);
                if (targetView != null) {
                    // GONE removes the view from layout as well as drawing, but the view stays
                    // attached to its parent and registered in the map.
                    targetView.setVisibility(View.GONE);
                    notifyInstanceReady(target, viewId);
                    sendVideoStatus(target, PrimaryStringDecoder.decode(new byte[]{}, 184), viewId);
                    y.a(SecondaryStringDecoder.decode(new byte[]{}, 216), 
                        new StringBuilder(PrimaryStringDecoder.decode(new byte[]{}, 38)).append(viewId).toString());
                    return;
                }
                sendError(target, PrimaryStringDecoder.decode(new byte[]{}, 179));
                y.a(SecondaryStringDecoder.decode(new byte[]{}, 51), 
                    SecondaryStringDecoder.decode(new byte[]{}, 70));
                return;
            }
            sendError(target, PrimaryStringDecoder.decode(new byte[]{}, 223));
            y.a(PrimaryStringDecoder.decode(new byte[]{}, 253), 
                SecondaryStringDecoder.decode(new byte[]{}, 204));
        } catch (Throwable e) {
            sendError(target, e.getMessage());
            y.a(SecondaryStringDecoder.decode(new byte[]{}, 89), 
                new StringBuilder(SecondaryStringDecoder.decode(new byte[]{}, 226)).append(e.getMessage()).toString());
        }
    }
}
