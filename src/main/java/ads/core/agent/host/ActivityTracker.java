package ads.core.agent.host;

import android.app.Activity;

import ads.base.agent.AdRequest;
import app.hook.AdSdkContext;
import game.core.common.ui.util.Logger2;

/**
 * The hub's fallback for the activity in front, and the note of requests that timed out.
 */
public final class ActivityTracker {

    private static final ActivityTracker instance = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return AdSdkContext.getInstance().getActivity();
    }

    public void onTimeout(AdRequest request) {
        Logger2.logDebug("AdTimeout", request.describe() + " timed out");
    }
}
