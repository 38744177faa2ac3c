/*
 * Parses a JSON array into an ordered list of rules. Each rule pairs an integer priority and
 * weight with optional UnitSettings read from a nested object.
 */
package com.mbridge.msdk.videocommon.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.protect.strings.codec.runtime.StringDecoder;
import ads.protect.strings.codec.runtime.StringDecoder2;

public final class StrategyRule {
    private int priority;
    private UnitSettings settings;
    private int weight;

    public StrategyRule(int priority, int weight, UnitSettings settings) {
        this.priority = priority;
        this.weight = weight;
        this.settings = settings;
    }

    public final int getWeight() {
        return this.weight;
    }

    public final int getPriority() {
        return this.priority;
    }

    /**
     * A null or empty array yields null. A missing priority or weight reads as 0 through optInt.
     * When the nested settings object is absent, the rule is still added, with null settings. A
     * null array element throws, and the catch then returns null for the whole list instead of the
     * rules parsed so far.
     */
    public static List<StrategyRule> parseList(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        try {
            List<StrategyRule> rules = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                int priority = item.optInt(StringDecoder.timer(new byte[0], 170));
                int weight = item.optInt(StringDecoder.timer(new byte[0], 7));
                JSONObject settingsJson = item.optJSONObject(StringDecoder2.dbHelper(new byte[0], 138));
                rules.add(new StrategyRule(priority, weight, settingsJson != null ? UnitSettings.fromJson(settingsJson) : null));
            }
            return rules;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
