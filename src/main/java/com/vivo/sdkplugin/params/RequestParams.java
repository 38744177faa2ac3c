/*
 * Holds plugin request settings on top of PluginInfo, adding an enabled flag and one tag string,
 * and converts them to and from maps. fromMap reads the flag and tag first, then lets
 * PluginInfo.fillFromMap fill the inherited fields. toMap writes the flag and tag, then calls
 * writeToMap for the rest. The flag is stored in maps as "1" or "0".
 */
package com.vivo.sdkplugin.params;

import android.text.TextUtils;

import game.core.common.ui.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import ads.common.text.codec.CipherUtil.StringDecoder;
import ads.common.text.codec.CipherUtil.StringDecoder2;

public class RequestParams extends PluginInfo {

    public boolean enabled = false;
    private String extra2;

    public static RequestParams fromMap(Map map) {
        // A null or empty map is logged as an error and yields null rather than an object with
        // default values.
        if (map != null && map.size() > 0) {
            RequestParams pluginInfo = new RequestParams();
            String enabledStr = (String) map.get(StringDecoder2.decode(new byte[]{}, 16));
            if (!TextUtils.isEmpty(enabledStr)) {
                // Any text other than "1" sets the flag to false; a missing or empty value leaves
                // the default of false.
                pluginInfo.setEnabled(String.valueOf(1).equals(enabledStr));
            }
            String tagStr = (String) map.get(StringDecoder2.decode(new byte[]{}, 178));
            if (!TextUtils.isEmpty(tagStr)) {
                pluginInfo.splitTags(tagStr);
            }
            PluginInfo.fillFromMap(map, pluginInfo);
            return pluginInfo;
        } else {
            Logger2.e(StringDecoder.decode(new byte[]{}, 233),
                    StringDecoder.decode(new byte[]{}, 163));
            return null;
        }
    }

    @Override
    public String toString() {
        // The detailed form is only built when debug logging is on
        if (Logger2.DEBUG) {
            return StringDecoder.decode(new byte[]{}, 59) + id +
                    StringDecoder.decode(new byte[]{}, 87) + parentId
                    + StringDecoder2.decode(new byte[]{}, 129) + iconUrl + StringDecoder.decode(new byte[]{}, 88) + enabled
                    + StringDecoder.decode(new byte[]{}, 164) + size
                    + StringDecoder2.decode(new byte[]{}, 74);
        } else {
            return super.toString();
        }
    }

    public String getDisplayName() {
        // hasDisplayName is true exactly when this returns parentId rather than falling back to
        // id.
        if (!TextUtils.isEmpty(parentId)) {
            return parentId;
        } else {
            return id;
        }
    }

    public boolean hasDisplayName() {
        return !TextUtils.isEmpty(parentId);
    }

    public Map toMap() {
        HashMap map = new HashMap();

        String enableStr = String.valueOf(enabled ? 1 : 0);
        map.put(StringDecoder.decode(new byte[]{}, 109), enableStr);

        // A null or empty tag is left out of the map entirely instead of being written as an empty
        // entry.
        if (!TextUtils.isEmpty(extra2)) {
            String tagStr = extra2;
            map.put(StringDecoder2.decode(new byte[]{}, 185), tagStr);
        }

        writeToMap(map);
        return map;
    }

    public void splitTags(String tagStr) {
        this.extra2 = tagStr;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
