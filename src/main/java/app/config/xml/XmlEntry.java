/*
 * One parsed entry whose settings come from a tag's attribute map: the constructor reads five
 * texts and three numbers by keys from the decoder tables, and lookup supplies a default for each
 * missing key. The debug and active flags are set only through their setters.
 */
package app.config.xml;

import java.util.HashMap;
import ads.sdk.common.util.cipher.StringDecoder;
import ads.sdk.common.util.cipher.StringDecoder2;

public class XmlEntry {

    /**
     * False unless setDebug is called; the constructor never sets it.
     */
    public boolean debug;
    public boolean active;

    public String name;
    public String label;
    public String path;

    public String url;
    public String key;

    public int retries, limit;
    public int size;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug2) {
        this.debug = debug2;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active2) {
        this.active = active2;
    }

    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label;
    }

    public String getKey() {
        return this.key;
    }

    public String getUrl() {
        return this.url;
    }

    public String getPath() {
        return this.path;
    }

    public int getSize() {
        return this.size;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getRetries() {
        return this.retries;
    }

    // Intentionally ignores the value.
    public void setDelay(long delay2) {
    }


    /**
     * With a null map all texts stay null and the numbers 0; with a map, a missing text key gives
     * an empty string.
     */
    public XmlEntry(HashMap<String, String> send_details) {
        if (send_details != null) {
            this.name = lookup(send_details, StringDecoder.decode(new byte[0], 94), "");
            this.label = lookup(send_details, StringDecoder2.decode(new byte[0], 83), "");
            this.path = lookup(send_details, StringDecoder.decode(new byte[0], 180), "");
            this.url = lookup(send_details, StringDecoder.decode(new byte[0], 115), "");
            this.key = lookup(send_details, StringDecoder.decode(new byte[0], 224), "");
            // A missing key falls back to a table default; a present value that is not a decimal
            // int makes parseInt throw NumberFormatException out of the constructor.
            this.retries = Integer.parseInt(lookup(send_details, StringDecoder2.decode(new byte[0], 120), StringDecoder2.decode(new byte[0], 185)));
            this.limit = Integer.parseInt(lookup(send_details, StringDecoder2.decode(new byte[0], 76), StringDecoder.decode(new byte[0], 166)));
            this.size = Integer.parseInt(lookup(send_details, StringDecoder2.decode(new byte[0], 205), StringDecoder2.decode(new byte[0], 156)));
        }
    }

    // Returns the mapped value, or the given default when the key is absent.
    public final String lookup(HashMap<String, String> input, String key2, String default2) {
        // containsKey decides rather than a null check, so a key mapped to null yields null, not
        // the default.
        if (input.containsKey(key2)) {
            return input.get(key2);
        }
        return default2;
    }
}
