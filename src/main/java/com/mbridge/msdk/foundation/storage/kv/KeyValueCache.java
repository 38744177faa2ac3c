/*
 * Stores typed key/value pairs through a single shared instance. It writes to FastKV when SDK init
 * reports it enabled, and otherwise to SharedPreferences. Each accessor takes the same steps: get
 * the app context and bail out without it, lazily build FastKV in the FAST_KV cache directory, use
 * FastKV if it exists, and otherwise lazily open a private SharedPreferences file. Both backends
 * are kept in fields and reused by later calls. Most errors are swallowed: reads return a default
 * and writes are dropped.
 */
package com.mbridge.msdk.foundation.storage.kv;

import android.content.Context;
import android.content.SharedPreferences;

import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.controller.SdkInitController;
import com.mbridge.msdk.foundation.same.layout.CacheManager;
import com.mbridge.msdk.foundation.same.layout.DirType;
import com.mbridge.msdk.foundation.tools.FastKV;
import com.mbridge.msdk.foundation.tools.Logger2;

import runtime.strings.internal.codec.decode.StringDecoder;
import runtime.strings.internal.codec.decode.StringDecoder2;

/**
 * 替代 SharePreference
 */
public class KeyValueCache {

    /**
     * Log tag for the debug messages in getLong and putLong.
     */
    public static final String TAG = StringDecoder2.decode(new byte[]{}, 172);
    private static KeyValueCache instance;
    /**
     * Read once in the constructor. When false, FastKV is never built and every call uses
     * SharedPreferences.
     */
    private final boolean useFastKv;
    /**
     * Built by the first accessor that runs. It stays null if building throws, and the next call
     * tries again.
     */
    public FastKV fastKV;
    /**
     * Opened by whichever accessor first needs the fallback. Each accessor passes its own decoded
     * file name, so the first one to run fixes the file that all later calls use.
     */
    public SharedPreferences sharedPreferences;

    private KeyValueCache() {
        useFastKv = SdkInitController.getInstance().isEnabled();
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static KeyValueCache getInstance() {
        synchronized (KeyValueCache.class) {
            if (instance == null) {
                instance = new KeyValueCache();
            }
            return instance;
        }
    }


    /**
     * Returns 0 when there is no context, when the key is absent, or on any failure, so a stored 0
     * cannot be told apart from a missing key.
     */
    public final Long getLong(String key) {
        try {
            Context context = SdkEnvironment.getInstance().getAppContext();
            if (context == null) {
                Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 121));
                return 0L;
            }
            // A failed build leaves fastKV null, so this call falls through to SharedPreferences
            // and the next call retries the build.
            if (useFastKv && (fastKV == null)) {
                try {
                    fastKV = new FastKV.Builder(CacheManager
                            .getDirPath(DirType.FAST_KV), StringDecoder.decode(new byte[]{}, 117))
                            .build();
                } catch (Exception e) {
                    fastKV = null;
                }
            }
            if (fastKV != null) {
                try {
                    // A FastKV read error returns 0 without trying SharedPreferences.
                    return fastKV.getLong(key, 0L);
                } catch (Exception ignored) {
                    return 0L;
                }
            }
            // FastKV 不可用时回退到 SharedPreferences
            if (sharedPreferences == null && context != null) {
                sharedPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 250), Context.MODE_PRIVATE);
            }
            // Reached only when FastKV is disabled or could not be built.
            return sharedPreferences.getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }


    /**
     * Writes to FastKV when it is available. A failed FastKV write is dropped and is not retried
     * in SharedPreferences.
     */
    public final void putInt(String key, int value) {
        try {
            Context context = SdkEnvironment.getInstance().getAppContext();
            if (context == null) {
                return;
            }

            if (useFastKv && (fastKV == null)) {
                try {
                    fastKV = new FastKV.Builder(CacheManager
                            .getDirPath(DirType.FAST_KV), StringDecoder.decode(new byte[]{}, 223))
                            .build();
                } catch (Exception e) {
                    fastKV = null;
                }
            }
            if (fastKV != null) {
                try {
                    fastKV.putInt(key, value);
                } catch (Exception ignored) {

                }
            } else {
                if (sharedPreferences == null && context != null) {
                    sharedPreferences = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 170), Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(key, value);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Follows the same path as putInt, except that a missing context is logged before returning.
     */
    public final void putLong(String key, long value) {
        try {
            Context context = SdkEnvironment.getInstance().getAppContext();
            if (context == null) {
                Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 234));
                return;
            }

            if (useFastKv && (fastKV == null)) {
                try {
                    fastKV = new FastKV.Builder(CacheManager
                            .getDirPath(DirType.FAST_KV), StringDecoder2.decode(new byte[]{}, 160))
                            .build();
                } catch (Exception e) {
                    fastKV = null;
                }
            }
            if (fastKV != null) {
                try {
                    fastKV.putLong(key, value);
                } catch (Exception ignored) {

                }
            } else {
                if (sharedPreferences == null && context != null) {
                    sharedPreferences = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 206), Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong(key, value);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Follows the same path as putInt; a value that fails to write is lost silently.
     */
    public final void putString(String key, String value) {
        try {
            Context context = SdkEnvironment.getInstance().getAppContext();
            if (context == null) {
                return;
            }
            if (useFastKv && (fastKV == null)) {
                try {
                    fastKV = new FastKV.Builder(CacheManager
                            .getDirPath(DirType.FAST_KV), StringDecoder.decode(new byte[]{}, 142))
                            .build();
                } catch (Exception e) {
                    fastKV = null;
                }
            }
            if (fastKV != null) {
                try {
                    fastKV.putString(key, value);
                } catch (Exception ignored) {

                }
            } else {
                if (sharedPreferences == null && context != null) {
                    sharedPreferences = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 205), Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(key, value);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns defaultValue when there is no context, the key is missing, or any error occurs.
     * Context is known to be non-null here, so the preferences are opened without checking it
     * again.
     */
    public final int getInt(String key, int defaultValue) {
        try {
            Context context = SdkEnvironment.getInstance().getAppContext();
            if (context == null) {
                return defaultValue;
            }
            if (useFastKv && (fastKV == null)) {
                try {
                    fastKV = new FastKV.Builder(CacheManager
                            .getDirPath(DirType.FAST_KV), StringDecoder2.decode(new byte[]{}, 247))
                            .build();
                } catch (Exception e) {
                    fastKV = null;
                }
            }
            if (fastKV != null) {
                try {
                    return fastKV.getInt(key, defaultValue);
                } catch (Exception e) {
                    return defaultValue;
                }
            }
            if (sharedPreferences == null) {
                sharedPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 40), Context.MODE_PRIVATE);
            }
            return sharedPreferences.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }


    /**
     * Returns null when there is no context or on an unexpected error. It returns an empty string
     * for a missing key or a FastKV read failure, so callers must handle both results.
     */
    public final String getString(String key) {
        try {
            Context context = SdkEnvironment.getInstance().getAppContext();
            if (context == null) {
                return null;
            }

            if (useFastKv && (fastKV == null)) {
                try {
                    fastKV = new FastKV.Builder(CacheManager
                            .getDirPath(DirType.FAST_KV),
                            StringDecoder.decode(new byte[]{}, 225))
                            .build();
                } catch (Exception e) {
                    fastKV = null;
                }

            }
            if (fastKV != null) {
                try {
                    // A missing key yields an empty string here, not null.
                    return fastKV.getString(key, "");
                } catch (Exception e) {
                    return "";
                }
            }
            if (sharedPreferences == null && context != null) {
                sharedPreferences = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 173), Context.MODE_PRIVATE);
            }
            return sharedPreferences.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Has no outer try. Exceptions from the context lookup or from SharedPreferences reach the
     * caller, while FastKV build and remove errors are swallowed.
     */
    public final void remove2(String key) {
        Context context = SdkEnvironment.getInstance().getAppContext();
        if (context == null) {
            return;
        }

        if (useFastKv && (fastKV == null)) {
            try {
                fastKV = new FastKV.Builder(CacheManager
                        .getDirPath(DirType.FAST_KV), StringDecoder.decode(new byte[]{}, 91))
                        .build();
            } catch (Exception e) {
                fastKV = null;
            }
        }
        if (fastKV != null) {
            try {
                fastKV.remove(key);
            } catch (Exception ignored) {

            }
        } else {
            if (sharedPreferences == null && context != null) {
                sharedPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 28), Context.MODE_PRIVATE);
            }
            // The removal is visible at once in memory and is written to disk in the background.
            sharedPreferences.edit().remove(key).apply();
        }
    }

}
