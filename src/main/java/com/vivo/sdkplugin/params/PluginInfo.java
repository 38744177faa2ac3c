/*
 * Holds plugin metadata as public string fields and converts it to and from a Map with string
 * keys. fillFromMap copies each non-empty value it finds onto the target and leaves a field
 * untouched when its key is missing or empty, while writeToMap puts only non-empty fields. Tags
 * travel through the map as one delimited string, split by splitTags on read and joined by
 * joinTags on write. resolveAppName and resolveDeeplink prefer values from the parent entry looked
 * up by parentId in PluginRegistry.
 */
package com.vivo.sdkplugin.params;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import ads.sdk.codec.util.util.StringDecoder2;
import ads.sdk.codec.util.util.StringDecoder3;

public class PluginInfo {
    public String id;
    public String parentId;
    public String downloadUrl;
    public String iconUrl;
    public String appName;
    public String deeplink;
    public String pkgName;
    public String md5;
    public String size;
    public String category;
    public String author;
    /**
     * Raw list expected to hold Strings; joinTags casts its elements to String, so any other
     * element type throws ClassCastException during iteration.
     */
    public ArrayList tags;
    public String extra;

    /**
     * Returns null for a null or empty list. Empty tags are skipped and the separator follows
     * every kept tag, including the last, so tags a and b give a, separator, b, separator.
     */
    private static String joinTags(ArrayList tags) {
        if (tags == null || tags.size() <= 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String tag : (ArrayList<String>) tags) {
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            builder.append(tag);
            builder.append(StringDecoder2.decode(new byte[]{}, 230));
        }
        return builder.toString();
    }

    /**
     * Returns null for empty input, otherwise a possibly empty list of the non-empty pieces, so
     * consecutive separators produce no blank tags; String.split treats the decoded separator as a
     * regular expression.
     */
    private static ArrayList splitTags(String tagString) {
        if (TextUtils.isEmpty(tagString)) {
            return null;
        }
        ArrayList tags = new ArrayList();
        String[] tagList = tagString.split(StringDecoder3.decode(new byte[]{}, 205));
        if (tagList != null && tagList.length > 0) {
            for (String tag : tagList) {
                if (!TextUtils.isEmpty(tag)) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    /**
     * Returns without touching pluginInfo when the map is null or empty; otherwise pluginInfo must
     * be non-null. Every value is cast to String, so a non-String value under any key read here
     * throws ClassCastException.
     */
    public static void fillFromMap(Map resultMap, PluginInfo pluginInfo) {
        if (resultMap == null || resultMap.size() <= 0) {
            return;
        }

        String id = (String) resultMap.get(StringDecoder2.decode(new byte[]{}, 173));
        if (!TextUtils.isEmpty(id)) {
            pluginInfo.setId(id);
        }

        String parentId = (String) resultMap.get(StringDecoder3.decode(new byte[]{}, 228));
        if (!TextUtils.isEmpty(parentId)) {
            pluginInfo.setParentId(parentId);
        }

        String downloadUrl = (String) resultMap.get(StringDecoder2.decode(new byte[]{}, 185));
        if (!TextUtils.isEmpty(downloadUrl)) {
            pluginInfo.setDownloadUrl(downloadUrl);
        }

        String iconUrl = (String) resultMap.get(StringDecoder3.decode(new byte[]{}, 23));
        if (!TextUtils.isEmpty(iconUrl)) {
            pluginInfo.setIconUrl(iconUrl);
        }

        String appName = (String) resultMap.get(StringDecoder2.decode(new byte[]{}, 19));
        if (!TextUtils.isEmpty(appName)) {
            pluginInfo.setAppName(appName);
        }

        String deeplink = (String) resultMap.get(StringDecoder3.decode(new byte[]{}, 144));
        if (!TextUtils.isEmpty(deeplink)) {
            pluginInfo.setDeeplink(deeplink);
        }

        String pkgName = (String) resultMap.get(StringDecoder3.decode(new byte[]{}, 6));
        if (!TextUtils.isEmpty(pkgName)) {
            pluginInfo.setPkgName(pkgName);
        }

        String md5 = (String) resultMap.get(StringDecoder2.decode(new byte[]{}, 125));
        if (!TextUtils.isEmpty(md5)) {
            pluginInfo.setMd5(md5);
        }

        String size = (String) resultMap.get(StringDecoder2.decode(new byte[]{}, 238));
        if (!TextUtils.isEmpty(size)) {
            pluginInfo.setSize(size);
        }

        String category = (String) resultMap.get(StringDecoder3.decode(new byte[]{}, 6));
        if (!TextUtils.isEmpty(category)) {
            pluginInfo.setCategory(category);
        }

        String author = (String) resultMap.get(StringDecoder2.decode(new byte[]{}, 122));
        if (!TextUtils.isEmpty(author)) {
            pluginInfo.setAuthor(author);
        }

        String tagStr = (String) resultMap.get(StringDecoder2.decode(new byte[]{}, 129));
        if (!TextUtils.isEmpty(tagStr)) {
            // Only a non-empty tag list replaces the current tags, so a value made only of
            // separators leaves the existing tags as they are.
            ArrayList tags = splitTags(tagStr);
            if (tags != null && tags.size() > 0) {
                pluginInfo.setTags(tags);
            }
        }

        String extra = (String) resultMap.get(StringDecoder3.decode(new byte[]{}, 156));
        if (!TextUtils.isEmpty(extra)) {
            pluginInfo.setExtra(extra);
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Uses the parent's appName when parentId resolves in PluginRegistry and that name is
     * non-empty, otherwise falls back to this object's appName; only one level up is checked.
     */
    public String resolveAppName() {
        if (!TextUtils.isEmpty(parentId)) {
            PluginInfo pi = PluginRegistry.getInstance().getPlugin(parentId);
            if (pi != null) {
                String name = pi.getAppName();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        }
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Walks up the parentId chain and returns the deeplink of the first ancestor whose parent is
     * not registered, even if that value is null; this object's own deeplink is used only when it
     * has no registered parent.
     */
    public String resolveDeeplink() {
        if (!TextUtils.isEmpty(parentId)) {
            PluginInfo pi = PluginRegistry.getInstance().getPlugin(parentId);
            if (pi != null) {
                return pi.resolveDeeplink();
            }
        }
        return this.deeplink;
    }

    public void setDeeplink(String deeplink) {
        // Unlike the other setters, a null or empty value is ignored, so an existing deeplink
        // cannot be cleared through this method.
        if (TextUtils.isEmpty(deeplink)) {
            return;
        }
        this.deeplink = deeplink;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setTags(ArrayList tags) {
        this.tags = tags;
    }

    /**
     * Writes only non-empty fields, so keys for absent fields keep whatever map already held
     * instead of being removed or set to null; map must be non-null.
     */
    public void writeToMap(Map map) {
        if (!TextUtils.isEmpty(this.id)) {
            map.put(StringDecoder3.decode(new byte[]{}, 56), this.id);
        }

        if (!TextUtils.isEmpty(this.parentId)) {
            map.put(StringDecoder3.decode(new byte[]{}, 114), this.parentId);
        }

        if (!TextUtils.isEmpty(this.downloadUrl)) {
            map.put(StringDecoder2.decode(new byte[]{}, 144), this.downloadUrl);
        }

        if (!TextUtils.isEmpty(this.iconUrl)) {
            map.put(StringDecoder2.decode(new byte[]{}, 124), this.iconUrl);
        }

        if (!TextUtils.isEmpty(this.appName)) {
            map.put(StringDecoder2.decode(new byte[]{}, 216), this.appName);
        }

        if (!TextUtils.isEmpty(this.deeplink)) {
            map.put(StringDecoder2.decode(new byte[]{}, 150), this.deeplink);
        }

        if (!TextUtils.isEmpty(this.pkgName)) {
            map.put(StringDecoder3.decode(new byte[]{}, 235), this.pkgName);
        }

        if (!TextUtils.isEmpty(this.md5)) {
            map.put(StringDecoder2.decode(new byte[]{}, 112), this.md5);
        }

        if (!TextUtils.isEmpty(this.size)) {
            map.put(StringDecoder2.decode(new byte[]{}, 185), this.size);
        }

        if (!TextUtils.isEmpty(this.category)) {
            map.put(StringDecoder2.decode(new byte[]{}, 46), this.category);
        }

        if (!TextUtils.isEmpty(this.author)) {
            map.put(StringDecoder3.decode(new byte[]{}, 182), this.author);
        }

        // joinTags returns null when there are no tags, and the empty check then skips the key.
        String tagStr = joinTags(this.tags);
        if (!TextUtils.isEmpty(tagStr)) {
            map.put(StringDecoder3.decode(new byte[]{}, 135), tagStr);
        }

        if (!TextUtils.isEmpty(this.extra)) {
            map.put(StringDecoder3.decode(new byte[]{}, 2), this.extra);
        }
    }
}
