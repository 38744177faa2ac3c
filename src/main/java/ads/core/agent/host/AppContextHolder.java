/*
 * Connects a host Android app to pluggable ad adapters and to the overlay views that show their
 * ads. When the application attaches, it reads XML entries from an asset archive to collect
 * adapter class names, creates each adapter by reflection, and passes application and activity
 * lifecycle calls on to the adapters that loaded. Ad requests parsed from parameter strings are
 * kept in a map keyed by id; load, show, check, close and timeout calls look them up there and
 * hand them, usually on the UI thread, to the adapter whose name matches the request's SDK name.
 * Ad views go into per-activity FrameLayout overlays that are created lazily and cached by
 * activity hash code. Several int fields carry the banner's mode, state and saved width from one
 * show or hide call to the next.
 */
package ads.core.agent.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.base.IInApp;
import com.adbridge.RequestBuilder;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import ads.base.agent.AdContainer;
import ads.base.agent.AdRequest;
import ads.base.agent.AdSource;
import ads.sdk.base.agent.AdSdk;
import app.core.util.cache.ConfigManager;
import app.message.singleton.AssetBase;
import ads.core.agent.model.AdSdkConfig;
import ads.core.host.agent.bridge.HookRegistry;
import ads.core.host.agent.bridge.hooks.ActivityProvider;
import ads.core.host.agent.bridge.hooks.AttachHook;
import ads.core.host.agent.bridge.hooks.LoadSourceHook;
import ads.ui.overlay.AssetArchiveLoader;
import ads.ui.overlay.HandlerUtils;
import ads.core.host.agent.util.Logger;
import ads.ui.overlay.MainThreadRunner;
import app.config.xml.ActivityTargetProvider;
import ads.core.host.host.ads.AppSettings;
import ads.core.host.host.config.SettingsStore;
import ads.core.host.host.host.ParamsReporter;
import ads.host.model.agent.agent.StringDecoder;
import ads.host.model.agent.agent.TextDecoder;

/**
 * The shared instance comes from getInstance, through AssetBase's per-class lookup, so the fields
 * below act as process-wide state for every caller of that method.
 */
public final class AppContextHolder extends AssetBase {
    private static final boolean $assertionsOff = true;
    /**
     * Static and shared by every instance; loadAdClassNames clears and refills it, and it never
     * holds the same class name twice.
     */
    public static final List<String> adClassNames = new ArrayList();
    /**
     * The outer key is "" + activity.hashCode() and the inner key is a container name; several
     * inner names can point at the same FrameLayout, and activityOnDestroy drops an activity's
     * whole inner map.
     */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> layoutCache = new ConcurrentHashMap<>();
    public Application application = null;
    /**
     * Holds only adapters whose init returned true, in the order of adClassNames; findAdSdk
     * returns the first whose name matches, ignoring case.
     */
    public List<AdSdk> adSdkList = new ArrayList();
    /**
     * loadAd fills this map by request id, and a later request with the same id replaces the
     * earlier one; cleanupAdRequests and removeAdRequest take entries out.
     */
    public ConcurrentHashMap<Integer, AdRequest> adRequests = new ConcurrentHashMap<>();
    /**
     * Width for the bottom banner container that createLayout builds; -1 is MATCH_PARENT,
     * otherwise it is three fifths of the screen's longer side.
     */
    public int cachedWidth = -1;
    public boolean adEnabled = true;
    /**
     * 1 while the banner is meant to be shown and 0 while hidden; showBanner and hideBanner return
     * at once when the mode already matches.
     */
    public int bannerMode = 1;
    /**
     * Chooses how the banner is hidden and restored: 1 shrinks it to 1x1 and keeps it visible, 2
     * shrinks it and also hides it, and any other value only toggles visibility.
     */
    public int bannerState = 0;
    /**
     * Holds a banner width saved by hideBanner before it shrinks the container; -3 means nothing
     * is saved, and showBanner resets it to -3 after restoring.
     */
    public int bannerOrientation = -3;

    public AppContextHolder() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * The static accessors let the anonymous Runnables below read and write these fields through
     * the outer instance.
     */
    public static int getBannerState(AppContextHolder appContextHolder) {
        return appContextHolder.bannerState;
    }

    public static int getBannerOrientation(AppContextHolder appContextHolder) {
        return appContextHolder.bannerOrientation;
    }

    public static int getCachedWidth(AppContextHolder appContextHolder) {
        return appContextHolder.cachedWidth;
    }

    /**
     * Returns the value it assigned, so a caller can set and use it in one expression.
     */
    public static int setBannerOrientation(AppContextHolder appContextHolder, int i) {
        appContextHolder.bannerOrientation = i;
        return i;
    }

    /**
     * Adds to adSdkList without clearing it first; init only runs this when the list is empty.
     */
    public final void initAdSdks() {
        for (String str : adClassNames) {
            loadAdClass(str);
        }
    }

    /** Loads the ad adapters, if the application's start has not. */
    public void init() {
        // If no adapter initialised, the list stays empty and every call to init tries all class
        // names again.
        if (this.adSdkList.isEmpty()) {
            initAdSdks();
        }
    }

    public void activityOnCreate(Activity activity) {
    }

    /**
     * Every adapter is told of the destroy, not only the ones tied to this activity; afterwards
     * the activity's container map is dropped, so a later createLayout call for another activity
     * builds a fresh set.
     */
    public void activityOnDestroy(Activity activity) {
        for (AdSdk adSdk : this.adSdkList) {
            if (adSdk != null) {
                adSdk.onDestroy();
            }
        }
        // The key must be built exactly as createLayout builds it, or the cached map is never
        // found.
        String str = "" + activity.hashCode();
        if (this.layoutCache.containsKey(str)) {
            this.layoutCache.remove(str);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AdSdk adSdk : this.adSdkList) {
            if (adSdk != null) {
                adSdk.onPause();
            }
        }
    }

    public void activityOnResume(Activity activity) {
        Logger.d(StringDecoder.decode(new byte[]{}, 143), TextDecoder.decode(new byte[]{}, 185));
        for (AdSdk adSdk : this.adSdkList) {
            if (adSdk != null) {
                adSdk.onResume();
            }
        }
    }

    /**
     * The order matters: the application is stored first because loadAdClassNames reads the asset
     * archive through it, the adapters must exist before the attach call is forwarded to them, and
     * the optional hook and ConfigManager.init run last.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        loadAdClassNames();
        initAdSdks();
        if (this.adSdkList.size() > 0) {
            for (int i = 0; i < this.adSdkList.size(); i++) {
                this.adSdkList.get(i).applicationAttachBaseContext(application, context);
            }
        }
        // HookRegistry.attachHook is optional; with no hook registered this step is skipped.
        AttachHook attachHook = HookRegistry.attachHook;
        if (attachHook != null) {
            attachHook.onAttach();
        }
        ConfigManager.init();
    }

    /**
     * Only forwards the call; adapters are created in applicationAttachBaseContext, so if that
     * never ran the list is empty and nothing is forwarded.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;
        if (this.adSdkList.size() > 0) {
            for (int i = 0; i < this.adSdkList.size(); i++) {
                this.adSdkList.get(i).applicationOnCreate(application);
            }
        }
    }

    /**
     * Each string from the archive is parsed as its own XML document, and the text of the first
     * element with one fixed tag name becomes an adapter class name. The archive name comes from
     * SettingsStore.
     */
    public void loadAdClassNames() {
        List fileListByArchiveName;
        // Cleared first so that if loading the archive fails, the list ends empty rather than
        // holding names from an earlier run.
        adClassNames.clear();
        try {
            fileListByArchiveName = AssetArchiveLoader.loadEntries(this.application, SettingsStore.getInstance().getValue(TextDecoder.decode(new byte[]{}, 215)));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // One try block wraps the whole loop, so a parse error in one entry drops that entry and
        // every entry after it, while names already added stay.
        try {
            Logger.i(StringDecoder.decode(new byte[]{}, 111), TextDecoder.decode(new byte[]{}, 55) + fileListByArchiveName.size());
            for (int i = 0; i < fileListByArchiveName.size(); i++) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Entity references stay as reference nodes in the parsed tree instead of being
                // replaced by their text.
                factory.setExpandEntityReferences(false);
                // getBytes uses the platform default charset to turn the entry text back into
                // bytes for the parser.
                Element documentElement = factory.newDocumentBuilder().parse(new ByteArrayInputStream(((String) fileListByArchiveName.get(i)).getBytes())).getDocumentElement();
                if (documentElement != null) {
                    Element element = (Element) documentElement.getElementsByTagName(TextDecoder.decode(new byte[]{}, 169)).item(0);
                    // Checking contains keeps one name per class, so two entries naming the same
                    // adapter create only one instance.
                    if (element != null && !adClassNames.contains(element.getTextContent())) {
                        adClassNames.add(element.getTextContent());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * Negative ids return null without touching the map; unknown ids also give null.
     */
    public AdRequest getAdRequestByIndex(int i) {
        if (i < 0) {
            return null;
        }
        return this.adRequests.get(Integer.valueOf(i));
    }

    /**
     * Parses the string into parameters and finds the request by its id entry; through
     * findAdRequest the stored request may also take on the new parameters.
     */
    public AdRequest getAdRequestByType(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return findAdRequest(ConfigManager.parseParams(str));
    }

    /**
     * Returns 0 both when no request has this id and when the request's own load status is 0.
     */
    public int getAdRequestState(int i) {
        AdRequest adRequestByIndex = getAdRequestByIndex(i);
        if (adRequestByIndex != null) {
            return adRequestByIndex.getLoadStatus();
        }
        return 0;
    }

    /**
     * Returns null when no activity is available. Two container names are only made for activities
     * that implement IInApp; all other names are created on any activity through createLayout's
     * cache.
     */
    public FrameLayout getBannerLayout(String str) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return null;
        }
        // These two containers are only created for IInApp activities
        if (!str.equals(StringDecoder.decode(new byte[]{}, 169)) && !str.equals(TextDecoder.decode(new byte[]{}, 26)) || currentActivity instanceof IInApp) {
            return createLayout(currentActivity, str);
        }
        return null;
    }

    /**
     * Loads the class with this class's loader and keeps it only if it implements AdSdk and its
     * init accepts the current activity, which may be null this early in startup. A class that is
     * not an AdSdk is skipped quietly; any exception is printed and swallowed.
     */
    public final void loadAdClass(String str) {
        if (str == null) {
            return;
        }
        ClassLoader classLoader = AppContextHolder.class.getClassLoader();
        try {
            // $assertionsOff is true, so this check never throws.
            if (!$assertionsOff && classLoader == null) {
                throw new AssertionError();
            }
            Class<AdSdk> cls = AdSdk.class;
            Class<?> loadClass = classLoader.loadClass(str);
            if (cls.isAssignableFrom(loadClass)) {
                // newInstance needs an accessible no-argument constructor; without one an
                // exception is thrown and caught below.
                AdSdk adSdk = (AdSdk) loadClass.newInstance();
                if (adSdk.init(getCurrentActivity())) {
                    this.adSdkList.add(adSdk);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a parameter string from str, the four ints and a trailing 0, then parses it. Only
     * when the result has one required key is it wrapped in a new AdRequest, and the return value
     * is whatever the cache holds for that request's id. The new AdRequest is not put into
     * adRequests.
     */
    public AdSdkConfig createAdRequest(String str, int i, int i2, int i3, int i4) {
        HashMap<String, String> params = ConfigManager.parseParams(RequestBuilder.build(str, i, i2, i3, i4, 0));
        if (params.containsKey(TextDecoder.decode(new byte[]{}, 183))) {
            return createAdInfo(new AdRequest(params));
        }
        String str2 = TextDecoder.decode(new byte[]{}, 175) + str;
        Logger.d(StringDecoder.decode(new byte[]{}, 242), str2);
        return null;
    }

    public void loadBanner(String str, boolean z, int i) {
        // Looks up by id without merging the parameters; z true reports the banner as shown, z
        // false reports it hidden and passes i.
        AdRequest adRequestOrNull = getAdRequestOrNull(ConfigManager.parseParams(str), false);
        if (adRequestOrNull != null) {
            if (z) {
                adRequestOrNull.onBannerShown();
            } else {
                adRequestOrNull.onBannerHidden(i);
            }
        }
    }

    public void addAdView(View view, String str) {
        // When getBannerLayout returns null, for example with no current activity, attachView
        // ignores the view.
        attachView(view, str, getBannerLayout(str));
    }

    public boolean hasCachedAd(AdRequest adRequest) {
        return AdController.getInstance().hasCache(adRequest);
    }

    /**
     * With bannerState 1 the container is stretched to MATCH_PARENT in both directions, undoing
     * the 1x1 size from hideBannerLayout; with any other state it is just made visible. If it
     * already holds a child while bannerMode is 1, hideBanner then runs, which sets bannerMode to
     * 0 and shrinks or hides the banner.
     */
    public void showBannerLayout() {
        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout bannerLayout = AppContextHolder.this.getBannerLayout(TextDecoder.decode(new byte[]{}, 41));
                if (bannerLayout != null) {
                    if (AppContextHolder.getBannerState(AppContextHolder.this) != 1) {
                        bannerLayout.setVisibility(0);
                    } else {
                        ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
                        layoutParams.height = -1;
                        layoutParams.width = -1;
                        bannerLayout.setLayoutParams(layoutParams);
                    }
                    bannerLayout.requestLayout();
                    if (bannerLayout.getChildCount() <= 0 || AppContextHolder.this.getBannerMode() != 1) {
                        return;
                    }
                    AppContextHolder.this.hideBanner();
                }
            }
        });
    }

    /**
     * On the first call for an activity, a fixed set of overlay FrameLayouts is added to its
     * content view and registered under their names, some names sharing one layout. Layouts added
     * later are drawn above earlier ones, so the order of creation sets the stacking. A name
     * outside the fixed set gets its own full-screen layout, tagged with that name and cached.
     */
    public final FrameLayout createLayout(Activity activity, String str) {
        HashMap<String, FrameLayout> hashMap;
        String str2 = "" + activity.hashCode();
        HashMap<String, FrameLayout> hashMap2 = this.layoutCache.get(str2);
        // A cached layout is returned as is; its size and gravity are not recomputed.
        if (hashMap2 != null) {
            if (hashMap2.containsKey(str)) {
                return hashMap2.get(str);
            }
            hashMap = hashMap2;
        } else {
            hashMap = new HashMap<>();
            FrameLayout frameLayout = new FrameLayout(activity);
            frameLayout.setTag(TextDecoder.decode(new byte[]{}, 92));
            activity.addContentView(frameLayout, new FrameLayout.LayoutParams(-1, -1));
            hashMap.put(StringDecoder.decode(new byte[]{}, 31), frameLayout);
            FrameLayout frameLayout2 = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL (80 | 1).
            layoutParams.gravity = 81;
            frameLayout2.setTag(StringDecoder.decode(new byte[]{}, 50));
            activity.addContentView(frameLayout2, layoutParams);
            hashMap.put(TextDecoder.decode(new byte[]{}, 228), frameLayout2);
            // Two names share this bottom-anchored full-screen layout.
            hashMap.put(StringDecoder.decode(new byte[]{}, 249), frameLayout2);
            FrameLayout frameLayout3 = new FrameLayout(activity);
            frameLayout3.setTag(TextDecoder.decode(new byte[]{}, 29));
            WindowManager windowManager = activity.getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int i = displayMetrics.widthPixels;
            int i2 = displayMetrics.heightPixels;
            // Make i the shorter and i2 the longer side
            if (i >= i2) {
                int i3 = i2;
                i2 = i;
                i = i3;
            }
            // The cast makes this a floating-point ratio. On a 1080x1920 screen the ratio is
            // 0.5625, so cachedWidth is -1 unless the screen mode is 0; on 1600x1920 it is 0.83,
            // giving 1920 * 3 / 5 = 1152.
            if ((float) i / i2 > 0.8d || AppSettings.getInstance().getScreenMode() == 0) {
                this.cachedWidth = (i2 * 3) / 5;
            } else {
                this.cachedWidth = -1;
            }
            Logger.d(TextDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 94) + this.cachedWidth + StringDecoder.decode(new byte[]{}, 106) + displayMetrics.heightPixels);
            // Height is WRAP_CONTENT (-2), and width is cachedWidth: MATCH_PARENT or the computed
            // pixel width.
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(this.cachedWidth, -2);
            layoutParams2.gravity = 81;
            activity.addContentView(frameLayout3, layoutParams2);
            hashMap.put(StringDecoder.decode(new byte[]{}, 10), frameLayout3);
            hashMap.put(TextDecoder.decode(new byte[]{}, 174), frameLayout3);
            FrameLayout frameLayout4 = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-1, -1);
            frameLayout4.setTag(StringDecoder.decode(new byte[]{}, 35));
            activity.addContentView(frameLayout4, layoutParams3);
            hashMap.put(TextDecoder.decode(new byte[]{}, 253), frameLayout4);
            hashMap.put(StringDecoder.decode(new byte[]{}, 169), frameLayout4);
            FrameLayout frameLayout5 = new FrameLayout(activity);
            // A fixed 1x1 pixel container.
            activity.addContentView(frameLayout5, new FrameLayout.LayoutParams(1, 1));
            hashMap.put(StringDecoder.decode(new byte[]{}, 250), frameLayout5);
            FrameLayout frameLayout6 = new FrameLayout(activity);
            // Sized to its content (WRAP_CONTENT in both directions).
            activity.addContentView(frameLayout6, new FrameLayout.LayoutParams(-2, -2));
            hashMap.put(TextDecoder.decode(new byte[]{}, 111), frameLayout6);
            FrameLayout frameLayout7 = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(-1, -1);
            frameLayout7.setTag(TextDecoder.decode(new byte[]{}, 144));
            activity.addContentView(frameLayout7, layoutParams4);
            hashMap.put(StringDecoder.decode(new byte[]{}, 228), frameLayout7);
            hashMap.put(TextDecoder.decode(new byte[]{}, 123), frameLayout7);
            // The map is stored before the requested name is checked, so a later call with an
            // unknown name reuses it and only adds one layout.
            this.layoutCache.put(str2, hashMap);
            if (hashMap.get(str) != null) {
                return hashMap.get(str);
            }
        }
        // Reached on a cache hit with a new name, or on the first call when the name is outside
        // the fixed set.
        FrameLayout frameLayout8 = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(-1, -1);
        frameLayout8.setTag(str);
        activity.addContentView(frameLayout8, layoutParams5);
        hashMap.put(str, frameLayout8);
        this.layoutCache.put(str2, hashMap);
        return frameLayout8;
    }

    /**
     * The returned AdContainer is bound to one request. onAction stores the view on it, fires
     * onViewShown for two types or one subtitle, and then places the view: two placements go
     * through getAdContainer on the top activity, one placement is forced into a fixed banner
     * container, and all others use the name the adapter passed.
     */
    public AdContainer createAdListener(final AdRequest adRequest) {
        return new AdContainer() {
            @Override
            public Activity getActivity() {
                return AppContextHolder.this.getCurrentActivity();
            }

            @Override
            public void onAction(View view, String str) {
                adRequest.setAdView(view);
                AdRequest adRequest2 = adRequest;
                if (adRequest2 != null && (adRequest2.getType().equals(StringDecoder.decode(new byte[]{}, 148)) || adRequest.getType().equals(StringDecoder.decode(new byte[]{}, 199)) || adRequest.getSubtitle().equals(StringDecoder.decode(new byte[]{}, 1)))) {
                    adRequest.onViewShown();
                }
                if (adRequest.getPlacement().equals(TextDecoder.decode(new byte[]{}, 156)) || adRequest.getPlacement().equals(StringDecoder.decode(new byte[]{}, 166))) {
                    // When the request asks for its default container, a fixed name replaces the
                    // one the adapter passed.
                    if (adRequest.useDefaultContainer()) {
                        // Goes through getInstance, the shared instance, not necessarily the
                        // holder that created this listener.
                        AppContextHolder.getInstance().addAdViewForRequest(view, TextDecoder.decode(new byte[]{}, 68), adRequest);
                        return;
                    } else {
                        AppContextHolder.getInstance().addAdViewForRequest(view, str, adRequest);
                        return;
                    }
                }
                if (adRequest.getPlacement().equals(TextDecoder.decode(new byte[]{}, 40))) {
                    AppContextHolder.getInstance().addAdView(view, TextDecoder.decode(new byte[]{}, 82));
                } else {
                    AppContextHolder.getInstance().addAdView(view, str);
                }
            }
        };
    }

    /**
     * Reads the id entry and parses it as an int; a non-numeric id throws NumberFormatException to
     * the caller. With z false the stored request is returned unchanged. With z true the map is
     * merged in only when it has more than 5 entries; for example an id plus three other keys, 4
     * entries in all, returns the request without merging.
     */
    public final AdRequest getAdRequestOrNull(HashMap<String, String> hashMap, boolean z) {
        AdRequest adRequest;
        AdRequest adRequest2 = null;
        if (hashMap != null) {
            String str = hashMap.get(TextDecoder.decode(new byte[]{}, 221));
            if (str != null && (adRequest = this.adRequests.get(Integer.valueOf(Integer.parseInt(str)))) != null) {
                adRequest2 = adRequest;
                if (!z) {
                    return adRequest2;
                }
                if (hashMap.size() > 5) {
                    adRequest.updateParams(hashMap);
                    return adRequest;
                }
            }
        }
        return adRequest2;
    }

    /**
     * If parse fails nothing is stored or reported. On success the request is stored before the UI
     * work is posted, so lookups by id find it while the load is still pending.
     */
    public void loadAd(String str) {
        final AdRequest adRequest = new AdRequest();
        if (adRequest.parse(str)) {
            // The lock covers only storing the request and posting the Runnable, not the load
            // itself, which runs later on the UI thread.
            synchronized (this) {
                this.adRequests.put(Integer.valueOf(adRequest.getId()), adRequest);
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String sdkName = adRequest.getSdkName();
                        AdSdk adSdk = AppContextHolder.this.findAdSdk(sdkName);
                        if (adSdk != null) {
                            // Only these request types get a callback; its onSuccess stores the
                            // result in AdController under the request id, where createAdInfo and
                            // showCached later find it.
                            if (adRequest.getType().equals(StringDecoder.decode(new byte[]{}, 97)) || adRequest.getType().equals(TextDecoder.decode(new byte[]{}, 57)) || adRequest.getType().contains(StringDecoder.decode(new byte[]{}, 207)) || adRequest.getType().equals(TextDecoder.decode(new byte[]{}, 249))) {
                                adRequest.setCallback(new AdRequest.Callback() {
                                    @Override
                                    public void onFail(String str2, String str3) {
                                        String str4 = StringDecoder.decode(new byte[]{}, 101) + adRequest.getId();
                                        Logger.d(TextDecoder.decode(new byte[]{}, 113), str4);
                                    }

                                    @Override
                                    public void onSuccess(AdSdkConfig adSdkConfig) {
                                        AdController.getInstance().putCache(adRequest.getId(), adSdkConfig);
                                        String str2 = StringDecoder.decode(new byte[]{}, 40) + adRequest.getId();
                                        Logger.d(TextDecoder.decode(new byte[]{}, 209), str2);
                                    }
                                });
                            }
                            adRequest.onLoadStart();
                            adSdk.loadAD(adRequest);
                            EventTracker.getInstance().trackLoad(adRequest.getType());
                            return;
                        }
                        // With no matching adapter the request is told the load failed, with a
                        // message ending in the SDK name.
                        adRequest.onLoadFailed("", TextDecoder.decode(new byte[]{}, 128) + sdkName);
                        String str2 = TextDecoder.decode(new byte[]{}, 109) + sdkName;
                        Logger.d(TextDecoder.decode(new byte[]{}, 114), str2);
                    }
                });
            }
        }
    }

    /**
     * The optional hooks run first on the calling thread. The return value only says whether a
     * matching adapter was found and the load was posted to the UI thread, not whether it
     * succeeded.
     */
    public boolean loadAdSource(final AdSource adSource) {
        ActivityProvider activityProvider = HookRegistry.activityProvider;
        if (activityProvider != null) {
            activityProvider.refresh();
        }
        LoadSourceHook loadSourceHook = HookRegistry.loadSourceHook;
        if (loadSourceHook != null) {
            loadSourceHook.onLoadSource();
        }
        final AdSdk adSdk = findAdSdk(adSource.getSdkName());
        if (adSdk != null) {
            HandlerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adSdk.loadAdSource(adSource);
                }
            });
            return true;
        }
        return false;
    }

    public void cacheAd(String str) {
        AdController.getInstance().preload(str);
    }

    public boolean showAd(final AdRequest adRequest, final AdContainer adListener) {
        ActivityProvider activityProvider = HookRegistry.activityProvider;
        // A blocked placement fails at once unless the request is exempt: onShowFailed, then
        // finishShow, and false is returned before any lookup.
        if (activityProvider != null && activityProvider.isEnabled() && HookRegistry.activityProvider.isBlocked(adRequest.getPlacement()) && !adRequest.isExempt()) {
            adRequest.onShowFailed(StringDecoder.decode(new byte[]{}, 85), "");
            Logger.i(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 89));
            adRequest.finishShow();
            return false;
        }
        // The show works on the stored request with the same id, into which the passed request is
        // merged; an unknown id logs and returns false.
        final AdRequest adRequestByIndex = getAdRequestByIndex(adRequest.getId());
        if (adRequestByIndex != null) {
            HashMap<String, String> params = adRequestByIndex.getParams();
            if (!adRequest.getSubtitle().equals(TextDecoder.decode(new byte[]{}, 75))) {
                ParamsReporter.report(params);
            }
            adRequestByIndex.update(adRequest);
            String sdkName = adRequestByIndex.getSdkName();
            // A size of 31 starts a cleanup, but only finished or expired requests are removed, so
            // the map can stay above 30.
            if (this.adRequests.size() > 30) {
                cleanupAdRequests();
            }
            String str = TextDecoder.decode(new byte[]{}, 95) + adRequestByIndex.describe();
            Logger.d(TextDecoder.decode(new byte[]{}, 80), str);
            schedulePostShow(adRequestByIndex);
            final AdSdk adSdk = findAdSdk(sdkName);
            String type = adRequestByIndex.getType();
            // Runs before the adapter check, so the banner gravity changes even when the show then
            // fails for lack of an adapter.
            adjustBannerGravity(adRequestByIndex);
            if (adSdk == null) {
                adRequestByIndex.onShowFailed("", StringDecoder.decode(new byte[]{}, 251) + sdkName);
                String str2 = TextDecoder.decode(new byte[]{}, 221) + sdkName;
                Logger.d(TextDecoder.decode(new byte[]{}, 40), str2);
                // Any cached result for this id is dropped when no adapter can show it.
                AdController.getInstance().removeCache(adRequestByIndex.getId());
                return false;
            }
            adRequestByIndex.onShowStart();
            // Two types always go through AdController.showCached; the other types open through
            // the adapter, except for one type that has a cached entry.
            if (!type.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 23)) && !type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 112))) {
                // createAdInfo also syncs the cached request from adRequest as a side effect.
                if (createAdInfo(adRequest) != null) {
                    if (TextUtils.equals(TextDecoder.decode(new byte[]{}, 29), adRequestByIndex.getType())) {
                        return AdController.getInstance().showCached(adRequestByIndex, adListener);
                    }
                }
                adRequestByIndex.onOpen();
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adListener != null) {
                            // A listener passed in is used as given; otherwise one is built for
                            // the stored request.
                            adSdk.openAD(adRequestByIndex, adListener);
                        } else {
                            adSdk.openAD(adRequestByIndex, AppContextHolder.this.createAdListener(adRequestByIndex));
                        }
                    }
                });
                // Returns true once openAD is posted, before the adapter has shown anything.
                return true;
            }
            return AdController.getInstance().showCached(adRequestByIndex, adListener);
        }
        Logger.i(TextDecoder.decode(new byte[]{}, 149), TextDecoder.decode(new byte[]{}, 94));
        return false;
    }

    /**
     * Finds the request with a parameter merge on the calling thread and asks its adapter to check
     * it on the UI thread; with no adapter it only logs.
     */
    public void checkAd(String str) {
        final AdRequest adRequest = findAdRequest(ConfigManager.parseParams(str));
        if (adRequest != null) {
            synchronized (this) {
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String sdkName = adRequest.getSdkName();
                        AdSdk adSdk = AppContextHolder.this.findAdSdk(sdkName);
                        if (adSdk != null) {
                            adSdk.checkAD(adRequest);
                            return;
                        }
                        String str2 = TextDecoder.decode(new byte[]{}, 46) + sdkName;
                        Logger.d(StringDecoder.decode(new byte[]{}, 179), str2);
                    }
                });
            }
        }
    }

    /**
     * Does nothing when the container is null. Except for two names, the container is cleared
     * first so it holds one ad at a time; those two names let views pile up.
     */
    public final void attachView(View view, String str, ViewGroup viewGroup) {
        if (viewGroup != null) {
            if (!StringDecoder.decode(new byte[]{}, 231).equals(str) && !TextDecoder.decode(new byte[]{}, 86).equals(str)) {
                viewGroup.removeAllViews();
            }
            if (TextDecoder.decode(new byte[]{}, 134).equals(str) || TextDecoder.decode(new byte[]{}, 57).equals(str)) {
                try {
                    // The cast throws ClassCastException when the view carries parameters of
                    // another layout type; the catch logs it and the view is still added below.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new FrameLayout.LayoutParams(-1, -2);
                        // 17 is Gravity.CENTER; the default is full width and content height.
                        layoutParams.gravity = 17;
                    }
                    view.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    Logger.w(TextDecoder.decode(new byte[]{}, 0), e.getMessage());
                }
            } else if (TextDecoder.decode(new byte[]{}, 48).equals(str) || StringDecoder.decode(new byte[]{}, 145).equals(str)) {
                // Consume clicks so they do not reach the views underneath
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                    }
                });
            }
            // When the view already sits in a parent, that parent is added instead of the view, so
            // the view keeps its wrapper.
            viewGroup.addView(view.getParent() != null ? (View) view.getParent() : view);
        }
    }

    /**
     * Marking the timeout and notifying ActivityTracker happen on the calling thread; the adapter
     * call runs later on the UI thread. With no matching request or adapter only the first part,
     * or nothing, happens.
     */
    public void clearTimeoutAd(String str) {
        final AdRequest adRequest = findAdRequest(ConfigManager.parseParams(str));
        if (adRequest != null) {
            adRequest.markTimeout();
            ActivityTracker.getInstance().onTimeout(adRequest);
        }
        final AdSdk adSdk = adRequest != null ? findAdSdk(adRequest.getSdkName()) : null;
        if (adSdk != null) {
            HandlerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String type = adRequest.getType();
                        // Only these two types have a cache entry to drop before the adapter
                        // clears the ad.
                        if (type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 200)) || type.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 128))) {
                            AdController.getInstance().removeCache(adRequest.getId());
                        }
                        adSdk.clearTimeOutAd(adRequest);
                        AppContextHolder.this.cleanupAdRequests();
                    } catch (Throwable th) {
                        Logger.i(StringDecoder.decode(new byte[]{}, 195), TextDecoder.decode(new byte[]{}, 44));
                    }
                }
            });
        }
    }

    /**
     * An unknown id does nothing after the log. Otherwise the stored request takes on the passed
     * one's values, and the close goes either to AdController's cache or to the adapter, depending
     * on the type.
     */
    public void closeAd(final AdRequest adRequest) {
        String str = StringDecoder.decode(new byte[]{}, 205) + adRequest;
        Logger.d(StringDecoder.decode(new byte[]{}, 169), str);
        final AdRequest adRequestByIndex = getAdRequestByIndex(adRequest.getId());
        if (adRequestByIndex != null) {
            adRequestByIndex.update(adRequest);
            final String sdkName = adRequestByIndex.getSdkName();
            final AdSdk adSdk = findAdSdk(sdkName);
            String str2 = TextDecoder.decode(new byte[]{}, 62) + sdkName + TextDecoder.decode(new byte[]{}, 92) + adRequest.getPlacement() + StringDecoder.decode(new byte[]{}, 77) + adRequest.getType() + TextDecoder.decode(new byte[]{}, 187) + adRequest.getSubtitle();
            Logger.d(TextDecoder.decode(new byte[]{}, 83), str2);
            // The first two types always close through the cache; the third does so only when a
            // cached entry exists for the request.
            if (adRequestByIndex.getType().equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 180)) || TextUtils.equals(adRequestByIndex.getType(), StringDecoder.decode(new byte[]{}, 60)) || (TextUtils.equals(adRequestByIndex.getType(), StringDecoder.decode(new byte[]{}, 151)) && createAdInfo(adRequest) != null)) {
                AdController.getInstance().closeCached(adRequestByIndex.getId());
                return;
            }
            if (adSdk != null) {
                adSdk.closeAD(adRequestByIndex);
                return;
            }
            String str3 = StringDecoder.decode(new byte[]{}, 47) + sdkName;
            Logger.d(StringDecoder.decode(new byte[]{}, 167), str3);
        }
    }

    /**
     * A null or unmatched name returns null, because equalsIgnoreCase(null) is false.
     */
    public AdSdk findAdSdk(String str) {
        for (AdSdk adSdk : this.adSdkList) {
            if (adSdk != null && adSdk.getName().equalsIgnoreCase(str)) {
                return adSdk;
            }
        }
        return null;
    }

    public void onMessage(String str, int i) {
    }

    public void preloadAd(String str) {
        cacheAd(str);
    }

    public int getBannerMode() {
        return this.bannerMode;
    }

    /**
     * Uses the top activity from ActivityTargetProvider rather than getCurrentActivity. A
     * container is returned only for two placements, and never under two excluded names; otherwise
     * null, and attachView then drops the view.
     */
    public FrameLayout getAdContainer(String str, AdRequest adRequest) {
        Activity topActivity = ActivityTargetProvider.getInstance().getTopActivity();
        Logger.d(TextDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 132) + (topActivity != null ? topActivity.getLocalClassName() : null));
        if (topActivity == null) {
            return null;
        }
        if ((adRequest.getPlacement().equals(TextDecoder.decode(new byte[]{}, 180)) || adRequest.getPlacement().equals(TextDecoder.decode(new byte[]{}, 127))) && !str.equals(StringDecoder.decode(new byte[]{}, 124)) && !str.equals(TextDecoder.decode(new byte[]{}, 154))) {
            return createLayout(topActivity, str);
        }
        return null;
    }

    /**
     * Prefers the activity from ActivityTargetProvider and falls back to ActivityTracker when it
     * has none; the result can still be null.
     */
    public Activity getCurrentActivity() {
        Activity activity = ActivityTargetProvider.getInstance().getActivity();
        if (activity != null) {
            Logger.i(TextDecoder.decode(new byte[]{}, 97), TextDecoder.decode(new byte[]{}, 184) + activity.getLocalClassName());
        }
        return activity == null ? ActivityTracker.getInstance().getActivity() : activity;
    }

    public void addAdViewForRequest(View view, String str, AdRequest adRequest) {
        attachView(view, str, getAdContainer(str, adRequest));
    }

    /**
     * str may name several requests joined by a delimiter; only the request found for the first
     * piece is shown. When there are several pieces, the full string is stored on it as one
     * parameter.
     */
    public void openAd(String str) {
        AdRequest adRequest;
        List<AdRequest> adRequestsByType = getInstance().getAdRequestsByType(str);
        if (adRequestsByType != null) {
            // The list has one entry per piece from split, and an entry is null where no stored
            // request matched; a null first entry means nothing is shown.
            adRequest = adRequestsByType.get(0);
            if (adRequestsByType.size() > 1 && adRequest != null) {
                adRequest.putParam(StringDecoder.decode(new byte[]{}, 108), str);
            }
        } else {
            adRequest = null;
        }
        // The whole string, not only the first piece, is parsed and merged into the chosen
        // request.
        HashMap<String, String> params = ConfigManager.parseParams(str);
        if (adRequest != null) {
            adRequest.updateParams(params);
            synchronized (this) {
                final AdRequest adRequest2 = adRequest;
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppContextHolder holder = AppContextHolder.this;
                        AdRequest adRequest3 = adRequest2;
                        holder.showAd(adRequest3, holder.createAdListener(adRequest3));
                    }
                });
            }
        }
    }

    public List<AdRequest> getAdRequestsByType(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // String.split reads the delimiter as a regular expression.
        String[] split = str.split(TextDecoder.decode(new byte[]{108}, 79));
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < split.length; i++) {
            arrayList.add(findAdRequest(ConfigManager.parseParams(split[i])));
        }
        return arrayList;
    }

    /**
     * Removes the request by id, drops the cache entry for two types, and releases the request
     * even when its id was not in the map.
     */
    public void removeAdRequest(AdRequest adRequest) {
        if (adRequest != null) {
            int id = adRequest.getId();
            if (this.adRequests.containsKey(Integer.valueOf(id))) {
                this.adRequests.remove(Integer.valueOf(id));
            }
            String type = adRequest.getType();
            if (type.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 93)) || type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 8))) {
                AdController.getInstance().removeCache(id);
            }
            adRequest.release();
        }
    }

    /**
     * For a non-null request whose subtitle equals either of two values, callExternalHook runs
     * 2000 ms later on the main thread.
     */
    public final void schedulePostShow(AdRequest adRequest) {
        if (adRequest != null && adRequest.getSubtitle().equals(TextDecoder.decode(new byte[]{}, 148)) || adRequest.getSubtitle().equals(StringDecoder.decode(new byte[]{}, 77))) {
            MainThreadRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppContextHolder.this.callExternalHook();
                }
            }, 2000L);
        }
    }

    /**
     * bannerMode is set to 0 on the calling thread before the resize runs on the UI thread, so a
     * showBanner call in between sees the banner as hidden.
     */
    public void hideBanner() {
        Logger.d(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 140));
        if (this.bannerMode == 0) {
            return;
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 110), TextDecoder.decode(new byte[]{}, 188));
        this.bannerMode = 0;
        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout bannerLayout = AppContextHolder.this.getBannerLayout(TextDecoder.decode(new byte[]{}, 93));
                if (bannerLayout != null) {
                    // States 1 and 2 both save the current width when none is saved, then shrink
                    // the container to 1x1; state 2 and all other states also set it to GONE (8),
                    // while state 1 leaves it visible.
                    int i = AppContextHolder.getBannerState(AppContextHolder.this);
                    if (i != 1) {
                        if (i == 2) {
                            ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
                            if (AppContextHolder.getBannerOrientation(AppContextHolder.this) == -3) {
                                AppContextHolder.setBannerOrientation(AppContextHolder.this, layoutParams.width);
                            }
                            layoutParams.height = 1;
                            layoutParams.width = 1;
                            bannerLayout.setLayoutParams(layoutParams);
                        }
                        bannerLayout.setVisibility(8);
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams2 = bannerLayout.getLayoutParams();
                    if (AppContextHolder.getBannerOrientation(AppContextHolder.this) == -3) {
                        AppContextHolder.setBannerOrientation(AppContextHolder.this, layoutParams2.width);
                    }
                    layoutParams2.height = 1;
                    layoutParams2.width = 1;
                    bannerLayout.setLayoutParams(layoutParams2);
                }
            }
        });
    }

    /**
     * Same as createAdRequest with all four numbers at 0.
     */
    public AdSdkConfig createAd(String str) {
        return createAdRequest(str, 0, 0, 0, 0);
    }

    /**
     * Applies only to two types or two subtitles. A position of 100 or more anchors the banner at
     * the top (49, TOP | CENTER_HORIZONTAL) and stores position - 100 as a parameter, so 130 gives
     * top with offset 30; below 100 anchors it bottom-centre (81).
     */
    public final void adjustBannerGravity(final AdRequest adRequest) {
        String type = adRequest.getType();
        String subtitle = adRequest.getSubtitle();
        String str = TextDecoder.decode(new byte[]{}, 82) + type + StringDecoder.decode(new byte[]{}, 106) + subtitle + StringDecoder.decode(new byte[]{}, 85) + adRequest.getPosition();
        Logger.d(StringDecoder.decode(new byte[]{}, 223), str);
        if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, 90)) || TextUtils.equals(type, StringDecoder.decode(new byte[]{}, 44)) || TextUtils.equals(subtitle, TextDecoder.decode(new byte[]{}, 65)) || TextUtils.equals(subtitle, TextDecoder.decode(new byte[]{}, 195))) {
            try {
                int position = adRequest.getPosition();
                FrameLayout bannerLayout = getBannerLayout(TextDecoder.decode(new byte[]{}, 165));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
                // Values from 100 up place the banner at the top, with the rest as offset
                if (position >= 100) {
                    int i = position - 100;
                    adRequest.putParam(StringDecoder.decode(new byte[]{}, 185), i + "");
                    layoutParams.gravity = 49;
                } else {
                    layoutParams.gravity = 81;
                }
                bannerLayout.setLayoutParams(layoutParams);
            } catch (Exception e) {
                Logger.e(TextDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 115), e);
            }
        }
    }

    public boolean isAdEnabled() {
        return this.adEnabled;
    }

    public int[] callExternalHook() {
        // Invokes an optional helper class by reflection; the result is always {0, 0}
        try {
            // getDeclaredMethod finds only methods declared on that class itself, and the instance
            // comes from its no-argument constructor; every failure ends in one of the catch
            // branches.
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 241));
            cls.getDeclaredMethod(TextDecoder.decode(new byte[]{}, 32)).invoke(cls.newInstance());
            return new int[]{0, 0};
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return new int[]{0, 0};
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            return new int[]{0, 0};
        } catch (Exception e3) {
            e3.printStackTrace();
            return new int[]{0, 0};
        } catch (Throwable unused) {
            return new int[]{0, 0};
        }
    }

    /**
     * With bannerState 1 the container shrinks to 1x1, which showBannerLayout undoes; with any
     * other state it becomes INVISIBLE (4), which unlike GONE keeps its layout space.
     */
    public void hideBannerLayout() {
        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout bannerLayout = AppContextHolder.this.getBannerLayout(StringDecoder.decode(new byte[]{}, 234));
                Log.i(TextDecoder.decode(new byte[]{}, 112), TextDecoder.decode(new byte[]{}, 3) + AppContextHolder.getBannerState(AppContextHolder.this));
                if (bannerLayout != null) {
                    if (AppContextHolder.getBannerState(AppContextHolder.this) != 1) {
                        bannerLayout.setVisibility(4);
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
                    layoutParams.height = 1;
                    layoutParams.width = 1;
                    bannerLayout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Looks up the cached result by request id and, when there is one, copies the given request's
     * values into the cached request; returns the cached result or null. A null request logs and
     * returns null.
     */
    public AdSdkConfig createAdInfo(final AdRequest adRequest) {
        if (adRequest != null) {
            Logger.w(TextDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 148) + adRequest.getId() + StringDecoder.decode(new byte[]{}, 40) + adRequest.getType());
            AdSdkConfig adSdkConfig = (AdSdkConfig) AdController.getInstance().getCache(adRequest.getId());
            if (adSdkConfig != null) {
                adSdkConfig.getRequest().sync(adRequest);
            }
            return adSdkConfig;
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 154), TextDecoder.decode(new byte[]{}, 44));
        return null;
    }

    /**
     * The lookup and parameter merge happen on the calling thread; closeAd itself runs on the UI
     * thread.
     */
    public void closeAdAsync(String str) {
        final AdRequest adRequest = findAdRequest(ConfigManager.parseParams(str));
        if (adRequest != null) {
            synchronized (this) {
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppContextHolder.this.closeAd(adRequest);
                    }
                });
            }
        }
    }

    /**
     * bannerMode is set to 1 before the UI work. If either of two other containers holds a view,
     * hideBanner runs instead and sets the mode back to 0, so the banner stays hidden while those
     * hold ads.
     */
    public void showBanner() {
        if (this.bannerMode == 1) {
            return;
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 235));
        this.bannerMode = 1;
        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams;
                int i;
                FrameLayout bannerLayout = AppContextHolder.this.getBannerLayout(StringDecoder.decode(new byte[]{}, 243));
                FrameLayout bannerLayout2 = AppContextHolder.this.getBannerLayout(StringDecoder.decode(new byte[]{}, 140));
                Logger.d(StringDecoder.decode(new byte[]{}, 54), TextDecoder.decode(new byte[]{}, 144) + bannerLayout2 + StringDecoder.decode(new byte[]{}, 20) + (bannerLayout2 != null ? bannerLayout2.getChildCount() : 0));
                Logger.d(StringDecoder.decode(new byte[]{}, 186), TextDecoder.decode(new byte[]{}, 17) + bannerLayout + StringDecoder.decode(new byte[]{}, 174) + (bannerLayout != null ? bannerLayout.getChildCount() : 0));
                if ((bannerLayout != null && bannerLayout.getChildCount() > 0) || (bannerLayout2 != null && bannerLayout2.getChildCount() > 0)) {
                    AppContextHolder.this.hideBanner();
                    return;
                }
                FrameLayout bannerLayout3 = AppContextHolder.this.getBannerLayout(TextDecoder.decode(new byte[]{}, 252));
                if (bannerLayout3 != null) {
                    // States 1 and 2 restore the width, using the width hideBanner saved or else
                    // cachedWidth, with content height, then clear the saved width to -3; state 2
                    // and all other states also make the container visible.
                    int i2 = AppContextHolder.getBannerState(AppContextHolder.this);
                    if (i2 != 1) {
                        if (i2 == 2) {
                            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) bannerLayout3.getLayoutParams();
                            layoutParams2.height = -2;
                            // For example, if hideBanner saved -1, -1 comes back here; if nothing
                            // was saved on a squarish screen, cachedWidth such as 1152 is used.
                            if (AppContextHolder.getBannerOrientation(AppContextHolder.this) != -3) {
                                i = AppContextHolder.getBannerOrientation(AppContextHolder.this);
                            } else {
                                i = AppContextHolder.getCachedWidth(AppContextHolder.this);
                            }
                            layoutParams2.width = i;
                            AppContextHolder.setBannerOrientation(AppContextHolder.this, -3);
                            bannerLayout3.setLayoutParams(layoutParams2);
                        }
                        bannerLayout3.setVisibility(0);
                        return;
                    }
                    FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) bannerLayout3.getLayoutParams();
                    Logger.d(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 184) + AppContextHolder.getCachedWidth(AppContextHolder.this) + TextDecoder.decode(new byte[]{}, 43) + layoutParams3.width + StringDecoder.decode(new byte[]{}, 238) + AppContextHolder.getBannerOrientation(AppContextHolder.this));
                    layoutParams3.height = -2;
                    if (AppContextHolder.getBannerOrientation(AppContextHolder.this) != -3) {
                        layoutParams = layoutParams3;
                        i = AppContextHolder.getBannerOrientation(AppContextHolder.this);
                    } else {
                        layoutParams = layoutParams3;
                        i = AppContextHolder.getCachedWidth(AppContextHolder.this);
                    }
                    layoutParams.width = i;
                    AppContextHolder.setBannerOrientation(AppContextHolder.this, -3);
                    bannerLayout3.setLayoutParams(layoutParams3);
                }
            }
        });
    }

    /**
     * Locks the same monitor that loadAd, checkAd, openAd and closeAdAsync hold while posting.
     * Removing through the key-set iterator takes the entry out of the map; only finished or
     * expired requests are released and removed.
     */
    public void cleanupAdRequests() {
        synchronized (this) {
            Iterator<Integer> it = this.adRequests.keySet().iterator();
            while (it.hasNext()) {
                Integer next = it.next();
                AdRequest adRequest = this.adRequests.get(next);
                if (adRequest != null && (adRequest.getState() == AdRequest.STATE_FINISHED || adRequest.getState() == AdRequest.STATE_EXPIRED)) {
                    adRequest.release();
                    it.remove();
                }
            }
        }
    }

    public void setAdEnabled(boolean z) {
        this.adEnabled = z;
    }

    /**
     * Shows a result already in the cache: the stored request with the same id takes on the cached
     * request's values, parameters are reported unless the subtitle equals one value, the map is
     * pruned past 30 entries, and AdController shows it. Any exception, including one from a
     * missing stored request, returns false.
     */
    public boolean showCachedAd(final AdSdkConfig adSdkConfig, final AdContainer adListener) {
        if (adSdkConfig != null && adSdkConfig.getRequest() != null) {
            try {
                AdRequest request = adSdkConfig.getRequest();
                final AdRequest adRequestByIndex = getAdRequestByIndex(request.getId());
                HashMap<String, String> params = request.getParams();
                if (!request.getSubtitle().equals(StringDecoder.decode(new byte[]{}, 243))) {
                    ParamsReporter.report(params);
                }
                adRequestByIndex.update(request);
                if (this.adRequests.size() > 30) {
                    cleanupAdRequests();
                }
                Logger.d(StringDecoder.decode(new byte[]{}, 103), TextDecoder.decode(new byte[]{}, 112) + request);
                schedulePostShow(request);
                return AdController.getInstance().show(adSdkConfig, adListener);
            } catch (Exception unused) {
            }
        }
        return false;
    }

    public final AdRequest findAdRequest(HashMap<String, String> hashMap) {
        // The lookup always asks for a merge, which only happens when the map has more than 5
        // entries.
        return getAdRequestOrNull(hashMap, true);
    }

    public void setBannerState(int i) {
        this.bannerState = i;
    }

    public void handleCommand(String str) {
    }

    /**
     * AssetBase keeps one instance per class, so every call returns the same holder that the
     * lifecycle and ad calls share.
     */
    public static AppContextHolder getInstance() {
        return (AppContextHolder) AssetBase.getInstance(AppContextHolder.class);
    }
}
