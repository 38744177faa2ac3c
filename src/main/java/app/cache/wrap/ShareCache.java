package app.cache.wrap;

import app.hook.AdSdkContext;
import ads.ui.overlay.ResourceTextCache;
import app.message.singleton.AssetBase;

// A wrapper class for ResourceTextCache
public class ShareCache extends AssetBase {

    public ResourceTextCache setCampaign = null;

    public ShareCache() {
        setCampaign = ResourceTextCache.getInstance (AdSdkContext.getInstance().getContext());
    }

    public static ShareCache getInstance() {
        return (ShareCache) getInstance(ShareCache.class);
    }

    //wrap around findEntry
    public String findEntry(String fname, boolean doSetLoc) {
        return setCampaign == null ? "" : setCampaign.findEntry(fname, doSetLoc);
    }

    //wrap around resolve
    public String resolve(String s) {
        return setCampaign == null ? "" : setCampaign.resolve(s);
    }

    //wrap around findInGroup
    public String findInGroup(String fname, String aGroup) {
        return setCampaign == null ? "" : setCampaign.findInGroup(fname, aGroup);
    }

    public String getString(String key) {
        return findEntry(key, true);
    }

    public String getString(String key, String group) {
        return findInGroup(key, group);
    }

    /** The entry called key (SocialManager's name for it). */
    public String get(String key) {
        return getString(key);
    }

    /** The entry called key: the name under which a part keeps its files. */
    public String getCacheKey(String key) {
        return getString(key);
    }
}
