package ads.ui.overlay;

import app.hook.StatsReporter;

/**
 * How long the app has been in use since its process started.
 */
public class UsageTimer {

    private static final UsageTimer instance = new UsageTimer();

    public static UsageTimer getInstance() {
        return instance;
    }

    /** The whole seconds since the app's process started. */
    public int getUsageCount() {
        return (int) ((System.currentTimeMillis() - StatsReporter.getStartTime()) / 1000);
    }
}
