package game.core.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import ads.ui.overlay.SystemUtils2;
import app.ads.manager.RequestHub;

/**
 * The game activity's lifecycle: it moves the Lifecycle that ConfigEntry observes, hands activity
 * results and new intents to RequestHub's modules, tells Unity when a notification opened the
 * game, sends the back key to the exit flow and keeps the game full-screen while it has the focus.
 */
public class AssetTextReader {

    private final LifecycleRegistry lifecycle;
    private Activity activity;

    public AssetTextReader(LifecycleOwner owner) {
        lifecycle = new LifecycleRegistry(owner);
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        this.activity = activity;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        NotificationReceiver.opened(activity.getIntent());
    }

    /** onStart */
    public void flush() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public void onResume(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    /** onPause */
    public void resetPlayer(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    /** onStop */
    public void isOptedOut() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /** onDestroy */
    public void release() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        activity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (RequestHub.activityHook != null) {
            RequestHub.activityHook.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** onNewIntent */
    public void enableLogging(Activity activity, Intent intent) {
        NotificationReceiver.opened(intent);
        if (RequestHub.activityHook != null) {
            RequestHub.activityHook.onNewIntent(intent);
        }
    }

    /** The back key asks whether to leave the game. */
    public void onBackPressed() {
        ConfigEntry.getInstance().openExitGame();
    }

    /** onWindowFocusChanged */
    public void setConsentString(boolean hasFocus) {
        if (hasFocus && activity != null) {
            SystemUtils2.hideSystemUi(activity);
        }
    }
}
