/*
 * Keeps a tally of ad loads per ad type, shared through getInstance; trackLoad adds one to a
 * type's count and getLoads reads it, both synchronized on the instance.
 */
package ads.core.agent.host;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the hub's ad loads by ad type.
 */
public final class EventTracker {

    private static final EventTracker instance = new EventTracker();

    private final Map<String, Integer> loads = new HashMap<>();

    public static EventTracker getInstance() {
        return instance;
    }

    public synchronized void trackLoad(String type) {
        // A type seen for the first time is stored as 1, and getLoads returns 0 for a type never
        // tracked.
        Integer n = loads.get(type);
        loads.put(type, n == null ? 1 : n + 1);
    }

    public synchronized int getLoads(String type) {
        Integer n = loads.get(type);
        return n == null ? 0 : n;
    }
}
