package ads.core.agent.host;

import android.util.SparseArray;

import ad.nativeview.manager.NativeAdManager;
import ads.base.agent.AdContainer;
import ads.base.agent.AdRequest;
import ads.core.agent.model.AdSdkConfig;

/**
 * The hub's native ads: the loaded ones it keeps by request id, and their showing through the
 * native view dispatcher.
 */
public final class AdController {

    private static final AdController instance = new AdController();

    private final SparseArray<AdSdkConfig> cache = new SparseArray<>();
    private final NativeAdManager views = new NativeAdManager();

    public static AdController getInstance() {
        return instance;
    }

    public NativeAdManager getViews() {
        return views;
    }

    public boolean hasCache(AdRequest request) {
        return request != null && cache.get(request.getId()) != null;
    }

    public void putCache(int id, AdSdkConfig config) {
        cache.put(id, config);
        if (config != null) {
            views.putNativeData(id, config.getData());
        }
    }

    public AdSdkConfig getCache(int id) {
        return cache.get(id);
    }

    public void removeCache(int id) {
        cache.remove(id);
    }

    /** Loads the native ad that the parameter text names into the cache. */
    public void preload(String params) {
        AppContextHolder.getInstance().loadAd(params);
    }

    public boolean show(AdSdkConfig config, AdContainer container) {
        return config != null && showCached(config.getRequest(), container);
    }

    /** Shows the request's native ad in one of the dispatcher's views; false when none fits. */
    public boolean showCached(AdRequest request, AdContainer container) {
        if (request.getNativeData() == null) {
            request.onShowFailed("", "no native ad loaded");
            return false;
        }
        views.putNativeData(request.getId(), request.getNativeData());
        // the dispatcher compares the type under its own hidden names: the position's "dispatch"
        request.putParam(AdRequest.KEY_TYPE, request.getParam("dispatch"));
        return views.dispatchNativeAd(request, container);
    }

    public void closeCached(int id) {
        views.closeNativeAdById(id);
        removeCache(id);
    }
}
