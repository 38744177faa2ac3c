package app.sdk.lifecycle;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The answer of a social agent: named values, such as the fields of the signed-in user or the
 * result of a share.
 */
public class EventParams {

    private final HashMap<String, String> values = new HashMap<>();

    public EventParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    /** Adds the values to the map. */
    public void copyInto(HashMap<String, String> map) {
        map.putAll(values);
    }

    /** The values as a JSON object. */
    public String toJson() {
        return new JSONObject(values).toString();
    }
}
