/*
 * Holds a named count and builds it from JSON, either one object at a time or as a map keyed by a
 * string field of each array element. findByKey looks an entry up in the campaign map of the
 * settings that UnitCacheManager holds. It falls back to a new default entry with count 1 when the
 * key is empty, when the settings or their map are missing, or when the key is absent.
 */
package com.mbridge.msdk.videocommon.config;

import android.text.TextUtils;

import com.mbridge.msdk.videocommon.cache.CacheConfig;
import com.mbridge.msdk.videocommon.cache.UnitCacheManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.protect.strings.codec.runtime.StringDecoder;
import ads.protect.strings.codec.runtime.StringDecoder2;

public final class CacheEntry {
    private int count;
    private String name;

    public CacheEntry(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns null for null input. A missing field comes back from optString or optInt as an empty
     * string or 0, so a partial object still yields an entry.
     */
    public static CacheEntry fromJson(JSONObject json) {
        if (json != null) {
            try {
                String name = json.optString(StringDecoder.timer(new byte[0], 228));
                int count = json.optInt(StringDecoder2.dbHelper(new byte[0], 217));
                json.optString(StringDecoder.timer(new byte[0], 24));
                return new CacheEntry(name, count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A null or empty array gives null, not an empty map. Each element supplies the map key from
     * one string field, and the entry's name and count from two others. A repeated key keeps the
     * entry from the last element. A null element throws inside the loop, and the catch then drops
     * every entry read so far and returns null.
     */
    public static Map<String, CacheEntry> parseMap(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        try {
            Map<String, CacheEntry> entries = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                entries.put(item.optString(StringDecoder.timer(new byte[0], 217)), new CacheEntry(item.optString(StringDecoder.timer(new byte[0], 220)), item.optInt(StringDecoder2.dbHelper(new byte[0], 5))));
            }
            return entries;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null only if something in the lookup throws; every other path yields a usable entry.
     */
    public static CacheEntry findByKey(String key) {
        try {
            CacheConfig settings = UnitCacheManager.getInstance().getSettings();
            CacheEntry defaultEntry = defaultEntry();
            if (!TextUtils.isEmpty(key)) {
                if (!(settings == null || settings.getCampaigns() == null)) {
                    defaultEntry = settings.getCampaigns().get(key);
                }
            }
            // get returns null for an unknown key, so an absent key also ends in a fresh default
            // entry rather than null.
            return defaultEntry == null ? defaultEntry() : defaultEntry;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static CacheEntry defaultEntry() {
        return new CacheEntry(StringDecoder2.dbHelper(new byte[0], 164), 1);
    }

    @Override
    public final String toString() {
        // Builds the prefix from StringDecoder2, then the name, a separator, the count and a
        // closing brace, in that order.
        StringBuilder sb = new StringBuilder(StringDecoder2.dbHelper(new byte[0], 250));
        sb.append(this.name);
        sb.append(StringDecoder2.dbHelper(new byte[0], 14));
        sb.append(this.count);
        sb.append('}');
        return sb.toString();
    }
}
