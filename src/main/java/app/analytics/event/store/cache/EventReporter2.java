package app.analytics.event.store.cache;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.ui.overlay.PrefsStore;
import game.core.common.ui.util.Logger2;

/**
 * The app's own event reporter, which the analytics sink com.evtelin.AnalyticsBridge hands its
 * calls to: each becomes a record "name {values}" that waits for the next flush, and
 * ReportScheduler flushes every getIntervalSeconds(). The upload of a batch to the game's
 * analytics server is not in the tree, so a flush hands the batch to the log.
 */
public class EventReporter2 {

    private static final String TAG = "EventReporter";
    private static final String FIRST_LAUNCH = "event_reporter_first_launch";
    private static final EventReporter2 instance = new EventReporter2();

    private final List<String> records = new ArrayList<>();
    private final List<String> pending = new ArrayList<>();
    private Application application;
    private String accountId = "";
    private long createdAt;

    public static EventReporter2 getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        ReportScheduler.getInstance().scheduleReport();
    }

    public long getIntervalSeconds() {
        return 60;
    }

    /** Keeps the time of the app's first launch, once. */
    public void recordFirstLaunch() {
        if (PrefsStore.getLong(FIRST_LAUNCH, 0L) == 0L) {
            long now = System.currentTimeMillis();
            PrefsStore.putLong(FIRST_LAUNCH, now);
            report("first_launch", values("time", now));
        }
    }

    public void onAppLaunch() {
        report("app_launch", values("package", application == null ? "" : application.getPackageName()));
    }

    public void recordTimestamps() {
        createdAt = System.currentTimeMillis();
        report("activity_create", values("time", createdAt));
    }

    public void onAppExit() {
        report("app_exit", values("seconds", createdAt == 0L ? 0L : (System.currentTimeMillis() - createdAt) / 1000));
        flush();
    }

    public void onActivityPause(Activity activity) {
        report("activity_pause", values("activity", activity.getClass().getSimpleName()));
    }

    public void onActivityResume(Activity activity) {
        report("activity_resume", values("activity", activity.getClass().getSimpleName()));
    }

    /** The player's account id, which each later record carries. */
    public void saveValue(String accountId) {
        this.accountId = accountId == null ? "" : accountId;
        report("account_id", values("account_id", this.accountId));
    }

    /** A level started (0), finished (1) or failed (-1). */
    public void reportAction(int action, String level, String score) {
        Map<String, Object> values = values("action", action);
        values.put("level", level);
        values.put("score", score);
        report("level", values);
    }

    public void persistEvent(String name, HashMap<String, Object> params) {
        report(name, params);
    }

    /** A real-time event: reported, then flushed at once. */
    public void forwardEvent(String name, HashMap<String, Object> params) {
        report(name, params);
        flush();
    }

    public void onEvent(String customParameter) {
        report("custom_parameter", values("value", customParameter));
    }

    public void sendAppInfo(Map<String, Object> commonParameters) {
        report("common_parameter", commonParameters);
    }

    /** A line of the game's log. */
    public void record(String message) {
        report("log", values("message", message));
    }

    public synchronized void reportEvent(String name, Map<String, Object> params) {
        report(name, params);
    }

    /** Hands the records that wait to the log and forgets them. */
    public synchronized void flush() {
        if (pending.isEmpty()) {
            return;
        }
        Logger2.logDebug(TAG, "flush " + pending.size() + " records: " + pending);
        pending.clear();
    }

    /** Every record so far, flushed or not. */
    public synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }

    private synchronized void report(String name, Map<String, ?> params) {
        Map<String, Object> values = new HashMap<>();
        if (params != null) {
            values.putAll(params);
        }
        if (!accountId.isEmpty()) {
            values.put("account_id", accountId);
        }
        String record = name + " " + values;
        Logger2.logDebug(TAG, record);
        records.add(record);
        pending.add(record);
    }

    private static Map<String, Object> values(String key, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put(key, value);
        return values;
    }
}
