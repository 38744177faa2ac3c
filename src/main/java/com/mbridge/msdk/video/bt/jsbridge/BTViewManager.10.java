/*
 * Moves views registered under ids into other registered views, driven by JSON commands that
 * arrive with a web-view holder object. Each entry point resolves a rid with getRid, falling back
 * to the holder's web view. It then fetches an id-to-view map via getViewMap and checks that both
 * the child id and the parent id are in it. An MBTempContainer child is handed to the first
 * MBridgeBTContainer in the map; any other child is added to the parent with layout params built
 * from JSON or from the child's own geometry. Success ends with notifyInstanceReady and
 * sendVideoStatus, while every early exit and any thrown Throwable ends in sendError.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.mbridge.msdk.foundation.tools.ViewUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewHolder;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.BTBaseView;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTContainer;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import stringprotect.runtime.codec.text.decoder.StringDecoder;
import stringprotect.runtime.codec.text.decoder.StringDecoder2;

public final class BTViewManager {

    /**
     * These five static ints go to setNotchPadding in declaration order (counter2, marginTop,
     * marginRight, marginBottom, counter3); being static, they are shared by every caller.
     */
    private static int counter2;
    private static int marginTop;
    private static int marginRight;
    private static int marginBottom;
    private static int counter3;

    /**
     * The outer ConcurrentHashMap takes concurrent gets and puts without an outside lock, but the
     * inner LinkedHashMap values have no locking of their own and keep insertion order.
     */
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewCache = new ConcurrentHashMap<>();

    /**
     * This map and the next keep insertion order and carry no synchronization of their own.
     */
    private static LinkedHashMap<String, String> callbackCache = new LinkedHashMap<>();

    private static LinkedHashMap<String, String> secondaryCache = new LinkedHashMap<>();

    /**
     * Being volatile, a write from one thread is seen by readers on others without a lock; it
     * starts at 10000.
     */
    private static volatile int timeoutMillis = 10000;

    private static String defaultRid = "";

    /**
     * Holds the shared instance.
     */
    public static final class InstanceHolder {
        /**
         * Created eagerly when InstanceHolder is first loaded, which the JVM does once, so
         * getInstance returns the same object on every call.
         */
        private static BTViewManager instance = new BTViewManager();

        public static BTViewManager getInstance() {
            return instance;
        }
    }

    /**
     * Attaches a registered child view to a registered parent view.
     */
    public final void attachView(Object object, JSONObject data) {
        try {
            // Both ids come from the top-level data: viewId selects the map through getViewMap and
            // viewId2 names the child being moved.
            String viewId = data.optString(StringDecoder2.decode(new byte[]{}, 154));
            String viewId2 = data.optString(StringDecoder2.decode(new byte[]{}, 250));
            // The rid comes from the child id first, and the holder's web view supplies it only
            // when that is null or empty; a null web view leaves it empty. Casting object to
            // WebViewHolder throws for any other type, and the outer catch turns that into
            // sendError.
            String parseCallbackId = getRid(viewId2);
            if (TextUtils.isEmpty(parseCallbackId)) {
                WindVaneWebView webView = ((WebViewHolder) object).webView;
                if (webView != null) {
                    parseCallbackId = webView.getRid();
                }
            }
            JSONObject getOptrules = data.optJSONObject(StringDecoder2.decode(new byte[]{}, 176));
            // A missing nested rules object or an empty viewId stops the call here, before any map
            // lookup.
            if (getOptrules == null || TextUtils.isEmpty(viewId)) {
                sendError(object, StringDecoder.decode(new byte[]{}, 99));
                return;
            }
            String getopturlId3 = getOptrules.optString(StringDecoder2.decode(new byte[]{}, 20));
            LinkedHashMap<String, View> viewMap = getViewMap(viewId, parseCallbackId);
            // The child id and the parent id must both be keys in the same map; a key present with
            // a null value passes this test and is caught by the null check below.
            if (!viewMap.containsKey(viewId2) || !viewMap.containsKey(getopturlId3)) {
                sendError(object, StringDecoder.decode(new byte[]{}, 1));
                Logger2.log(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 164));
                return;
            }
            // The cast throws if the parent entry is not a ViewGroup, and the catch block reports
            // it.
            ViewGroup parentObject = (ViewGroup) viewMap.get(getopturlId3);
            View childView = viewMap.get(viewId2);
            // Detaching happens before the null check below, so a non-null child whose parent
            // entry is null is left detached when the method returns with an error.
            ViewUtils.removeFromParent(childView);
            if (parentObject == null || childView == null) {
                sendError(object, StringDecoder.decode(new byte[]{}, 24));
                return;
            }
            JSONObject jSONObjectData = getOptrules.optJSONObject(StringDecoder2.decode(new byte[]{}, 223));
            if (childView instanceof MBTempContainer) {
                // Temp containers are handed to the first BT container in the map
                for (View childView2 : viewMap.values()) {
                    // LinkedHashMap iteration follows insertion order, so the earliest-inserted
                    // container wins and the break stops after one hand-off. With no
                    // MBridgeBTContainer in the map, the temp container stays detached while the
                    // success calls below still run.
                    if (childView2 instanceof MBridgeBTContainer) {
                        ViewUtils.removeFromParent(childView);
                        ((MBridgeBTContainer) childView2).appendSubView((MBridgeBTContainer) childView2, (MBTempContainer) childView, jSONObjectData);
                        break;
                    }
                }
            } else {
                Rect rect;
                int viewWidth;
                int height;
                // Geometry comes from the child itself only when it is a BTBaseView and no layout
                // object was sent; a plain View with no layout object gets a null rect and zero
                // size.
                if (jSONObjectData == null) {
                    if (childView instanceof BTBaseView) {
                        rect = ((BTBaseView) childView).getRect();
                        viewWidth = ((BTBaseView) childView).getViewWidth();
                        height = ((BTBaseView) childView).getViewHeight();
                    } else {
                        rect = null;
                        viewWidth = 0;
                        height = 0;
                    }
                } else {
                    // Missing side keys read as -999 and missing size keys as 0: a layout object
                    // holding only a left value of 10 yields Rect(10, -999, -999, -999) with width
                    // 0 and height 0.
                    int left = jSONObjectData.optInt(StringDecoder.decode(new byte[]{}, 53), -999);
                    int top = jSONObjectData.optInt(StringDecoder.decode(new byte[]{}, 161), -999);
                    int right = jSONObjectData.optInt(StringDecoder.decode(new byte[]{}, 100), -999);
                    int bottom = jSONObjectData.optInt(StringDecoder.decode(new byte[]{}, 231), -999);
                    rect = new Rect(left, top, right, bottom);
                    viewWidth = jSONObjectData.optInt(StringDecoder2.decode(new byte[]{}, 222));
                    height = jSONObjectData.optInt(StringDecoder.decode(new byte[]{}, 158));
                }
                // -1 is MATCH_PARENT for both dimensions. The params class is matched to the
                // parent type, so a FrameLayout parent gets FrameLayout.LayoutParams, and any
                // other ViewGroup keeps the base class.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                if (parentObject instanceof FrameLayout) {
                    layoutParams = new FrameLayout.LayoutParams(-1, -1);
                } else if (parentObject instanceof RelativeLayout) {
                    layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                } else if (parentObject instanceof LinearLayout) {
                    layoutParams = new LinearLayout.LayoutParams(-1, -1);
                }
                // addView uses what applyLayoutParams returns, not layoutParams directly.
                ViewGroup.LayoutParams appliedParams = applyLayoutParams(layoutParams, rect, viewWidth, height);
                // Detaching right before addView avoids the IllegalStateException that addView
                // throws when the child still has a parent.
                ViewUtils.removeFromParent(childView);
                parentObject.addView(childView, appliedParams);
            }
            // Both notifications and the log refer to the child id and run after either branch.
            notifyInstanceReady(object, viewId2);
            sendVideoStatus(object, StringDecoder.decode(new byte[]{}, 209), viewId2);
            Logger2.log(StringDecoder.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 169) + getopturlId3 + StringDecoder.decode(new byte[]{}, 196) + viewId2);
        } catch (Throwable th) {
            sendError(object, th.getMessage());
            Logger2.log(StringDecoder.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 198) + th.getMessage());
        }
    }

    /**
     * Notch-aware attach
     */
    public final void attachNotchAwareView(Object object, JSONObject data) {
        try {
            // These play the same roles as in attachView, except that viewId1 is not checked for
            // emptiness, so an empty value goes straight into getViewMap.
            String viewId1 = data.optString(StringDecoder.decode(new byte[]{}, 225));
            String viewId2 = data.optString(StringDecoder2.decode(new byte[]{}, 112));
            // The rid is resolved as in attachView: child-id lookup first, then the holder's web
            // view.
            String getCloskopturl = getRid(viewId2);
            if (TextUtils.isEmpty(getCloskopturl)) {
                WindVaneWebView webView = ((WebViewHolder) object).webView;
                if (webView != null) {
                    getCloskopturl = webView.getRid();
                }
            }

            JSONObject closerulesgetopturl = data.optJSONObject(StringDecoder2.decode(new byte[]{}, 222));
            // Only a missing rules object aborts at this point.
            if (closerulesgetopturl == null) {
                sendError(object, StringDecoder.decode(new byte[]{}, 225));
                return;
            }
            String childViewId = closerulesgetopturl.optString(StringDecoder.decode(new byte[]{}, 231));
            LinkedHashMap<String, View> viewMap = getViewMap(viewId1, getCloskopturl);
            // Here the parent id comes from the top-level data and the child id from the rules
            // object, the reverse of attachView.
            if (!viewMap.containsKey(childViewId) || !viewMap.containsKey(viewId2)) {
                sendError(object, StringDecoder.decode(new byte[]{}, 88));
                Logger2.log(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 80));
                return;
            }
            ViewGroup parentObject = (ViewGroup) viewMap.get(viewId2);
            View child = viewMap.get(childViewId);

            // Unlike attachView, the child has not been detached yet, so failing here leaves it
            // where it was.
            if (parentObject == null || child == null) {
                sendError(object, StringDecoder2.decode(new byte[]{}, 186));
                return;
            }

            JSONObject JSONObjectData = closerulesgetopturl.optJSONObject(StringDecoder2.decode(new byte[]{}, 173));
            if (child instanceof MBTempContainer) {
                String infoError = StringDecoder.decode(new byte[]{}, 91) + String.format(StringDecoder2.decode(new byte[]{}, 148), counter2, marginTop, marginRight, marginBottom, counter3);
                // The logged text formats the same five stored values that setNotchPadding
                // receives next, in the same order.
                Logger2.d(StringDecoder2.decode(new byte[]{}, 200), infoError);

                // Apply the stored notch padding before handing the container over
                ((MBTempContainer) child).setNotchPadding(counter2, marginTop, marginRight, marginBottom, counter3);

                // As in attachView, the earliest-inserted BT container wins. The child is detached
                // only inside the loop, so with no container it stays under its old parent.
                for (View child2 : viewMap.values()) {
                    if (child2 instanceof MBridgeBTContainer) {
                        ViewUtils.removeFromParent(child);
                        ((MBridgeBTContainer) child2).appendSubView((MBridgeBTContainer) child2, (MBTempContainer) child, JSONObjectData);
                        break;
                    }
                }
            }
            else {
                // Plain attach
                Rect rect;
                int viewWidth;
                int viewHeight;
                if (JSONObjectData == null) {
                    if (child instanceof BTBaseView) {
                        rect = ((BTBaseView) child).getRect();
                        viewWidth = ((BTBaseView) child).getViewWidth();
                        viewHeight = ((BTBaseView) child).getViewHeight();
                    } else {
                        rect = null;
                        viewWidth = 0;
                        viewHeight = 0;
                    }
                }
                else {
                    // The defaults match attachView: -999 for a missing side, 0 for a missing
                    // width or height.
                    int left = JSONObjectData.optInt(StringDecoder.decode(new byte[]{}, 201), -999);
                    int top = JSONObjectData.optInt(StringDecoder2.decode(new byte[]{}, 115), -999);
                    int right = JSONObjectData.optInt(StringDecoder.decode(new byte[]{}, 37), -999);
                    int bottom = JSONObjectData.optInt(StringDecoder.decode(new byte[]{}, 47), -999);

                    rect = new Rect(left, top, right, bottom);
                    viewWidth = JSONObjectData.optInt(StringDecoder2.decode(new byte[]{}, 51));
                    viewHeight = JSONObjectData.optInt(StringDecoder2.decode(new byte[]{}, 229));
                }
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                if (parentObject instanceof FrameLayout) {
                    layoutParams = new FrameLayout.LayoutParams(-1, -1);
                } else if (parentObject instanceof RelativeLayout) {
                    layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                } else if (parentObject instanceof LinearLayout) {
                    layoutParams = new LinearLayout.LayoutParams(-1, -1);
                }
                // Detaching first keeps addView from throwing for a child that still has a parent;
                // the adjusted params are built inline here.
                ViewUtils.removeFromParent(child);
                parentObject.addView(child, applyLayoutParams(layoutParams, rect, viewWidth, viewHeight));

            }

            // Ready and status notifications carry the child id from the rules object and run
            // after either branch.
            notifyInstanceReady(object, childViewId);

            sendVideoStatus(object, StringDecoder.decode(new byte[]{}, 61), childViewId);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 165) + viewId2 + StringDecoder.decode(new byte[]{}, 199) + childViewId);
        } catch (Throwable e) {
            sendError(object, e.getMessage());
            Logger2.log(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 172) + e.getMessage());
        }
    }
}
