package app.analytics.tracker;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.analytics.common.config.global.AppConfig;
import app.analytics.common.core.singleton.Singleton;
import app.analytics.common.core.util.Logger2;
import app.analytics.common.core.util.PrefsStore;
import app.analytics.tracker.engine.TrackerEngine;
import app.analytics.tracker.engine.callback.EngineCallback;
import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringDecoder2;

public class StatsManager extends Singleton {

    public final HashMap<Integer, Session> sessions = new HashMap<>();

    public StatsManager() {
        new HashMap<>();
        new HashMap<>();
    }

    public static StatsManager getManager() {
        return (StatsManager) Singleton.getInstance(StatsManager.class);
    }

    public void event(String name, HashMap<String, String> event) {
        TrackerEngine.getInstance().onEvent(name, event);
    }

    public void init() {
        TrackerEngine.getInstance().init();
    }

    public void handleActivityPause(Activity activity) {
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), AppConfig.getInstance().getActivityName())) {
            if (sessions.size() > 0) {
                Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 188));
                for (Session session : sessions.values()) {
                    session.onPause();
                }

            }
        }
    }

    public void startSessions() {
        if(sessions.size() > 0) {
            for(Session session : sessions.values()) {
                session.markStart();
            }
        }
    }

    public void saveCounter(int counter) {
        PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 12), counter);
    }

    public void registerLifecycle(EngineCallback callback) {
        TrackerEngine.getInstance().setCallback(callback);
    }

    public void pauseSessions() {
        if(sessions.size() > 0) {
            for(Session session : sessions.values()) {
                session.onStop();
            }
        }
    }

    public void flushSessions() {
        if(sessions.size() > 0) {
            for(Session session : sessions.values()) {
                session.flush();
            }
        }
    }
}
