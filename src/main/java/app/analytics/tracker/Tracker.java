/*
 * Gives one shared entry point for analytics. Events, the reporter and the blocklist go straight
 * to CallbackRouter. The read methods look up PrefsStore values whose key is a decoded prefix
 * joined with the caller's key.
 */
package app.analytics.tracker;

import java.util.ArrayList;
import java.util.HashMap;

import ads.ui.overlay.PrefsStore;
import app.support.text.codec.strings.StringDecoder2;
import app.support.text.codec.strings.StringDecoder;

public class Tracker {

    public interface Reporter {
        void report(String name, HashMap<String, String> attrs);
    }

    public static Tracker instance;

    public static Tracker getInstance() {
        // Created lazily on the first call. The field is public, so other code may also set or
        // replace it directly.
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public void registerReporter(Reporter reporter) {
        CallbackRouter.getInstance().setListener(reporter);
    }

    // read boolean from preferences
    public boolean readBoolean(String key) {
        return PrefsStore.getBoolean(StringDecoder2.decode(new byte[]{}, 144) + key, false);
    }

    // read int from preferences
    public int readInt(String key) {
        return PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 111) + key, 0);
    }

    // dispatch event to listener
    public void trackEvent(String name, HashMap<String, String> attrs) {
        CallbackRouter.getInstance().dispatch(name, attrs);
    }

    // read long from preferences
    public long readLong(String key) {
        // Returns -1 when nothing is stored, unlike the other readers, which default to false or
        // 0.
        return PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 77) + key, -1L);
    }

    public void setEventBlocklist(ArrayList<String> keys) {
        CallbackRouter.getInstance().setKeys(keys);
    }

    // read counter from preferences
    public int readCounter(String key) {
        // Reads an int like readInt does, but the key prefix comes from StringDecoder instead of
        // StringDecoder2.
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 212) + key, 0);
    }
}
