package app.message.cache.holder;

import java.util.HashMap;

/**
 * A module slot of the registry RequestHub that sends a report (a name and its values) to the
 * app's analytics, as app.analytics.AnalyticsReporter.reportLog does with a crash log.
 */
public interface StatsCore {
    void send(String name, HashMap<String, Object> params);
}
