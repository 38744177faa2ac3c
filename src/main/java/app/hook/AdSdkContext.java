package app.hook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.config.xml.XmlConfig;

/**
 * Holds the application and the activity in front for the parts that have no context of their
 * own, and the advertising id once it is known.
 */
public class AdSdkContext {

    private static final AdSdkContext instance = new AdSdkContext();

    private Application application;
    private Activity activity;
    private final List<Activity> alive = new ArrayList<>();
    private String adId;
    private boolean privacy;

    public static AdSdkContext getInstance() {
        return instance;
    }

    public static AdSdkContext get() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                alive.add(activity);
                AdSdkContext.this.activity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AdSdkContext.this.activity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                alive.remove(activity);
                if (AdSdkContext.this.activity == activity) {
                    AdSdkContext.this.activity = alive.isEmpty() ? null : alive.get(alive.size() - 1);
                }
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    /**
     * The activity that was created or resumed last and is not destroyed; when that one is
     * destroyed, the last created of those still alive; null when none is.
     */
    public Activity getActivity() {
        return activity;
    }

    public boolean isReady() {
        return application != null;
    }

    /**
     * The XML config that the app keeps in memory: none, so its readers take the copy saved in
     * the files dir.
     */
    public XmlConfig getXmlConfig() {
        return null;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /** Whether the user agreed to the privacy policy; the consent flow says so with setPrivacy. */
    public boolean checkPrivacy() {
        return privacy;
    }

    public void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }
}
