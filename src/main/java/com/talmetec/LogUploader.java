/*
 * Forwards named events to AnalyticsHub using the application from AdSdkContext. Each method
 * catches any Throwable and prints it, so reporting never throws to the caller. reportEvent
 * attaches four values read from ValueStore to one specific event id and sends every other id with
 * no values. reportEventWithParams converts each value to a string first, while reportEventWithMap
 * passes its map as given.
 */
package com.talmetec;

import android.text.TextUtils;

import com.config.ValueStore;
import com.pi.analytics.AnalyticsHub;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.hook.AdSdkContext;
import sdk.common.strings.util.util.StringDecoder;
import sdk.common.strings.util.util.StringDecoder2;

public final class LogUploader {
    private static boolean enabled;

    private LogUploader() {
    }

    public static void init() {
        boolean isEnabled = enabled;
    }

    public static void reportEvent(String eventId) {
        try {
            // Any id other than the special one is sent without values, and the method returns.
            if (!TextUtils.equals(eventId, StringDecoder2.decode(new byte[]{}, 106))) {
                AnalyticsHub.getInstance().event(AdSdkContext.getInstance().getApplication(), eventId);
                return;
            }
            // This one event is sent with extra values looked up by key
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 105), ValueStore.getValue(StringDecoder2.decode(new byte[]{}, 130)));
            params.put(StringDecoder.decode(new byte[]{}, 125), ValueStore.getValue(StringDecoder2.decode(new byte[]{}, 194)));
            params.put(StringDecoder.decode(new byte[]{}, 160), ValueStore.getValue(StringDecoder2.decode(new byte[]{}, 182)));
            params.put(StringDecoder2.decode(new byte[]{}, 143), ValueStore.getValue(StringDecoder.decode(new byte[]{}, 229)));
            AnalyticsHub.getInstance().event(AdSdkContext.getInstance().getApplication(), eventId, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportEventWithParams(String eventId, Map<String, Object> paramsMap) {
        try {
            // When paramsMap is null, an empty map is still sent rather than skipping the event.
            HashMap eventValues = new HashMap();
            if (paramsMap != null) {
                Iterator erator = paramsMap.keySet().iterator();
                while (erator.hasNext()) {
                    String key = (String) erator.next();
                    // Concatenating with "" turns a null value into the string "null" and others
                    // into their toString form, for example the Integer 3 into "3".
                    eventValues.put(key, "" + paramsMap.get(key));
                }
            }
            AnalyticsHub.getInstance().event(AdSdkContext.getInstance().getApplication(), eventId, eventValues);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportEventWithMap(String eventId, HashMap<String, String> paramsMap) {
        try {
            // The map is passed through unchanged, including a null map.
            AnalyticsHub.getInstance().event(AdSdkContext.getInstance().getApplication(), eventId, paramsMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
