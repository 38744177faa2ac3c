/*
 * Forwards tracker callbacks to the MobclickAgent and UMGameAgent analytics classes. Most of the
 * work is in onEvent. It picks a category from the event id and copies the caller's map into a
 * property map, turning some values into integers. It then adds values read from EventContext and
 * passes the result through app.analytics.AnalyticsReporter.buildEventParams. That result is
 * reported under either a composed name or the plain event id. isEnabled initializes
 * app.analytics.AnalyticsReporter with the given context, and the activity, user and profile hooks
 * do nothing.
 */
package com.evtelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eventdata.EventContext;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.analytics.tracker.TrackerBase;
import game.core.common.ui.util.Logger2;
import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringDecoder2;

public class AnalyticsReporter extends TrackerBase {
    private static final String defaultTag = null;

    @Override
    public void onEvent(Context context, String eventId, HashMap<String, String> maps) {
        Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 56) + eventId);
        HashMap<String, Object> props = new HashMap<>();
        String category = "";
        // The category stays empty unless eventId equals one of six strings decoded at runtime.
        // The chain stops at the first match, so an id matching none falls through to the
        // plain-name report in the else branch.
        if (eventId.equals(StringDecoder.decode(new byte[]{}, 235))) {
            category = StringDecoder.decode(new byte[]{}, 106);
        } else if (eventId.equals(StringDecoder.decode(new byte[]{}, 43))) {
            category = StringDecoder2.decode(new byte[]{}, 187);
        } else if (eventId.equals(StringDecoder.decode(new byte[]{}, 198))) {
            category = StringDecoder.decode(new byte[]{}, 22);
        } else if (eventId.equals(StringDecoder.decode(new byte[]{}, 55))) {
            category = StringDecoder2.decode(new byte[]{}, 132);
        } else if (eventId.equals(StringDecoder.decode(new byte[]{}, 230))) {
            category = StringDecoder.decode(new byte[]{}, 255);
        } else if (eventId.equals(StringDecoder2.decode(new byte[]{}, 171))) {
            category = StringDecoder.decode(new byte[]{}, 97);
        }
        // Copies every entry of maps except the one whose key equals the string decoded with the
        // same arguments as the first category. A null maps throws NullPointerException here.
        for (String key : maps.keySet()) {
            if (StringDecoder.decode(new byte[]{}, 106).equals(key)) {
                continue;
            }
            String val = maps.get(key);
            // Only keys containing a decoded substring and holding a non-empty value are tried as
            // integers. For example, "12" becomes Integer 12, while "1.5" or "abc" makes
            // Integer.valueOf throw and the original string is stored instead.
            if (key.contains(StringDecoder2.decode(new byte[]{}, 104)) && !TextUtils.isEmpty(val)) {
                // numeric values are reported as integers when they parse
                try {
                    props.put(key, Integer.valueOf(val));
                } catch (Exception e) {
                    props.put(key, val);
                }
            } else {
                props.put(key, val);
            }
        }
        // These puts run after the copy loop, so they overwrite caller entries with the same keys.
        // The first three are stored even when null or empty, while the next two are added only
        // when non-empty.
        props.put(StringDecoder2.decode(new byte[]{}, 127), EventContext.getFirstProperty());
        props.put(StringDecoder.decode(new byte[]{}, 239), EventContext.getSecondProperty());
        props.put(StringDecoder2.decode(new byte[]{}, 133), EventContext.getThirdProperty());
        if (!TextUtils.isEmpty(EventContext.getOptionalProperty())) {
            props.put(StringDecoder.decode(new byte[]{}, 103), EventContext.getOptionalProperty());
        }
        if (!TextUtils.isEmpty(EventContext.getExtraProperty())) {
            props.put(StringDecoder2.decode(new byte[]{}, 240), EventContext.getExtraProperty());
        }
        Logger2.logTrace(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 174) + eventId + StringDecoder2.decode(new byte[]{}, 114) + category + StringDecoder2.decode(new byte[]{}, 142) + props.toString());
        // This converted map, not props, is what every MobclickAgent call below sends.
        HashMap<String, Object> tmap = app.analytics.AnalyticsReporter.buildEventParams(props);
        if (category.length() > 0) {
            // For three specific ids, an extra event is sent first. Its name joins decoded pieces,
            // a value from maps and the category, and a missing key is rendered as "null" by
            // string concatenation.
            if (eventId.equals(StringDecoder.decode(new byte[]{}, 172)) || eventId.equals(StringDecoder.decode(new byte[]{}, 254)) || eventId.equals(StringDecoder.decode(new byte[]{}, 151))) {
                MobclickAgent.onEventObject(context, StringDecoder2.decode(new byte[]{}, 183) + maps.get(StringDecoder.decode(new byte[]{}, 216)) + StringDecoder2.decode(new byte[]{}, 56) + category, tmap);
            }
            String s = maps.get(StringDecoder2.decode(new byte[]{}, 38));
            // When the category contains a decoded substring, a fixed decoded string replaces the
            // value taken from maps in the middle of the event name.
            if (category.contains(StringDecoder.decode(new byte[]{}, 178))) {
                s = StringDecoder.decode(new byte[]{}, 245);
            }
            MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 168) + maps.get(StringDecoder2.decode(new byte[]{}, 106)) + StringDecoder.decode(new byte[]{}, 211) + s + StringDecoder.decode(new byte[]{}, 93) + category, tmap);
        } else {
            // Without a category, the raw eventId itself is the event name.
            MobclickAgent.onEventObject(context, eventId, tmap);
        }
    }

    @Override
    public void onPurchase(double currencyAmount, String currencyType, int virtualCurrencyAmount, double price, int quantity) {
        // Passes all five purchase arguments through unchanged and in the same order.
        UMGameAgent.pay(currencyAmount, currencyType, virtualCurrencyAmount, price, quantity);
    }

    @Override
    public void onLocation(double level, double longitude, int latitude) {
        UMGameAgent.pay(level, longitude, latitude);
    }

    @Override
    public boolean isEnabled(Context mContext) {
        Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 137));
        // Initialization runs on every call, and the method returns true whatever happens inside
        // init, as long as it does not throw.
        app.analytics.AnalyticsReporter.init(mContext);
        return true;
    }

    @Override
    public void onActivityStart(Activity mActivity) {

    }

    @Override
    public void onActivityResume(Activity mActivity) {

    }

    @Override
    public void onActivityPause(Activity mActivity) {

    }

    @Override
    public void onActivityStop(Activity mActivity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onUserSet(Context context, String userID) {

    }


    @Override
    public void onProfileSet(Context context, String s, String s1) {

    }
}
