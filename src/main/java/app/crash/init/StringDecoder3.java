package app.crash.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.analytics.AnalyticsReporter;

/**
 * The crash reporting's manager, which LifecycleServiceImpl hands the app's lifecycle to: when
 * the application is created it starts the analytics SDK, which registers the crash client
 * (app.crash.client.CrashClientImpl) with the crash SDK (see AnalyticsReporter.init).
 */
public class StringDecoder3 extends CrashInitializer {

    private static final StringDecoder3 instance = new StringDecoder3();

    public static StringDecoder3 getInstance() {
        return instance;
    }

    public void init() {
    }

    public void applicationAttachBaseContext(Application application) {
        onInit(application);
    }

    public void applicationOnCreate(Application application) {
        onStart(application);
    }

    @Override
    public void onInit(Context context) {
        crashReportEnabled = true;
    }

    @Override
    public void onStart(Context context) {
        if (crashReportEnabled && !initialized) {
            initialized = true;
            AnalyticsReporter.init(context);
        }
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }
}
