/*
 * Keeps a process-wide, in-memory cache of response bodies so repeated requests can be answered
 * without the network. cacheResponse stores a body only the first time a key is seen, and only
 * when its code is in the cacheable set. getCachedResponse rebuilds the key from request params
 * and asks getValidEntry for an entry, then wraps the body as a status-200 HttpResponse. Entries
 * with code -1 skip the global lifetime and are timed against a per-setting lifetime instead;
 * other codes expire after cacheTimeMillis. Reads and writes of the map both synchronize on the
 * instance.
 */
package com.mbridge.msdk.foundation.same.net.cache;

import android.text.TextUtils;

import com.mbridge.msdk.config.ServerConfig;
import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.net.retry.HttpResponse2;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import ads.obfuscation.strings.codec.runtime.StringDecoder;
import ads.obfuscation.strings.codec.runtime.StringDecoder2;

public final class ResponseCache {
    private final String tag = StringDecoder2.decode(new byte[]{}, 65);
    /**
     * Lifetime in milliseconds for entries whose code is not -1; set once in the constructor.
     */
    private int cacheTimeMillis;
    /**
     * Codes eligible for caching: the config list when it is non-empty, otherwise the built-in
     * defaults below.
     */
    private ArrayList<Integer> errorCodes;
    private ConcurrentHashMap<String, CacheEntry> entries;

    private ResponseCache() {
        this.errorCodes = new ArrayList<>();
        this.entries = new ConcurrentHashMap<>();
        // The constructor runs once for the singleton, so the lifetime and code list reflect the
        // config at first use only; the default config is used when there is none for the resolved
        // app id.
        ServerConfig config = ConfigManager.getInstance().getConfig(SdkEnvironment.getInstance().resolveAppId());
        if (config == null) {
            config = ConfigManager.getInstance().getDefaultConfig();
        }
        // Config gives seconds, for example 600 becomes 600000 ms.
        this.cacheTimeMillis = (config.getResponseCacheSeconds() * 1000);
        if (config.getCacheableCodes() != null && config.getCacheableCodes().size() > 0) {
            this.errorCodes.addAll(config.getCacheableCodes());
        } else {
            this.errorCodes.addAll(Arrays.asList(new Integer[] {
                    -1,
                    -10,
                    -1201,
                    -1202,
                    -1203,
                    -1205,
                    -1206,
                    -1208,
                    -1301,
                    -1302,
                    -1305,
                    -1306,
                    -1307,
                    -1915,
                    10602,
                    10603,
                    10604,
                    10609,
                    10610,
                    10616 }));
        }
    }

    public static ResponseCache getInstance() {
        // The holder class is initialized on first call, which the JVM does exactly once even
        // under concurrent access.
        return InstanceHolder.getInstance();
    }

    public final HttpResponse getCachedResponse(RequestParams params) {
        String configId = (String) params.getParams().get(StringDecoder2.decode(new byte[]{}, 74));
        String idPart = (String) params.getParams().get(StringDecoder2.decode(new byte[]{}, 46));
        String settingId = (String) params.getParams().get(StringDecoder2.decode(new byte[]{}, 57));
        String typeParam = (String) params.getParams().get(StringDecoder2.decode(new byte[]{}, 25));
        String skip = (String) params.getParams().get(StringDecoder2.decode(new byte[]{}, 67));
        // Joins four params with separators; a missing param appears as the text "null" in the
        // key.
        String key = configId + StringDecoder.decode(new byte[]{}, 55) + idPart + StringDecoder2.decode(new byte[]{}, 235) + settingId + StringDecoder.decode(new byte[]{}, 167) + typeParam;
        CacheEntry entry = getValidEntry(key);
        if (entry != null && !TextUtils.isEmpty(entry.body)) {
            try {
                long whiteListMillis;
                // A code -1 entry is returned only when the skip param is empty, the type param is
                // a number other than 287 or 94, and the setting's cache seconds have not elapsed.
                // For example, with 60 seconds and an entry stored at time t, hits last until
                // t+60000 ms. With an empty type or type 287 or 94, null is returned and the entry
                // is kept.
                if (entry.code == -1) {
                    if (!TextUtils.isEmpty(skip)) return null;
                    if (typeParam != null && !TextUtils.isEmpty(typeParam)) {
                        // A non-numeric type throws here; the catch below logs it and the method
                        // returns null.
                        int typeCode = Integer.parseInt(typeParam);
                        if (typeCode != 287 && typeCode != 94) {
                            whiteListMillis = ConfigManager.getInstance().getSetting(configId, settingId).getCacheSeconds() * 1000;
                            if (System.currentTimeMillis() < whiteListMillis + entry.timestamp) {
                                return HttpResponse.create(new JSONObject(entry.body), new HttpResponse2(200, entry.body.getBytes(), null));
                            } else {
                                // Expired -1 entries must be removed here because getValidEntry
                                // never ages them out.
                                entries.remove(key);
                            }
                        }
                    }
                } else {
                    // Entries with other codes were already checked for age by getValidEntry.
                    return HttpResponse.create(new JSONObject(entry.body), new HttpResponse2(200, entry.body.getBytes(), null));
                }
            } catch (Exception e) {
                Logger2.d(StringDecoder2.decode(new byte[]{}, 101), e.getMessage());
            }
        }
        return null;
    }

    private CacheEntry getValidEntry(String key) {
        CacheEntry entry;
        CacheEntry entry2;
        synchronized (this) {
            if (this.entries.containsKey(key) && (entry = this.entries.get(key)) != null) {
                // entries with code -1 are not expired here
                if (entry.code == -1) {
                    return entry;
                } else {
                    // For example, with cacheTimeMillis 300000 and a timestamp of 1000, the entry
                    // expires once the clock passes 301000.
                    if (System.currentTimeMillis() > entry.timestamp + (long) this.cacheTimeMillis) {
                        this.entries.remove(key);
                        if (this.entries.size() > 0) {
                            Set<Map.Entry<String, CacheEntry>> entrys = this.entries.entrySet();
                            // The sweep removes every entry older than cacheTimeMillis, including
                            // -1 entries; ConcurrentHashMap allows removal while iterating.
                            for (Map.Entry<String, CacheEntry> end : entrys) {
                                entry2 = end.getValue();
                                if (System.currentTimeMillis() - entry2.timestamp > (long) this.cacheTimeMillis) {
                                    this.entries.remove(end.getKey());
                                }
                            }
                        }
                        return null;
                    } else {
                        entry2 = entry;
                    }
                }
            } else {
                return null;
            }
        }
        return entry2;
    }

    /**
     * First write wins, since an existing key is never refreshed. An empty body or a code outside
     * errorCodes is dropped. timeMillis becomes the timestamp that expiry compares against
     * System.currentTimeMillis.
     */
    public final void cacheResponse(String key, int code, String body, long timeMillis) {
        CacheEntry entry;
        synchronized (this) {
            if (!this.entries.containsKey(key)) {
                if (TextUtils.isEmpty(body)) return;
                if (errorCodes.contains(code)) {
                    entry = new CacheEntry(timeMillis, code, body);
                    entries.put(key, entry);
                }
            }
        }
    }

    public static final class InstanceHolder {
        private static final ResponseCache sInstance = new ResponseCache();

        public static ResponseCache getInstance() {
            return sInstance;
        }
    }

    /**
     * A cached body together with the code it was stored under and its store time in milliseconds.
     */
    public static final class CacheEntry {
        public long timestamp;
        public int code;
        public String body;

        public CacheEntry(long timestamp, int code, String body) {
            this.timestamp = timestamp;
            this.code = code;
            this.body = body;
        }
    }
}
