/*
 * Forwards named events to Tracker and drives the Session objects in the sessions map from
 * activity lifecycle calls. A resume marks each session's start. A pause of the activity whose
 * local class name equals AppConfig's activity name pauses each session, and every pause, matching
 * or not, then flushes them. A destroy calls onStop on each. Instances come from
 * AssetBase.getInstance for EventSdk.class.
 */
package app.analytics.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import app.analytics.common.config.global.AppConfig;
import app.message.singleton.AssetBase;
import game.core.common.ui.util.Logger2;
import ads.ui.overlay.PrefsStore;
import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringDecoder2;

public class EventSdk extends AssetBase {

    /**
     * Public and keyed by Integer, but every loop here walks the values only, in HashMap order, so
     * sessions are visited in no fixed order.
     */
    public final HashMap<Integer, Session> sessions = new HashMap<>();

    public EventSdk() {
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * Casts whatever AssetBase.getInstance returns for this class; getInstance below is the same
     * call.
     */
    public static EventSdk getManager() {
        return (EventSdk) AssetBase.getInstance(EventSdk.class);
    }

    public static EventSdk getInstance() {
        return getManager();
    }

    public void event(String name, HashMap<String, String> event) {
        Tracker.getInstance().trackEvent(name, event);
    }

    public void init() {
        Tracker.getInstance();
    }

    public void handleActivityPause(Activity activity) {
        // A null activity or any other activity leaves the sessions running. The compared name is
        // getLocalClassName, not the full class name.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), AppConfig.getInstance().getActivityName())) {
            // An empty map would loop zero times anyway; the check only skips the trace line.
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

    /**
     * Each call overwrites the stored value under one fixed key.
     */
    public void saveCounter(int counter) {
        PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 12), counter);
    }

    public void registerLifecycle(Tracker.Reporter callback) {
        Tracker.getInstance().registerReporter(callback);
    }

    /**
     * Calls onStop, not onPause, on each session; activityOnDestroy is the only caller here.
     */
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

    public void keyBehaviorEvent(String name, HashMap<String, String> attrs) {
        event(name, attrs);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
        startSessions();
    }

    /**
     * The pause runs before the flush, so a matching activity's sessions are paused by the time
     * they flush.
     */
    public void activityOnPause(Activity activity) {
        handleActivityPause(activity);
        flushSessions();
    }

    public void activityOnDestroy(Activity activity) {
        pauseSessions();
    }
}
