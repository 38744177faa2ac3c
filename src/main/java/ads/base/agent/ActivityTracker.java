/*
 * Holds one ad event record and turns it into a JSON string. The constructor fills the identifying
 * fields (id, type, label, extra) and set fills the display fields (name, action, category,
 * count). toJson writes all eight under keys from the string decoders; a string field that is
 * still null adds no entry, because org.json drops null values.
 */
package ads.base.agent;

import org.json.JSONException;
import org.json.JSONObject;

import ads.support.text.codec.strings.PrimaryStringDecoder;
import ads.support.text.codec.strings.SecondaryStringDecoder;

public class ActivityTracker {
    public String id;
    public String type;
    public String label;
    public String extra;
    public String name;
    public String action;
    public String category;
    public int count;

    public ActivityTracker(String productId, String eventType, String label, String extra) {
        this.id = productId;
        this.type = eventType;
        this.label = label;
        this.extra = extra;
    }

    /**
     * Each argument overwrites its field, so a second call replaces all four values rather than
     * merging them.
     */
    public void set(String targetName, String tag, String label, int shown) {
        this.name = targetName;
        this.action = tag;
        this.category = label;
        this.count = shown;
    }

    public String getType() {
        return this.type;
    }

    /**
     * count is an int and so always appears, as 0 if set was never called.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(SecondaryStringDecoder.decode(new byte[]{}, 132), count);
            object.put(SecondaryStringDecoder.decode(new byte[]{}, 240), name);
            object.put(SecondaryStringDecoder.decode(new byte[]{}, 168), action);
            object.put(PrimaryStringDecoder.decode(new byte[]{}, 151), category);
            object.put(PrimaryStringDecoder.decode(new byte[]{}, 187), id);
            object.put(PrimaryStringDecoder.decode(new byte[]{}, 74), type);
            object.put(PrimaryStringDecoder.decode(new byte[]{}, 47), label);
            object.put(PrimaryStringDecoder.decode(new byte[]{}, 147), extra);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws, so callers should read an empty string as a failed
        // conversion.
        return "";
    }
}
