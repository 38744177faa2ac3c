package app.hook;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for the parts that have no context of their own, and the advertising id
 * once it is known.
 */
public class AdSdkContext {

    private static final AdSdkContext instance = new AdSdkContext();

    private Application application;
    private String adId;

    public static AdSdkContext getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public boolean isReady() {
        return application != null;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
