/*
 * Keeps a string map parsed from JSON content and answers lookups by key. tryLoad swaps in the
 * parsed map only when it contains one required key, so a rejected load keeps the previous map.
 */
package ads.base.agent;

import java.util.HashMap;

import app.core.util.cache.ConfigManager;
import ads.support.text.codec.strings.PrimaryStringDecoder;
import ads.support.text.codec.strings.SecondaryStringDecoder;

public class AdSdkConfig {
    public HashMap<String, String> values = null;

    /**
     * getDefault and getFallback are fixed-key shortcuts over getValue.
     */
    public String getDefault() {
        return getValue(PrimaryStringDecoder.decode(new byte[]{}, 4));
    }

    public String getFallback() {
        return getValue(SecondaryStringDecoder.decode(new byte[]{}, 246));
    }

    /**
     * Before any successful load, and for a missing or null entry, the result is "" rather than
     * null.
     */
    public String getValue(String key) {
        String state = values != null ? values.get(key) : null;
        return state == null ? "" : state;
    }

    public boolean tryLoad(String content) {
        HashMap<String, String> values = ConfigManager.parseJsonMap(content);
        if (values.containsKey(PrimaryStringDecoder.decode(new byte[]{}, 10))) {
            this.values = values;
            return true;
        }
        return false;
    }
}
