/*
 * Keeps a process-wide registry of ad views and serves three web-driven requests that arrive with
 * a source web view holder and JSON data. Views are grouped per unit or class name and per rid in
 * static maps, so every caller shares the same registry. preloadWebView builds an MBridgeBTWebView
 * on the main thread after a delay and stores it under a fresh numeric id. attachView later takes
 * a stored view and inserts it next to a stored header view inside that header's parent.
 * handleClicks dispatches a JSON list of click URLs, either at once or after a delay. Failures are
 * turned into sendError calls.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.ViewUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewHolder;
import com.mbridge.msdk.video.bt.module.BTBaseView;
import com.mbridge.msdk.video.bt.module.MBridgeBTWebView;
import com.mbridge.msdk.videocommon.cache.VideoUnitConfig;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.util.text.codec.strings.StringDecoder2;
import ads.util.text.codec.strings.StringDecoder3;

public final class BTViewManager {
    /**
     * Maps a key made of a class or unit name, a decoded separator and a rid to the views
     * registered for it, where each view is stored under its instance id in insertion order.
     */
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewMaps = new ConcurrentHashMap<>();
    /**
     * Maps an instance id to the rid of the web view that created it; attachView uses it through
     * findRid to find the right view map.
     */
    private static LinkedHashMap<String, String> rids = new LinkedHashMap<>();
    private static LinkedHashMap<String, VideoUnitConfig> unitConfigs = new LinkedHashMap<>();
    private static LinkedHashMap<String, String> stringValues = new LinkedHashMap<>();
    private static LinkedHashMap<String, Integer> intValues = new LinkedHashMap<>();
    private static LinkedHashMap<String, Activity> activities = new LinkedHashMap<>();
    /**
     * Starts at 10000, so the first id handed out by nextId is "10001", the next "10002", and so
     * on.
     */
    private static volatile int instanceIdCounter = 10000;
    private static int counter = 0;

    // Holds the shared instance, created when this holder is first loaded.
    public static final class InstanceHolder {
        private static BTViewManager instance = new BTViewManager();

        public static BTViewManager get() {
            return instance;
        }
    }

    /**
     * Inserts the view registered as viewId directly after the header view named in the args, in
     * the header's parent. It reports an error if the args, either view, or the header's parent is
     * missing. Any exception, including a ClassCastException when sourceWebView is not a
     * WebViewHolder, is caught and reported through sendError.
     */
    public final void attachView(Object sourceWebView, JSONObject placement, boolean detach) {
        try {
            String sdkClassName = placement.optString(StringDecoder3.dbHelper(new byte[0], 43));
            String viewId = placement.optString(StringDecoder3.dbHelper(new byte[0], 219));
            // Prefers the rid recorded when the view was created, and falls back to the calling
            // web view's rid only when none is recorded.
            String rid = findRid(viewId);
            if (TextUtils.isEmpty(rid)) {
                WindVaneWebView wv = ((WebViewHolder) sourceWebView).webView;
                if (wv != null) {
                    rid = wv.getRid();
                }
            }
            JSONObject args = placement.optJSONObject(StringDecoder2.decode(new byte[0], 97));
            if (args == null) {
                sendError(sourceWebView, StringDecoder2.decode(new byte[0], 189));
                return;
            }

            String headerId = args.optString(StringDecoder3.dbHelper(new byte[0], 188));
            JSONObject rect1 = args.optJSONObject(StringDecoder2.decode(new byte[0], 115));
            LinkedHashMap<String, View> viewMap = getViewMap(sdkClassName, rid);
            // Both ids must be in the same class-and-rid map; views registered under another rid
            // are not visible here.
            if (!viewMap.containsKey(viewId) || !viewMap.containsKey(headerId)) {
                sendError(sourceWebView, StringDecoder3.dbHelper(new byte[0], 255));
                Logger2.debug(StringDecoder2.decode(new byte[0], 180), new StringBuilder(StringDecoder3.dbHelper(new byte[0], 17)).append(viewId).toString());
                return;
            }
                View view = viewMap.get(viewId);
                View headerView = viewMap.get(headerId);
                // A header that is not attached to any parent cannot be used as an anchor, so
                // control falls through to the error at the end.
                if (headerView != null && headerView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) headerView.getParent();
                    // The header's index is taken before the view is inserted, so index + 1 places
                    // the view right after the header in child order, which means it is drawn on
                    // top of the header.
                    int index = parent.indexOfChild(headerView);
                    Rect rect = null;
                    int viewWidth = 0;
                    int viewHeight = 0;
                    // A rect sent by the page wins over the rect stored on a BTBaseView; any side
                    // missing from the JSON becomes -999, and missing width or height become 0.
                    if (rect1 != null) {
                        int left = rect1.optInt(StringDecoder3.dbHelper(new byte[0], 160), -999);
                        int top = rect1.optInt(StringDecoder2.decode(new byte[0], 225), -999);
                        int right = rect1.optInt(StringDecoder2.decode(new byte[0], 250), -999);
                        int bottom = rect1.optInt(StringDecoder3.dbHelper(new byte[0], 39), -999);
                        rect = new Rect(left, top, right, bottom);
                        viewWidth = rect1.optInt(StringDecoder2.decode(new byte[0], 158));
                        viewHeight = rect1.optInt(StringDecoder2.decode(new byte[0], 199));
                    } else if (view instanceof BTBaseView) {
                        rect = ((BTBaseView) view).getRect();
                        viewWidth = ((BTBaseView) view).getViewWidth();
                        viewHeight = ((BTBaseView) view).getViewHeight();
                    }

                    // -1 is MATCH_PARENT; the params class is matched to the parent's layout type
                    // so that parent accepts them, and other parent types get plain ViewGroup
                    // params.
                    ViewGroup.LayoutParams defaultLayoutParams = new ViewGroup.LayoutParams(-1, -1);
                    if (parent instanceof FrameLayout) {
                        defaultLayoutParams = new FrameLayout.LayoutParams(-1, -1);
                    } else if (parent instanceof RelativeLayout) {
                        defaultLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    } else if (parent instanceof LinearLayout) {
                        defaultLayoutParams = new LinearLayout.LayoutParams(-1, -1);
                    }
                    ViewGroup.LayoutParams finalLp = applyLayoutParams(defaultLayoutParams, rect, viewWidth, viewHeight);
                    // Without detach, a view that already has a parent makes addView throw
                    // IllegalStateException, which the catch below reports as an error.
                    if (detach) ViewUtils.removeFromParent(view);
                    parent.addView(view, index + 1, finalLp);
                    notifyInstanceReady(sourceWebView, viewId);
                    sendVideoStatus(sourceWebView, StringDecoder2.decode(new byte[0], 255), viewId);
                    Logger2.debug(StringDecoder2.decode(new byte[0], 183), new StringBuilder(StringDecoder3.dbHelper(new byte[0], 237)).append(viewId).append(StringDecoder3.dbHelper(new byte[0], 104)).append(headerId).toString());
                    return;
                }

            // Reached only when the header view is null or has no parent.
            sendError(sourceWebView, StringDecoder2.decode(new byte[0], 115));
            Logger2.debug(StringDecoder2.decode(new byte[0], 221), new StringBuilder(StringDecoder2.decode(new byte[0], 60)).append(viewId).toString());
        } catch (Throwable e) {
            sendError(sourceWebView, e.getMessage());
            Logger2.debug(StringDecoder3.dbHelper(new byte[0], 214), new StringBuilder(StringDecoder2.decode(new byte[0], 16)).append(e.getMessage()).toString());
        }
    }

    public final void setIntValues(String id, int flag) {
        intValues.put(id, flag);
    }

    public final void setActivities(String activityId ,Activity activity) {
        activities.put(activityId, activity);
    }

    public final void setRids(String id, String webKey) {
        rids.put(id, webKey);
    }

    public final VideoUnitConfig getCampaign(String id) {
        if (unitConfigs.containsKey(id)) {
            return unitConfigs.get(id);
        }
        return null;
    }

    /**
     * Increments the shared counter and returns its new value as text, so ids are never "10000".
     */
    public final String nextId() {
        instanceIdCounter++;
        return String.valueOf(instanceIdCounter);
    }

    /**
     * Returns the map for the given name and rid, creating and registering an empty one on first
     * use, so callers never get null even for an empty rid. The lock makes the check-then-create
     * step happen as one unit for callers that use this instance.
     */
    public final LinkedHashMap<String, View> getViewMap(String sdkClassName, String rid) {
        LinkedHashMap<String, View> viewMap;
        synchronized (this) {
            if (viewMaps.containsKey(sdkClassName + StringDecoder2.decode(new byte[0], 163) + rid)) {
                viewMap = viewMaps.get(sdkClassName + StringDecoder3.dbHelper(new byte[0], 153) + rid);
            } else {
                viewMap = new LinkedHashMap<>();
                viewMaps.put(sdkClassName + StringDecoder2.decode(new byte[0], 248) + rid, viewMap);
            }
        }
        return viewMap;
    }

    /**
     * Expects clickUrl to be the text of a JSON array of click objects, each with a tag, a URL and
     * a delay. Every URL gets one extra parameter from DeviceUtils2 before dispatch. An empty
     * string does nothing. A parse error stops the remaining entries, skips the ready notice and
     * is only logged.
     */
    public final void handleClicks(Object sourceWebView, String clickUrl) {
        Logger2.debug(StringDecoder2.decode(new byte[0], 190), new StringBuilder(StringDecoder2.decode(new byte[0], 69)).append(clickUrl).toString());
        if (!TextUtils.isEmpty(clickUrl)) {
            try {
                JSONArray array = new JSONArray(clickUrl);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject click = array.getJSONObject(i);
                    int tag = click.optInt(StringDecoder2.decode(new byte[0], 185));
                    String url = DensityUtils.addParam(click.optString(StringDecoder2.decode(new byte[0], 32)), StringDecoder2.decode(new byte[0], 31), "" + DeviceUtils2.getParamValue());
                    int delay = click.optInt(StringDecoder2.decode(new byte[0], 148));
                    // Example: with entries whose delays are 0 and 500, the first goes to
                    // handleClick at once and the second goes to handleClickWithDelay with 500; a
                    // nonzero tag becomes true for the last flag.
                    if (delay == 0) {
                        ClickHandler.handleClick(SdkEnvironment.getInstance().getAppContext(), null, "", url, false, tag != 0);
                    } else {
                        ClickHandler.handleClickWithDelay(SdkEnvironment.getInstance().getAppContext(), null, "", url, false, tag != 0, delay);
                    }
                }
                notifyInstanceReady(sourceWebView, "");
            } catch (Throwable th) {
                Logger2.error(StringDecoder3.dbHelper(new byte[0], 122), StringDecoder3.dbHelper(new byte[0], 107), th);
            }
        }
    }

    /**
     * Requires a unit id. If the args object is missing, optInt throws a NullPointerException,
     * which the catch turns into sendError. The view is built later on the main thread, so
     * exceptions inside the posted Runnable are not caught by this try.
     */
    public final void preloadWebView(final Object sourceWebView, final JSONObject placement) {
        try {
            final String unitId = placement.optString(StringDecoder3.dbHelper(new byte[0], 74));
            if (TextUtils.isEmpty(unitId)) {
                sendError(sourceWebView, StringDecoder3.dbHelper(new byte[0], 204));
                return;
            }
            JSONObject args = placement.optJSONObject(StringDecoder2.decode(new byte[0], 245));
            int delay = args.optInt(StringDecoder2.decode(new byte[0], 238), 0);
            String fileUrl = args.optString(StringDecoder2.decode(new byte[0], 205));
            String filePath = args.optString(StringDecoder3.dbHelper(new byte[0], 136));
            String html = args.optString(StringDecoder3.dbHelper(new byte[0], 168));
            JSONObject rect1 = args.optJSONObject(StringDecoder3.dbHelper(new byte[0], 37));
            int width = 0;
            int height = 0;
            // If the page sends no rect, all four sides stay -999, the same value used for sides
            // missing from a sent rect.
            Rect rect = new Rect(-999, -999, -999, -999);
            if (rect1 != null) {
                int left = rect1.optInt(StringDecoder2.decode(new byte[0], 79), -999);
                int top = rect1.optInt(StringDecoder3.dbHelper(new byte[0], 213), -999);
                int right = rect1.optInt(StringDecoder2.decode(new byte[0], 235), -999);
                int bottom = rect1.optInt(StringDecoder2.decode(new byte[0], 174), -999);
                rect = new Rect(left, top, right, bottom);
                width = rect1.optInt(StringDecoder2.decode(new byte[0], 112));
                height = rect1.optInt(StringDecoder3.dbHelper(new byte[0], 224));
            }
            final Rect finalRect = rect;
            final int finalWidth = width;
            final int finalHeight = height;
            // postDelayed takes milliseconds; a delay of 0 still runs the work in a later pass of
            // the main looper, not during this call.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    WindVaneWebView wv = ((WebViewHolder) sourceWebView).webView;
                    // Uses an empty rid when the holder has no web view, so the new view goes into
                    // the map for the unit id and an empty rid.
                    String webKey = "";
                    if (wv != null) {
                        webKey = wv.getRid();
                    } else {
                        wv = null;
                    }
                    LinkedHashMap<String, View> viewMap = getViewMap(unitId, webKey);
                    String viewId = nextId();

                    // Records the new id's rid before anything else, so a later attachView can
                    // find this view's map through findRid.
                    getRids().put(viewId, webKey);
                    MBridgeBTWebView webView = new MBridgeBTWebView(SdkEnvironment.getInstance().getAppContext());
                    // The view is registered before preload, so its id is findable as soon as
                    // notifyInstanceReady reports it.
                    viewMap.put(viewId, webView);
                    webView.setInstanceId(viewId);
                    webView.setUnitId(unitId);
                    webView.setFileURL(fileUrl);
                    webView.setFilePath(filePath);
                    webView.setHtml(html);
                    webView.setRect(finalRect);
                    webView.setWebViewRid(webKey);
                    webView.setCreateWebView(wv);
                    // Layout is set only when at least one of width or height is positive;
                    // otherwise the view keeps its default size.
                    if (finalWidth > 0 || finalHeight > 0) {
                        webView.setLayout(finalWidth, finalHeight);
                    }
                    webView.preload();

                    notifyInstanceReady(sourceWebView, viewId);
                    Logger2.debug(StringDecoder2.decode(new byte[0], 170), new StringBuilder(StringDecoder3.dbHelper(new byte[0], 54)).append(viewId).toString());
                }
            }, delay);
        } catch (Throwable e) {
            sendError(sourceWebView, e.getMessage());
            Logger2.debug(StringDecoder3.dbHelper(new byte[0], 81), new StringBuilder(StringDecoder3.dbHelper(new byte[0], 102)).append(e.getMessage()).toString());
        }
    }
}
