/*
 * Keeps one process-wide CacheStore and forwards lookups, writes, removals and clearing to it,
 * each guarded so nothing happens while the store is absent. init builds the store once:
 * buildCache applies the size limits and asks resolveCacheDir for a directory, which sits under
 * the external cache dir only when storage access and the device both allow it, and under the
 * internal cache dir otherwise. Until init has run, getCache and getEntry return null and
 * getString returns an empty string.
 */
package com.vivo.mobilead.cache4;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.mobilead.cache.CacheEntry;
import com.vivo.mobilead.cache.CacheRecord;
import com.vivo.mobilead.cache.CacheStore;
import com.vivo.mobilead.util.DeviceInfo;

import java.io.File;

import obfuscation.runtime.strings.codec.impl.CipherUtil;
import obfuscation.runtime.strings.codec.impl.StringDecoder2;

public class CacheManager {

    /**
     * Static, like cache, so the flag and the store are shared by every CacheManager, including
     * the one held by Holder.
     */
    private static boolean initialized;

    private static CacheStore cache;

    public static CacheManager getInstance() {
        return Holder.getInstance();
    }

    public static CacheStore getCache() {
        if (!initialized) {
            return null;
        }
        return cache;
    }

    /**
     * Only the first call builds the store, and later calls with other limits change nothing. The
     * flag is set before building, so if buildCache throws, cache stays null and no later call
     * retries.
     */
    public synchronized void init(Context context, int maxSize, int defaultLimit) {
        if (!initialized) {
            initialized = true;
            context.getApplicationContext();
            cache =
                    buildCache(context, maxSize, defaultLimit);
        }
    }


    public CacheRecord getEntry(String key) {
        if (cache != null) {
            return cache.getRecord(key);
        }
        return null;
    }

    public void remove(String url) {
        if (cache != null) {
            cache.remove(url);
        }
    }

    /**
     * A limit of zero or below is not passed on, leaving the builder's own value. For example,
     * maxSize 0 with defaultLimit 500 sets only the default limit, as a long.
     */
    private static CacheStore buildCache(Context context, int sizeLimit, int defaultLimit) {
        CacheStore.Builder cacheBuilder = new CacheStore.Builder(context);
        File cacheDir = resolveCacheDir(context);
        cacheBuilder = cacheBuilder.cacheDir(cacheDir);
        if (sizeLimit > 0) {
            cacheBuilder.maxCount(sizeLimit);
        }
        if (defaultLimit > 0) {
            cacheBuilder.defaultLimit((long) defaultLimit);
        }
        return cacheBuilder.build();
    }

    public void put(String resKey, CacheEntry cacheEntry) {
        if (cache != null && cacheEntry != null) {
            cache.put(resKey, cacheEntry);
        }
    }

    public String getString(String pos) {
        if (cache != null) {
            return cache.getString(pos, true);
        }
        return "";
    }

    public void clearAll() {
        if (cache != null) {
            cache.clearAll();
        }
    }

    public static class Holder {

        /**
         * Created when Holder is first loaded on the first getInstance call, and JVM class
         * initialization makes it a single instance without locking.
         */
        private final static CacheManager instance = new CacheManager();

        public static CacheManager getInstance() {
            return instance;
        }
    }

    private static File resolveCacheDir(Context context) {
        int api = Build.VERSION.SDK_INT;
        boolean hasPermission;
        // Before API 23, permissions are granted at install time, so both are treated as held.
        if (api < 23) {
            hasPermission = true;
        } else {
            hasPermission = context.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 72))
                    == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 237))
                    == PackageManager.PERMISSION_GRANTED;
        }
        boolean allowWriteSdcard;
        // From API 30 the two permissions are not consulted, and only all-files access decides.
        if (api >= 30) {
            allowWriteSdcard = Environment.isExternalStorageManager();
        } else {
            allowWriteSdcard = hasPermission;
        }
        boolean canWriteSdcard = allowWriteSdcard && DeviceInfo.getInstance().canUseExternalStorage();
        File cacheDir;
        // Any exception while building the path falls back to a directory under the internal cache
        // dir.
        try {
            if (canWriteSdcard) {
                cacheDir = new File(context.getExternalCacheDir(), CipherUtil.decode(new byte[]{}, 59));
            } else {
                cacheDir = new File(context.getCacheDir(), CipherUtil.decode(new byte[]{}, 140));
            }
        } catch (Exception e) {
            cacheDir =
                    new File(context.getCacheDir(), CipherUtil.decode(new byte[]{}, 41));
        }
        return cacheDir;
    }
}
