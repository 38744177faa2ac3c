/*
 * Fetches configuration text through a native call and exposes it either as a raw string or as
 * single values looked up in a JSON object. loadConfig calls the native method only when the
 * switch from SwitchManager reports enabled, and otherwise returns an empty string. getConfigValue
 * and loadDefaultConfig both go through loadConfig. One static listener can be registered and is
 * notified on demand through notifyListener.
 */
package com.gardadex;

import android.text.TextUtils;

import com.webbridge.SdkApi;

import org.json.JSONException;
import org.json.JSONObject;

import platform.common.text.core.core.TextDecoder;
import platform.plugin.common.common.core.SwitchManager;
import game.core.common.ui.util.Logger2;

public final class RemoteConfig {

    /**
     * Only one listener is held: setListener replaces any earlier one, and passing null stops
     * notifications.
     */
    private static ConfigListener listener;

    private RemoteConfig() {

    }

    public static void notifyListener() {
        if (listener != null) {
            listener.onConfigChanged();
        }
    }

    public static void init() {
        SdkApi.initialize();
    }

    public static String loadConfig(String url) {
        String key = platform.common.text.core.core.StringDecoder.decode(new byte[]{}, 77) + url;
        Logger2.logTrace(platform.common.text.core.core.StringDecoder.decode(new byte[]{}, 193), key);
        // When this switch is off, the native method is never called and the result stays empty.
        boolean encrypt = SwitchManager.getVersionCode().isEnabled();
        String ret = "";
        if (encrypt) {
            String native_key = vTMZqSBIqtD(url);
            key = platform.common.text.core.core.StringDecoder.decode(new byte[]{}, 198) + url + TextDecoder.decode(new byte[]{}, 92) + native_key;
            Logger2.logTrace(platform.common.text.core.core.StringDecoder.decode(new byte[]{}, 231), key);
            // A null from the native side is turned into an empty string, so callers never receive
            // null.
            if (native_key != null) {
                ret = native_key;
            }
        }
        return ret;
    }

    public static String loadDefaultConfig() {
        return loadConfig(platform.common.text.core.core.StringDecoder.decode(new byte[]{}, 91));
    }

    // Implemented in the native library
    public static native String vTMZqSBIqtD(String url);

    public interface ConfigListener {
        void onConfigChanged();
    }

    public static String getConfigValue(String key) {

        String original = loadConfig(TextDecoder.decode(new byte[]{}, 69));
        String result = "";
        // An empty config, a parse failure or an absent key all give an empty result rather than
        // an exception.
        if (!TextUtils.isEmpty(original)) {
            try {
                JSONObject object = new JSONObject(original);
                if (object.has(key)) {
                    // String.valueOf turns numbers, booleans and nested objects into their text
                    // form; for example, a value of 3 becomes "3".
                    result = String.valueOf(object.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String msg = platform.common.text.core.core.StringDecoder.decode(new byte[]{}, 170) + key + platform.common.text.core.core.StringDecoder.decode(new byte[]{}, 176) + result;
        Logger2.logTrace(platform.common.text.core.core.StringDecoder.decode(new byte[]{}, 21), msg);

        return result;
    }

    public static void setListener(ConfigListener listener) {
        RemoteConfig.listener = listener;
    }
}
