/*
 * Applies visibility, background color and alpha changes that arrive over a JS bridge to views
 * held in a static cache, then reports the outcome back through the calling object. Each handler
 * reads a unit id and a view id from the params and resolves a rid, first from the view id and
 * otherwise from the caller's web view. It then fetches the view map for that unit and rid. A
 * present, non-null view is changed and followed by notifyInstanceReady and sendVideoStatus, while
 * each failed check or thrown exception ends in sendError. The shared instance comes from
 * InstanceHolder.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewHolder;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import stringprotect.core.runtime.codec.codec.StringDecoder2;
import stringprotect.core.runtime.codec.codec.StringDecoder3;

/**
 * Handles JS bridge calls that change properties of views registered for a unit.
 */
public final class BTViewManager {
   private static int counter;
   /**
    * Outer map is concurrent, but each value is a plain LinkedHashMap from view id to view, kept
    * in insertion order and not synchronized on its own.
    */
   private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewCache = new ConcurrentHashMap<>();
   private static LinkedHashMap<String, String> callbackCache = new LinkedHashMap<>();
   private static LinkedHashMap<String, String> cachedValues = new LinkedHashMap<>();
   /**
    * Volatile, so a write made on one thread is seen by readers on other threads without locking.
    */
   private static volatile int timeoutMillis = 10000;

   /**
    * Holder idiom: the JVM initializes this nested class, and so creates the single instance, on
    * the first call to getInstance.
    */
   public static final class InstanceHolder {
      private static BTViewManager instance = new BTViewManager();

      public static BTViewManager getInstance() {
         return instance;
      }
   }

   /**
    * Makes the registered view VISIBLE. The nested params object must be present for this to
    * happen, but none of its fields are read here.
    */
   public final void setVisibility(Object obj, JSONObject params) {
      try {
         String unitId = params.optString(StringDecoder3.dbHelper(new byte[]{}, 66));
         String id = params.optString(StringDecoder2.timer(new byte[]{}, 15));
         // getRid is tried first; TextUtils.isEmpty treats both null and "" as missing and sends
         // control to the web view fallback.
         String rid = getRid(id);
         // The cast assumes obj is a WebViewHolder; any other type throws ClassCastException,
         // which the catch reports through sendError. If the web view is null, rid stays empty and
         // the map lookup still runs with it.
         if (TextUtils.isEmpty(rid)) {
            // fall back to the rid of the calling web view
            WindVaneWebView mWebView = ((WebViewHolder) obj).webView;
            if (mWebView != null) {
               rid = mWebView.getRid();
            }
         }

         JSONObject valueObj = params.optJSONObject(StringDecoder3.dbHelper(new byte[]{}, 200));
         if (valueObj != null) {
            LinkedHashMap<String, View> viewMap = getViewMap(unitId, rid);
            // containsKey and the null check are separate because a LinkedHashMap can hold an id
            // mapped to null, so an unknown id and a registered-but-null view get different
            // errors.
            if (viewMap.containsKey(id)) {
               View view = viewMap.get(id);
               if (view != null) {
                  view.setVisibility(View.VISIBLE);
                  notifyInstanceReady(obj, id);
                  sendVideoStatus(obj, StringDecoder3.dbHelper(new byte[]{}, 45), id);
                  Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 6), new StringBuilder(StringDecoder2.timer(new byte[]{}, 244)).append(id).toString());
               } else {
                  sendError(obj, StringDecoder3.dbHelper(new byte[]{}, 122));
                  Logger2.log(StringDecoder2.timer(new byte[]{}, 15), new StringBuilder(StringDecoder2.timer(new byte[]{}, 233)).append(id).toString());
               }
            } else {
               sendError(obj, StringDecoder3.dbHelper(new byte[]{}, 53));
               Logger2.log(StringDecoder2.timer(new byte[]{}, 157), new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 235)).append(id).toString());
            }
         } else {
            sendError(obj, StringDecoder3.dbHelper(new byte[]{}, 181));
         }
      } catch (Throwable e) {
         // Catching Throwable turns every failure, including casts and color parsing, into a
         // sendError call; getMessage() can be null for some throwables.
         sendError(obj, e.getMessage());
         Logger2.log(StringDecoder2.timer(new byte[]{}, 157), new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 40)).append(e.getMessage()).toString());
      }
   }

   public final void setBackgroundColor(Object obj, JSONObject params) {
      try {
         String unitId = params.optString(StringDecoder2.timer(new byte[]{}, 56));
         String id = params.optString(StringDecoder3.dbHelper(new byte[]{}, 97));
         String rid = getRid(id);
         if (TextUtils.isEmpty(rid)) {
            // fall back to the rid of the calling web view
            WindVaneWebView mWebView = ((WebViewHolder) obj).webView;
            if (mWebView != null) {
               rid = mWebView.getRid();
            }
         }

         JSONObject valueObj = params.optJSONObject(StringDecoder3.dbHelper(new byte[]{}, 15));
         if (valueObj != null) {
            // An absent key gives "", which the next check rejects before any view lookup.
            String color = valueObj.optString(StringDecoder2.timer(new byte[]{}, 18));
            if (!TextUtils.isEmpty(color)) {
               LinkedHashMap<String, View> viewMap = getViewMap(unitId, rid);
               if (viewMap.containsKey(id)) {
                  View view = viewMap.get(id);
                  if (view != null) {
                     // notifyInstanceReady runs before parseColor, so it is still called when
                     // parsing then throws, whereas sendVideoStatus only runs after the color is
                     // applied.
                     notifyInstanceReady(obj, id);
                     // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB": "#80FF0000"
                     // gives red at about half opacity, and an unparseable value throws
                     // IllegalArgumentException into the catch below.
                     view.setBackgroundColor(Color.parseColor(color));
                     sendVideoStatus(obj, StringDecoder2.timer(new byte[]{}, 85), id);
                     Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 160), new StringBuilder(StringDecoder2.timer(new byte[]{}, 148)).append(id).toString());
                  } else {
                     sendError(obj, StringDecoder2.timer(new byte[]{}, 231));
                     Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 247), new StringBuilder(StringDecoder2.timer(new byte[]{}, 87)).append(id).toString());
                  }
               } else {
                  sendError(obj, StringDecoder3.dbHelper(new byte[]{}, 53));
                  Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 75), new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 97)).append(id).toString());
               }
            } else {
               sendError(obj, StringDecoder3.dbHelper(new byte[]{}, 206));
            }
         } else {
            sendError(obj, StringDecoder3.dbHelper(new byte[]{}, 197));
         }
      } catch (Throwable e) {
         sendError(obj, e.getMessage());
         Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 120), new StringBuilder(StringDecoder2.timer(new byte[]{}, 202)).append(e.getMessage()).toString());
      }
   }

   public final void setAlpha(Object obj, JSONObject params) {
      try {
         String unitId = params.optString(StringDecoder2.timer(new byte[]{}, 141));
         String id = params.optString(StringDecoder2.timer(new byte[]{}, 198));
         String rid = getRid(id);
         if (TextUtils.isEmpty(rid)) {
            // fall back to the rid of the calling web view
            WindVaneWebView mWebView = ((WebViewHolder) obj).webView;
            if (mWebView != null) {
               rid = mWebView.getRid();
            }
         }

         JSONObject valueObj = params.optJSONObject(StringDecoder3.dbHelper(new byte[]{}, 215));
         if (valueObj != null) {
            // optDouble returns the fallback 1.0 when the key is absent or not convertible to a
            // number, so a value object without a usable alpha leaves the view fully opaque.
            double alpha = valueObj.optDouble(StringDecoder2.timer(new byte[]{}, 165), 1.0D);
            LinkedHashMap<String, View> viewMap = getViewMap(unitId, rid);
            if (viewMap.containsKey(id)) {
               View view = viewMap.get(id);
               if (view != null) {
                  // The double is narrowed to float for View.setAlpha; 0.5 becomes 0.5f, and
                  // notification only happens after the change is applied.
                  view.setAlpha((float) alpha);
                  notifyInstanceReady(obj, id);
                  sendVideoStatus(obj, StringDecoder2.timer(new byte[]{}, 72), id);
                  Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 28), new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 250)).append(id).toString());
               } else {
                  sendError(obj, StringDecoder3.dbHelper(new byte[]{}, 81));
                  Logger2.log(StringDecoder2.timer(new byte[]{}, 255), new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 198)).append(id).toString());
               }
            } else {
               sendError(obj, StringDecoder3.dbHelper(new byte[]{}, 115));
               Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 228), new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 79)).append(id).toString());
            }
         } else {
            sendError(obj, StringDecoder2.timer(new byte[]{}, 123));
         }
      } catch (Throwable e) {
         sendError(obj, e.getMessage());
         Logger2.log(StringDecoder2.timer(new byte[]{}, 187), new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 201)).append(e.getMessage()).toString());
      }
   }

}
