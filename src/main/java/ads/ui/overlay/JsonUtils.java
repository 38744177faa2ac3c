/*
 * Reads typed values from a JSONObject with a caller-supplied default, so callers never handle
 * JSONException.
 */
package ads.ui.overlay;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    
    /**
     * An absent key returns the default directly; a present value that can't be read as an int
     * logs its stack trace and then returns the default.
     */
    public static int getIntOrDefault(JSONObject jsonObject, String str, int i) {
        if (jsonObject.has(str)) {
            try {
                return jsonObject.getInt(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * Same flow as getIntOrDefault, reading the value with getString.
     */
    public static String getStringOrDefault(JSONObject jsonObject, String str, String str2) {
        if (jsonObject.has(str)) {
            try {
                return jsonObject.getString(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return str2;
    }
}
