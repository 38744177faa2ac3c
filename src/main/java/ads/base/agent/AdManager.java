package ads.base.agent;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ads.core.agent.host.AppContextHolder;
import app.hook.AdSdkContext;
import app.ui.widget.videoad.AdViewBase;

/**
 * The name under which the ad agents and views reach the ad hub (AppContextHolder); it hands
 * each call to the hub's member of the same role, and keeps the two settings the SDK
 * initializer makes.
 */
public final class AdManager {

    private static final AdManager instance = new AdManager();
    private static final RootView rootView = new RootView();

    private boolean privacyConsent;
    private int logLevel;

    public static AdManager getInstance() {
        return instance;
    }

    public static AdManager getContext() {
        return instance;
    }

    public static AdManager getAdContext() {
        return instance;
    }

    /** The hub's named ad layers over the activity in front. */
    public static RootView getRootView() {
        return rootView;
    }

    private static AppContextHolder hub() {
        return AppContextHolder.getInstance();
    }

    public Application getApplication() {
        Application app = hub().getApplication();
        return app != null ? app : AdSdkContext.getInstance().getApplication();
    }

    public Activity getCurrentActivity() {
        return hub().getCurrentActivity();
    }

    public void closeAd(String params) {
        hub().closeAdAsync(params);
    }

    public AdRequest findAd(int id) {
        return hub().getAdRequestByIndex(id);
    }

    public List<AdRequest> findAds(String params) {
        return hub().getAdRequestsByType(params);
    }

    public AdRequest getConfig(int id) {
        return findAd(id);
    }

    public AdRequest cancelAd(int id) {
        return findAd(id);
    }

    public FrameLayout getContainer(String name) {
        return hub().getBannerLayout(name);
    }

    public void attach(View view, String name) {
        hub().addAdView(view, name);
    }

    public AdContainer createContainer(AdRequest request) {
        return hub().createAdListener(request);
    }

    /** The native ad's data that came with the request's load, or null. */
    public AdViewBase createView(AdRequest request) {
        AdRequest known = request == null ? null : findAd(request.getId());
        if (known != null && known.getNativeData() != null) {
            return known.getNativeData();
        }
        return request == null ? null : request.getNativeData();
    }

    public void setPrivacyConsent(boolean consent) {
        privacyConsent = consent;
    }

    public boolean hasPrivacyConsent() {
        return privacyConsent;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public int getLogLevel() {
        return logLevel;
    }

    /** The hub's ad layers over the activity in front, found by name. */
    public static final class RootView {
        public ViewGroup findViewByName(String name) {
            return hub().getBannerLayout(name);
        }
    }
}
