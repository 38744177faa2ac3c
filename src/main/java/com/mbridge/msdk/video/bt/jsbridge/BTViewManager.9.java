/*
 * Adds and detaches views held in per-unit view maps keyed by id, in response to JSON commands
 * that arrive with a web view holder object. Both commands resolve a rid from the instance id,
 * falling back to the holder's web view rid when that is empty, then fetch the view map for a unit
 * id and rid and look views up by id. addView re-parents a child under a parent view, sizing it
 * from a JSON rect or from the child's own geometry, while removeView detaches a view from its
 * current parent. Each success reports back through notifyInstanceReady and sendVideoStatus, and
 * each failure, including any thrown exception, goes to sendError. State lives in static fields,
 * so every BTViewManager shares it.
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
import com.mbridge.msdk.video.bt.module.BTBaseView;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTContainer;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import ads.protect.strings.codec.decoder.StringDecoder;
import ads.protect.strings.codec.decoder.StringDecoder2;

public final class BTViewManager {

    /**
     * Drops the counter entry for key; a key that was never stored leaves the map unchanged.
     */
    public final void removeKey(String key) {
        if (counters.containsKey(key)) {
            counters.remove(key);
        }
    }

    /**
     * Holds the single shared instance, created when the holder class is first initialized,
     * normally on the first getInstance call.
     */
    public static final class InstanceHolder {

        private static BTViewManager manager = new BTViewManager();

        public static BTViewManager getInstance() {
            return manager;
        }

    }

    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewCache = new ConcurrentHashMap<>();
    private static LinkedHashMap<String, String> callbackCache = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> cachedValues = new LinkedHashMap<>();
    private static LinkedHashMap<String, Integer> counters = new LinkedHashMap<>();


    /**
     * Volatile, so a write from one thread is visible to reads on other threads; starts at 10000.
     */
    private static volatile int timeoutMillis = 10000;

    private static int counter = 0;

    /**
     * counter2, marginTop, marginRight, marginBottom and counter3 are passed in that order to
     * setNotchPadding when a temp container is attached; all start at zero.
     */
    private static int counter2 = 0;
    private static int marginTop = 0;
    private static int marginRight = 0;
    private static int marginBottom = 0;
    private static int counter3 = 0;

    /**
     * The instance id read here serves both for the rid lookup and as the id of the parent view,
     * and parent and child must sit in the same view map.
     */
    public final void addView(Object param1Object, JSONObject param1JSONObject) {
        try {
            String parentRid = param1JSONObject.optString(StringDecoder2.decode(new byte[]{}, 210));

            String str_parent = param1JSONObject.optString(StringDecoder2.decode(new byte[]{}, 76));
            String rid = this.getRid(str_parent);
            // An empty rid falls back to the holder's web view rid; if that web view is null the
            // rid stays empty and is passed on as is, and a non-WebViewHolder argument throws and
            // is caught below.
            if (TextUtils.isEmpty(rid)) {
                WebViewHolder webViewHolder = (WebViewHolder) param1Object;
                if (webViewHolder.webView != null) {
                    rid = webViewHolder.webView.getRid();
                }
            }
            JSONObject jsonObject = param1JSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 46));
            // Without the nested object there is no child id or rect, so an error is sent and
            // nothing is moved.
            if (jsonObject == null) {
                this.sendError(param1Object, StringDecoder.decode(new byte[]{}, 216));
                return;
            }
            String child_id = jsonObject.optString(StringDecoder.decode(new byte[]{}, 33));
            LinkedHashMap<String, View> str_parentIdMap = this.getViewMap(parentRid, rid);

            //判断addView的子ID和父ID是否都存在
            if (!str_parentIdMap.containsKey(child_id) || !str_parentIdMap.containsKey(str_parent)) {
                // Returning here leaves both views where they were.
                this.sendError(param1Object, StringDecoder.decode(new byte[]{}, 185));
                Logger2.log(StringDecoder2.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 215));
                return;
            }

            // The cast throws if the parent entry is not a ViewGroup, and the catch block turns
            // that into an error reply.
            ViewGroup viewGroup = (ViewGroup) str_parentIdMap.get(str_parent);//Father View

            View view = str_parentIdMap.get(child_id);//Child View

            // The child is detached from any current parent first, since a view that still has a
            // parent cannot be added to another ViewGroup.
            ViewUtils.removeFromParent(view);

            if (viewGroup == null || view == null) {
                this.sendError(param1Object, StringDecoder2.decode(new byte[]{}, 1));
                return;
            }

            JSONObject rectMap = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 138));
            if (view instanceof MBTempContainer) { //设置刘海屏内边距后挂到第一个BT容器上
                Logger2.d(StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 210) + String.format(StringDecoder.decode(new byte[]{}, 198), counter2, marginTop, marginRight, marginBottom, counter3));
                MBTempContainer tempContainer = (MBTempContainer) view;
                tempContainer.setNotchPadding(counter2, marginTop, marginRight, marginBottom, counter3);
                // Only the first MBridgeBTContainer in the map's insertion order receives the temp
                // container; if the map holds none, the temp container stays detached yet success
                // is still reported below.
                for (View view2 : str_parentIdMap.values()) {
                    if (view2 instanceof MBridgeBTContainer) {
                        ViewUtils.removeFromParent(view);
                        ((MBridgeBTContainer) view2).appendSubView((MBridgeBTContainer) view2, (MBTempContainer) view, rectMap);
                        break;
                    }
                }
            } else {
                Rect rect = null;
                int viewWidth = 0;
                int viewHeight = 0;
                // Without a rect object, a BTBaseView child supplies its own rect and size; any
                // other child keeps a null rect and zero width and height.
                if (rectMap == null) {
                    if (view instanceof BTBaseView) {
                        rect = ((BTBaseView) view).getRect();
                        viewWidth = ((BTBaseView) view).getViewWidth();
                        viewHeight = ((BTBaseView) view).getViewHeight();
                    }
                } else {
                    // Each missing rect key becomes -999, so an empty rect object yields
                    // Rect(-999, -999, -999, -999); the four values fill Rect's left, top, right
                    // and bottom in that order.
                    int defaultValue = -999;
                    int int_x = rectMap.optInt(StringDecoder.decode(new byte[]{}, 249), defaultValue);
                    int int_y = rectMap.optInt(StringDecoder2.decode(new byte[]{}, 24), defaultValue);
                    int int_width = rectMap.optInt(StringDecoder2.decode(new byte[]{}, 79), defaultValue);
                    int int_height = rectMap.optInt(StringDecoder2.decode(new byte[]{}, 218), defaultValue);
                    rect = new Rect(int_x, int_y, int_width, int_height);
                    // These two reads have no default, so absent keys give 0.
                    viewWidth = rectMap.optInt(StringDecoder2.decode(new byte[]{}, 139));
                    viewHeight = rectMap.optInt(StringDecoder.decode(new byte[]{}, 96));
                }
                // -1 is MATCH_PARENT; the params class is matched to the parent type, so a
                // FrameLayout parent gets FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT),
                // and any other ViewGroup gets the base class.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                if (viewGroup instanceof FrameLayout) {
                    layoutParams = new FrameLayout.LayoutParams(-1, -1);
                } else if (viewGroup instanceof RelativeLayout) {
                    layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                } else if (viewGroup instanceof LinearLayout) {
                    layoutParams = new LinearLayout.LayoutParams(-1, -1);
                }
                ViewGroup.LayoutParams childParams = applyLayoutParams(layoutParams, rect, viewWidth, viewHeight);

                // Detached again right before adding, because addView throws IllegalStateException
                // if the child already has a parent.
                ViewUtils.removeFromParent(view);
                viewGroup.addView(view, childParams);
            }
            // Success is reported under the parent id, not the child id.
            notifyInstanceReady(param1Object, str_parent);
            sendVideoStatus(param1Object, StringDecoder2.decode(new byte[]{}, 230), str_parent);
            Logger2.log(StringDecoder.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 67) + str_parent + StringDecoder.decode(new byte[]{}, 210) + child_id);
        } catch (Throwable th) {
            sendError(param1Object, th.getMessage());
            Logger2.log(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 88) + th.getMessage());
        }
    }

    /**
     * Detaches the view stored under the instance id from its parent while leaving its map entry
     * in place, so the same id can still be looked up afterwards.
     */
    public final void removeView(Object param1Object, JSONObject param1JSONObject) {
        try {
            String unitId = param1JSONObject.optString(StringDecoder2.decode(new byte[]{}, 106));
            String instanceId = param1JSONObject.optString(StringDecoder.decode(new byte[]{}, 199));
            String rid = this.getRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                WebViewHolder webViewHolder = (WebViewHolder) param1Object;
                if (webViewHolder.webView != null) {
                    rid = webViewHolder.webView.getRid();
                }
            }
            JSONObject jsonObject = param1JSONObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 131));
            // The nested object must be present even though the lookup below uses only the unit id
            // and instance id.
            if (jsonObject == null) {
                this.sendError(param1Object, StringDecoder.decode(new byte[]{}, 78));
                return;
            }
            LinkedHashMap<String, View> linkedHashMap = this.getViewMap(unitId, rid);
            // Three failures each send their own error: the id is not in the map, the view is null
            // or has no parent, or the parent is null.
            if (linkedHashMap.containsKey(instanceId)) {
                View view = linkedHashMap.get(instanceId);
                if (view != null && view.getParent() != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                        // Success notifications carry the instance id of the detached view.
                        this.notifyInstanceReady(param1Object, instanceId);
                        this.sendVideoStatus(param1Object, StringDecoder2.decode(new byte[]{}, 100), instanceId);
                        Logger2.log(StringDecoder2.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 255) + instanceId);
                    } else {
                        this.sendError(param1Object, StringDecoder.decode(new byte[]{}, 143));
                        Logger2.log(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 131) + instanceId);
                    }
                } else {
                    this.sendError(param1Object, StringDecoder.decode(new byte[]{}, 95));
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 20) + instanceId);
                }
            } else {
                this.sendError(param1Object, StringDecoder2.decode(new byte[]{}, 28));
                Logger2.log(StringDecoder2.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 90) + instanceId);
            }
        } catch (Throwable th) {
            // As in addView, any exception, including a failed WebViewHolder cast, becomes an
            // error reply with its message.
            this.sendError(param1Object, th.getMessage());
            Logger2.log(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 79) + th.getMessage());
        }

    }

}
