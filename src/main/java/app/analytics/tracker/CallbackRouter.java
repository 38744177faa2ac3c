/*
 * Routes scene events that carry string-map payloads. dispatch accepts only one decoded scene name
 * with non-null data and updates per-scene counters persisted in MmkvStore through incrementCount
 * and recordMatch. It then forwards the event to the registered Tracker.Reporter, but only if the
 * scene is in the key list. The singleton, key list and listener are shared state, so setKeys and
 * setListener must run before dispatch for any report to go out.
 */
package app.analytics.tracker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import ads.ui.overlay.MmkvStore;
import game.core.common.ui.util.Logger2;
import app.lib.text.codec.strings.StringDecoder;
import app.lib.text.codec.strings.StringDecoder2;

public class CallbackRouter {
    public static CallbackRouter instance;
    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static CallbackRouter getInstance() {
        if (instance == null) {
            instance = new CallbackRouter();
        }
        return instance;
    }
    /**
     * Reads the scene name from data under a decoded key and appends it to a decoded prefix to
     * build the storage key. A missing count defaults to 0, so the first call stores 1; a missing
     * scene entry is concatenated as "null", so all such events share one counter.
     */
    public final void incrementCount(HashMap<String, String> data) {
        String logMsg1 = StringDecoder.decode(new byte[]{}, 43) + data;
        Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 169), logMsg1);
        String sceneName = data.get(StringDecoder.decode(new byte[]{}, 149));
        String key = StringDecoder.decode(new byte[]{}, 107) + sceneName;
        int count = MmkvStore.getInt(key, 0);
        count++;
        MmkvStore.putInt(key, count);
    }
    /**
     * Counts only events whose status entry is non-empty and differs from one decoded excluded
     * value; other events leave storage untouched.
     */
    public final void recordMatch(HashMap<String, String> data) {
        String logMsg2 = StringDecoder.decode(new byte[]{}, 33) + data;
        Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 71), logMsg2);
        String hitKey = StringDecoder2.decode(new byte[]{}, 233);
        String sceneName = data.get(hitKey);
        String hitValue = StringDecoder2.decode(new byte[]{}, 191);
        String hitStatus = data.get(hitValue);
        if (!TextUtils.isEmpty(hitStatus) && !StringDecoder2.decode(new byte[]{}, 208).equals(hitStatus)) {
            // read and write keys come from different decoders
            String key = StringDecoder2.decode(new byte[]{}, 33) + sceneName;
            int count = MmkvStore.getInt(key, 0);
            count++;
            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 80) + sceneName, count);
        }
    }
    public ArrayList<String> keys;
    /**
     * A null or empty list is ignored, so an earlier list stays in effect. The list is kept by
     * reference, so later changes by the caller affect the matching in dispatch.
     */
    public void setKeys(final ArrayList<String> keyList) {
        String logMsg3 = StringDecoder2.decode(new byte[]{}, 212) + keyList;
        Logger2.logTrace(StringDecoder.decode(new byte[]{}, 186), logMsg3);
        if (keyList == null || keyList.size() <= 0) {
            return;
        }
        this.keys = keyList;
    }
    public Tracker.Reporter listener;
    /**
     * A null listener is ignored and leaves any earlier listener registered.
     */
    public void setListener(final Tracker.Reporter l) {
        String logMsg4 = StringDecoder.decode(new byte[]{}, 172) + l;
        Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 113), logMsg4);
        if (l != null) {
            this.listener = l;
        }
    }
    public void dispatch(final String sceneName, final HashMap<String, String> data) {
        String logMsg5 = StringDecoder.decode(new byte[]{}, 19) + sceneName + StringDecoder.decode(new byte[]{}, 15) + data;
        Logger2.logTrace(StringDecoder.decode(new byte[]{}, 245), logMsg5);
        String expectedScene = StringDecoder2.decode(new byte[]{}, 241);
        // Scenes other than the single decoded expected name are dropped before any counting.
        if (!expectedScene.equals(sceneName))
            return;
        if (data == null) {
            return;
        }
        incrementCount(data);
        recordMatch(data);
        // The counters above are updated even when the scene is not in keys or no listener is set;
        // only the report depends on these checks.
        boolean shouldNotify = keys != null && keys.contains(sceneName);
        if (!shouldNotify)
            return;
        if (listener != null) {
            listener.report(sceneName, data);
        }
    }
}
