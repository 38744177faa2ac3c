package app.core.util.cache;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import ads.ui.overlay.AssetReader;
import app.hook.AdSdkContext;
import game.core.common.ui.util.Logger2;

/**
 * The ad hub's config: the ad positions, read from the asset {@link #POSITIONS}, and the
 * parameter text of an ad request, a JSON object.
 */
public final class ConfigManager {

    /** The asset that lists the ad SDKs and the ad positions. */
    public static final String POSITIONS = "ad_positions.json";

    private static JSONObject positions;

    /** Reads the ad positions again; none when the asset is missing or no JSON object. */
    public static synchronized void init() {
        positions = null;
        Context context = AdSdkContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        try {
            positions = new JSONObject(AssetReader.readAsset(POSITIONS, context));
        } catch (JSONException e) {
            Logger2.warn("ConfigManager", "no ad positions: " + e);
        }
    }

    /** The ad positions, or null when there are none. */
    public static synchronized JSONObject getPositions() {
        return positions;
    }

    /** The parameters of an ad request's text; none when the text is empty or no JSON object. */
    public static HashMap<String, String> parseParams(String text) {
        return parseJsonMap(text);
    }

    /** A JSON object's members as text; an empty map for no JSON object. */
    public static HashMap<String, String> parseJsonMap(String text) {
        HashMap<String, String> map = new HashMap<>();
        if (text == null || text.trim().isEmpty()) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(text);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            map.clear();
        }
        return map;
    }
}
