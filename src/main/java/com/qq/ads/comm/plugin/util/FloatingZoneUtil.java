/*
 * Parses an ad's floating-zone JSON into a DpaFloatingZone and picks a zone color from a JSON
 * array kept in the settings manager. A zone is usable only when its title and imageUrl are both
 * non-empty. parseFloatingZone returns null when either is missing, and hasFloatingZone applies
 * the same test to a parsed ad.
 */
package com.qq.ads.comm.plugin.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.model.DpaFloatingZone;

import org.json.JSONArray;
import org.json.JSONObject;

import protect.strings.codec.cipher.runtime.StringDecoder2;
import protect.strings.codec.cipher.runtime.StringDecoder3;

/**
 * DPA FloatingZone Utils
 *
 */
public class FloatingZoneUtil {


    /**
     * Starts from a built-in default color; a null adInfo returns that default unchanged. An empty
     * setting falls back to a built-in JSON string. Ads of type 25 use a fixed key, and other ads
     * use their own color key. A JSON parse failure, or an unparseable color, is caught and leaves
     * the last good color in place.
     */
    public static int getColorFromConfig(BaseAdInfo adInfo) {
        int color = Color.parseColor(StringDecoder3.dbHelper(new byte[] { }, 31));
        if (adInfo != null) {
            String config = GDTADManager.getInstance().getSM().getString(StringDecoder3.dbHelper(new byte[] { }, 172));
            Logger2.logWithTag(StringDecoder3.dbHelper(new byte[] { }, 33), StringDecoder3.dbHelper(new byte[] { }, 176) + config);
            if (TextUtils.isEmpty(config)) {
                config = StringDecoder3.dbHelper(new byte[] { }, 238);
            }
            String key = adInfo.getType() == 25 ? StringDecoder2.timer(new byte[] { }, 183)
                    : adInfo.getColorConfigKey();
            try {
                JSONArray jsonArray = new JSONArray(config);
                int length = jsonArray.length();
                // The loop does not stop at the first match, so the last element holding the key
                // decides the color. For example, [{"k":"#FF0000"},{"k":"#00FF00"}] with key k
                // gives green.
                for (int i = 0; i < length; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String color_without_alpha = obj.optString(key);
                    if (!TextUtils.isEmpty(color_without_alpha)) {
                        color = Color.parseColor(color_without_alpha);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    /**
     * Missing string fields come back as "" from optString, not null. urls stays unset when the
     * array is absent or empty.
     */
    public static DpaFloatingZone parseFloatingZone(JSONObject adObject) {
        DpaFloatingZone zone = new DpaFloatingZone();
        zone.title = adObject.optString(StringDecoder3.dbHelper(new byte[] { }, 26));
        zone.imageUrl = adObject.optString(StringDecoder2.timer(new byte[] { }, 122));
        if (TextUtils.isEmpty(zone.title) || TextUtils.isEmpty(zone.imageUrl)) {
            return null;
        }
        JSONArray urlArray = adObject.optJSONArray(StringDecoder2.timer(new byte[] { }, 111));
        if (urlArray != null && urlArray.length() > 0) {
            zone.urls = new String[urlArray.length()];
            for (int i = 0, length = urlArray.length(); i < length; i++) {
                // optString converts each element to a string, so non-string entries still fill a
                // slot.
                zone.urls[i] = urlArray.optString(i);
            }
        }
        zone.description = adObject.optString(StringDecoder3.dbHelper(new byte[] { }, 199));
        zone.price = adObject.optString(StringDecoder3.dbHelper(new byte[] { }, 173));
        zone.buttonText = adObject.optString(StringDecoder2.timer(new byte[] { }, 13));
        // An empty button text is replaced by one of two built-in labels, chosen by
        // AppInfoParser.isNewAppAd.
        if (TextUtils.isEmpty(zone.buttonText)) {
            zone.buttonText = AppInfoParser.isNewAppAd(adObject) ? StringDecoder3.dbHelper(new byte[] { }, 102)
                    : StringDecoder2.timer(new byte[] { }, 196);
        }
        Logger2.logWithTag(StringDecoder2.timer(new byte[] { }, 103), StringDecoder2.timer(new byte[] { }, 27) + zone.toString());
        return zone;
    }

    public static boolean hasFloatingZone(BaseAdInfo adInfo) {
        if (adInfo == null || adInfo.getDpaFloatingZone() == null) {
            return false;
        }
        // This repeats parseFloatingZone's validity rule for zones that were stored or built
        // elsewhere.
        return !(TextUtils.isEmpty(adInfo.getDpaFloatingZone().title) || TextUtils.isEmpty(adInfo.getDpaFloatingZone().imageUrl));
    }
}
