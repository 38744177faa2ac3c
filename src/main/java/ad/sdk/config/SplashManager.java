package ad.sdk.config;

import android.app.Activity;

import app.bridge.ConsentManager;
import app.hook.StatsReporter;
import app.net.config.ConfigLoader;
import game.core.common.ui.util.Logger2;

/**
 * The game's start: the age and privacy consent (AgeNoticeActivity, over the game, which waits
 * paused beneath it), then the splash step, then the start config from the game's server; then
 * the game goes on. What the consent's answer leads to is ExitConfirmCallback's: accepted, the
 * splash step and the rest; declined, the rest without it, or the end of the program, as the
 * start config says. A consent given once is remembered, and the next start goes straight on.
 */
public class SplashManager {

    private static final String TAG = "SplashManager";
    private final Activity activity;
    private boolean splash;
    private boolean started;

    public SplashManager(Activity activity) {
        this.activity = activity;
    }

    /** Starts the game's start on this activity, with the consent. */
    public static SplashManager start(Activity activity) {
        SplashManager manager = new SplashManager(activity);
        ConsentManager.showConsent(activity, ConfigLoader.getInstance().getCompanyIndex(), new ExitConfirmCallback(manager, activity));
        return manager;
    }

    /** The splash step, once the consent is given. The splash ad itself is the ad hub's (SplashActivity). */
    public void startSplash() {
        splash = true;
        Logger2.logInfo(TAG, "splash");
        StatsReporter.report("splash");
    }

    /** The start goes on: it asks the game's server for the start config. */
    public static void setUserSegment(SplashManager manager, Activity activity) {
        Logger2.logInfo(TAG, "start config for " + activity.getClass().getSimpleName());
        ConfigLoader.getInstance().load(new ResultListener(manager, activity));
    }

    /** The start config is there (or the server did not answer): the game goes on. */
    public static void setCampaign(SplashManager manager, Activity activity) {
        manager.started = true;
        Logger2.logInfo(TAG, "the game goes on" + (manager.splash ? " after the splash" : " without the consent"));
        StatsReporter.report("start");
    }

    /** Whether the splash step came (the consent was given). */
    public boolean isSplash() {
        return splash;
    }

    /** Whether the start is over and the game goes on. */
    public boolean isStarted() {
        return started;
    }
}
