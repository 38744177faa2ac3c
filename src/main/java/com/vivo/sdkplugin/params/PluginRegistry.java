/*
 * Process-wide singleton that stores plugin entries in pluginMap keyed by id, and maps a package
 * name to the primary id in aliasMap. init must run with a Context before registerPlugin, which
 * reads the application package name and accepts a registration only when the given package equals
 * it. Lookups by alias go through aliasMap first and then pluginMap.
 */
package com.vivo.sdkplugin.params;

import android.content.Context;
import android.text.TextUtils;

import game.core.common.ui.util.Logger2;

import java.util.HashMap;

import ads.sdk.codec.util.util.StringDecoder2;
import ads.sdk.codec.util.util.StringDecoder3;

public class PluginRegistry {
    private static PluginRegistry instance;
    private Context context;
    private String hostPackage;
    private HashMap aliasMap = new HashMap();
    private HashMap pluginMap = new HashMap();

    private PluginRegistry() {
    }

    /**
     * Synchronized lazy creation gives a single instance even when the first calls come from
     * several threads.
     */
    public synchronized static PluginRegistry getInstance() {
        if (instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }

    public RequestParams getPlugin(String key) {
        RequestParams params = (RequestParams) pluginMap.get(key);
        return params;
    }

    public RequestParams getPluginByAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return null;
        }
        if (aliasMap.size() <= 0) {
            return null;
        }
        String key = (String) aliasMap.get(alias);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return (RequestParams) pluginMap.get(key);
    }

    public String getHostPackage() {
        return hostPackage;
    }

    public void setHostPackage(String hostPackage) {
        this.hostPackage = hostPackage;
    }

    public void init(Context context) {
        // Only the first call takes effect; storing getApplicationContext() instead of the
        // argument keeps the registry from referencing a shorter-lived context.
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    public void removePlugin(String key, int first) {
        // Only the alias entry is removed; the pluginMap entry stays reachable by id through
        // getPlugin.
        aliasMap.remove(key);
    }

    public void registerPlugin(String packageName, RequestParams params, RequestParams params1) {
        StringBuilder d = new StringBuilder();
        d.append(StringDecoder2.decode(new byte[]{}, 128)).append(packageName);
        d.append(StringDecoder2.decode(new byte[]{}, 76)).append(context.getPackageName());
        Logger2.log(StringDecoder3.decode(new byte[]{}, 188), d.toString());

        // Both params entries are stored by their ids, but the alias points only to params, so
        // getPluginByAlias never returns params1.
        if (context.getPackageName().equals(packageName)) {
            synchronized (pluginMap) {
                pluginMap.put(params.getId(), params);
                if (params1 != null) {
                    pluginMap.put(params1.getId(), params1);
                }
            }
            aliasMap.put(packageName, params.getId());
        }
    }
}
