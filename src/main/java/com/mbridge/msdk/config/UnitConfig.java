/*
 * Holds one unit's settings as a mutable bag of fields. It is filled either by parsing a JSON
 * string in fromJson or by one of the preset factories, and it is written back out by toJson.
 * Every JSON key is produced at run time by a StringDecoder2.timer or StringDecoder3.dbHelper
 * call, not written as a literal. Any field a path does not set keeps the default from its
 * declaration or the constructor. fromJson also records the unit id with its alias in
 * SdkEnvironment.valueCache.
 */
package com.mbridge.msdk.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import stringguard.runtime.core.decoder.impl.StringDecoder2;
import stringguard.runtime.core.decoder.impl.StringDecoder3;

public final class UnitConfig {
    /**
     * Stays null unless fromJson reads a non-empty array or a factory assigns a list; callers of
     * the getter must handle null.
     */
    private List<Integer> primaryIds;
    private List<Integer> secondaryIds;
    private String unitId;
    private String alias = "";
    private String subjectUrl = "";
    private String extra = "";
    private String description = "";
    /**
     * The declared defaults here match the fallbacks fromJson passes for the same values, so a
     * parsed config and a freshly built one agree when keys are missing.
     */
    private int refreshInterval = 60;
    private int retryLimit = 10;
    private int retryInterval = 60;
    private int maxWaitSeconds = 30;
    private int version = 1;
    private int mode;
    /**
     * Exposed through getWaitTime rather than a getter of its own name.
     */
    private int create;
    /**
     * Exposed through getLimit; the createSimple and createWithTimeout presets put -2 here and in
     * create.
     */
    private int maxSize;
    private int capacity;
    private int status = 1;
    private int timeoutMillis = 5000;
    private long lastUpdateTime;
    private int strategy;
    private int networkType;
    private String extraInfo;
    private int orderIndex;
    /**
     * Set only through setRetryCount and written by toJson; fromJson never reads it.
     */
    private int retryCount;
    private int groupIndex;
    private int retryMode;
    private long cacheDuration;
    private int switchFlag;
    private int slotIndex;
    private String serverUrl;
    private int reportLevel;
    private long sessionTtl;
    private long pollingInterval;
    private int bufferSize;
    private int priority;
    private int preloadSwitch;
    private String traceId;
    private int loadTimeout;
    /**
     * Like retryCount, set only through its setter and written by toJson.
     */
    private int displayIndex;
    /**
     * Kept to 1 or 2 by fromJson's range check; the declared default is 1.
     */
    private int sortMode = 1;

    public UnitConfig() {
        // Restates the same values fromJson falls back to when the matching keys are absent.
        this.bufferSize = 100;
        this.priority = 0;
    }

    // Returns null for empty input; on a parse error the partially filled config is returned.
    public static UnitConfig fromJson(String json) {
        UnitConfig unit = null;
        try {
            // A null string also takes this branch, since TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            // The object is created before parsing starts, so a malformed string that makes the
            // JSONObject constructor throw still yields a config holding only constructor defaults
            // and a null unitId.
            unit = new UnitConfig();
            final JSONObject obj = new JSONObject(json);
            unit.unitId = obj.optString(StringDecoder3.dbHelper(new byte[0], 17));
            unit.alias = obj.optString(StringDecoder3.dbHelper(new byte[0], 149));
            // The cache entry is written before the remaining keys are read, so it exists even if
            // a later step throws. A missing key makes optString return an empty string, and that
            // empty string becomes the cache key.
            SdkEnvironment.valueCache.put(unit.unitId, unit.alias);
            unit.subjectUrl = obj.optString(StringDecoder3.dbHelper(new byte[0], 124));
            final JSONArray arr1 = obj.optJSONArray(StringDecoder3.dbHelper(new byte[0], 33));
            // An absent or empty array leaves primaryIds null instead of an empty list.
            if (arr1 != null && arr1.length() > 0) {
                final List<Integer> ids = new ArrayList<Integer>();
                for (int i = 0; i < arr1.length(); ++i) {
                    // optInt turns an element that is not a number into 0 instead of failing, so a
                    // malformed entry becomes an id of 0.
                    ids.add(arr1.optInt(i));
                }
                unit.primaryIds = ids;
            }
            final JSONArray arr2 = obj.optJSONArray(StringDecoder2.timer(new byte[0], 18));
            if (arr2 != null && arr2.length() > 0) {
                final List<Integer> ids = new ArrayList<Integer>();
                for (int i = 0; i < arr2.length(); ++i) {
                    ids.add(arr2.optInt(i));
                }
                unit.secondaryIds = ids;
            }
            // Without a fallback argument, optInt yields 0 for a missing key.
            unit.mode = obj.optInt(StringDecoder3.dbHelper(new byte[0], 248));
            unit.create = obj.optInt(StringDecoder2.timer(new byte[0], 60));
            unit.maxSize = obj.optInt(StringDecoder3.dbHelper(new byte[0], 114));
            unit.capacity = obj.optInt(StringDecoder2.timer(new byte[0], 204));
            unit.status = obj.optInt(StringDecoder3.dbHelper(new byte[0], 16), 1);
            unit.timeoutMillis = obj.optInt(StringDecoder3.dbHelper(new byte[0], 106), 5000);
            unit.lastUpdateTime = obj.optLong(StringDecoder3.dbHelper(new byte[0], 173));
            // No fallback is passed, so a missing key sets version to 0 and replaces the field
            // default of 1.
            unit.version = obj.optInt(StringDecoder3.dbHelper(new byte[0], 111));
            unit.cacheDuration = obj.optLong(StringDecoder2.timer(new byte[0], 104), 3600L);
            unit.strategy = obj.optInt(StringDecoder3.dbHelper(new byte[0], 178), 0);
            unit.networkType = obj.optInt(StringDecoder2.timer(new byte[0], 5), 2);
            unit.serverUrl = obj.optString(StringDecoder3.dbHelper(new byte[0], 227));
            unit.reportLevel = obj.optInt(StringDecoder3.dbHelper(new byte[0], 82));
            unit.sessionTtl = obj.optLong(StringDecoder3.dbHelper(new byte[0], 216), 86400L);
            unit.pollingInterval = obj.optLong(StringDecoder3.dbHelper(new byte[0], 227), 300L);
            unit.bufferSize = obj.optInt(StringDecoder2.timer(new byte[0], 152), 100);
            unit.priority = obj.optInt(StringDecoder2.timer(new byte[0], 17), 0);
            unit.retryMode = obj.optInt(StringDecoder3.dbHelper(new byte[0], 133), 1);
            unit.preloadSwitch = obj.optInt(StringDecoder2.timer(new byte[0], 160), 0);
            unit.switchFlag = obj.optInt(StringDecoder3.dbHelper(new byte[0], 105), 1);
            unit.extraInfo = obj.optString(StringDecoder2.timer(new byte[0], 104), "");
            // A missing key gives -1 here, the only negative fallback in this method.
            unit.slotIndex = obj.optInt(StringDecoder2.timer(new byte[0], 162), -1);
            unit.groupIndex = obj.optInt(StringDecoder2.timer(new byte[0], 137), 0);
            unit.orderIndex = obj.optInt(StringDecoder2.timer(new byte[0], 207), 0);
            unit.maxWaitSeconds = obj.optInt(StringDecoder2.timer(new byte[0], 184), 30);
            unit.refreshInterval = obj.optInt(StringDecoder2.timer(new byte[0], 111), 60);
            unit.loadTimeout = obj.optInt(StringDecoder3.dbHelper(new byte[0], 41), 0);
            // Worked example: 2 is kept, 0 and 3 both become 1, and an absent key also gives 1.
            int sortMode = obj.optInt(StringDecoder3.dbHelper(new byte[0], 126), 1);
            // only 1 and 2 are valid, anything else falls back to 1
            if (sortMode > 2 || sortMode <= 0) {
                sortMode = 1;
            }
            unit.sortMode = sortMode;
            unit.description = obj.optString(StringDecoder2.timer(new byte[0], 142), "");
            unit.retryLimit = obj.optInt(StringDecoder2.timer(new byte[0], 180), 10);
            unit.retryInterval = obj.optInt(StringDecoder3.dbHelper(new byte[0], 242), 60);
            unit.extra = obj.optString(StringDecoder3.dbHelper(new byte[0], 177), "");
        } catch (Exception e) {
            // The exception is only printed. Parsing stops at the failing step, and the fields
            // before it keep their parsed values.
            e.printStackTrace();
        }
        return unit;
    }

    /**
     * Builds a fixed preset without any JSON. The primary list is [1] and the secondary list is
     * [8, 8], with the duplicate kept. Fields not assigned, such as status, timeoutMillis and
     * sortMode, keep their declared defaults.
     */
    public static UnitConfig createSimple(final String unitId) {
        final UnitConfig config = new UnitConfig();
        final List<Integer> ids1 = new ArrayList<Integer>();
        ids1.add(1);
        final List<Integer> ids2 = new ArrayList<Integer>();
        ids2.add(8);
        ids2.add(8);
        config.version = 1;
        config.unitId = unitId;
        config.primaryIds = ids1;
        config.secondaryIds = ids2;
        config.mode = 1;
        // getLimit and getWaitTime return these -2 values for this preset.
        config.maxSize = -2;
        config.create = -2;
        config.capacity = 5;
        config.cacheDuration = 3600L;
        config.networkType = 2;
        config.strategy = 1;
        config.bufferSize = 100;
        config.priority = 0;
        config.retryMode = 1;
        config.preloadSwitch = 0;
        config.refreshInterval = 60;
        config.retryLimit = 10;
        config.retryInterval = 60;
        return config;
    }

    public static UnitConfig create() {
        return new UnitConfig();
    }

    /**
     * Same base preset as createSimple, except the secondary list is [30] and strategy is 3. It
     * leaves the retry, refresh and buffer settings at their declared or constructor defaults.
     */
    public static UnitConfig createWithTimeout(final String unitId) {
        final UnitConfig config = new UnitConfig();
        try {
            final List<Integer> ids1 = new ArrayList<Integer>();
            ids1.add(1);
            config.primaryIds = ids1;
            final List<Integer> ids2 = new ArrayList<Integer>();
            ids2.add(30);
            config.secondaryIds = ids2;
            config.unitId = unitId;
            config.version = 1;
            config.mode = 1;
            config.maxSize = -2;
            config.create = -2;
            config.capacity = 5;
            config.cacheDuration = 3600L;
            config.networkType = 2;
            config.strategy = 3;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Sets strategy to 0, which is also the int default. Both id lists stay null, so callers of
     * getPrimaryIds and getSecondaryIds receive null.
     */
    public static UnitConfig createDisabled(final String unitId) {
        final UnitConfig config = create();
        config.unitId = unitId;
        config.strategy = 0;
        return config;
    }

    /**
     * Unlike the other presets, this sets maxSize and create to 1 and assigns no id lists.
     */
    public static UnitConfig createMinimal(final String unitId) {
        final UnitConfig config = new UnitConfig();
        try {
            config.unitId = unitId;
            config.version = 1;
            config.mode = 1;
            config.capacity = 5;
            config.maxSize = 1;
            config.create = 1;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public final String getAlias() {
        return this.alias;
    }

    public final void setRetryCount(final int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setUnitId(final String unitId) {
        this.unitId = unitId;
    }

    public final String getSubjectUrl() {
        return this.subjectUrl;
    }

    public final void setDisplayIndex(final int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public final int getRefreshInterval() {
        return this.refreshInterval;
    }

    public final void setStrategy(final int strategy) {
        this.strategy = strategy;
    }

    public final int getLoadTimeout() {
        return this.loadTimeout;
    }

    public final int getPreloadSwitch() {
        return this.preloadSwitch;
    }

    public final int getBufferSize() {
        return this.bufferSize;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setDescription(final String description) {
        this.description = description;
    }

    public final int getRetryMode() {
        return this.retryMode;
    }

    public final long getCacheDuration() {
        return this.cacheDuration;
    }

    public final int getStrategy() {
        return this.strategy;
    }

    public final int getNetworkType() {
        return this.networkType;
    }

    public final int getCapacity() {
        return this.capacity;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getTimeoutMillis() {
        return this.timeoutMillis;
    }

    /**
     * Returns the create field; fromJson and the presets fill it.
     */
    public final int getWaitTime() {
        return this.create;
    }

    /**
     * Returns the maxSize field; fromJson and the presets fill it.
     */
    public final int getLimit() {
        return this.maxSize;
    }

    /**
     * Returns the internal list itself, so changes made by a caller alter this config.
     */
    public final List<Integer> getPrimaryIds() {
        return this.primaryIds;
    }

    public final List<Integer> getSecondaryIds() {
        return this.secondaryIds;
    }

    /**
     * Builds a new JSONObject on each call. The two id arrays are written only when their lists
     * are non-empty, and every other field is written each time.
     */
    public final JSONObject toJson() {
        final JSONObject obj = new JSONObject();
        try {
            // An empty or null list adds no key, and a reader then finds the array absent.
            if (this.primaryIds != null && this.primaryIds.size() > 0) {
                final int size = this.primaryIds.size();
                final JSONArray arr = new JSONArray();
                for (int i = 0; i < size; ++i) {
                    arr.put(this.primaryIds.get(i));
                }
                obj.put(StringDecoder2.timer(new byte[0], 19), arr);
            }
            if (this.secondaryIds != null && this.secondaryIds.size() > 0) {
                final int size = this.secondaryIds.size();
                final JSONArray arr = new JSONArray();
                for (int i = 0; i < size; ++i) {
                    arr.put(this.secondaryIds.get(i));
                }
                obj.put(StringDecoder3.dbHelper(new byte[0], 16), arr);
            }
            obj.put(StringDecoder2.timer(new byte[0], 206), this.mode);
            obj.put(StringDecoder3.dbHelper(new byte[0], 29), this.create);
            obj.put(StringDecoder3.dbHelper(new byte[0], 235), this.maxSize);
            obj.put(StringDecoder3.dbHelper(new byte[0], 48), this.capacity);
            obj.put(StringDecoder3.dbHelper(new byte[0], 72), this.lastUpdateTime);
            obj.put(StringDecoder2.timer(new byte[0], 33), this.version);
            obj.put(StringDecoder3.dbHelper(new byte[0], 92), this.cacheDuration);
            obj.put(StringDecoder3.dbHelper(new byte[0], 170), this.strategy);
            obj.put(StringDecoder3.dbHelper(new byte[0], 53), this.networkType);
            // With org.json, putting a null value removes the key, so a null serverUrl, such as
            // one left by a preset, does not appear in the output.
            obj.put(StringDecoder2.timer(new byte[0], 124), this.serverUrl);
            obj.put(StringDecoder3.dbHelper(new byte[0], 84), this.reportLevel);
            obj.put(StringDecoder2.timer(new byte[0], 146), this.sessionTtl);
            obj.put(StringDecoder2.timer(new byte[0], 227), this.pollingInterval);
            obj.put(StringDecoder2.timer(new byte[0], 128), this.bufferSize);
            obj.put(StringDecoder3.dbHelper(new byte[0], 66), this.retryMode);
            obj.put(StringDecoder2.timer(new byte[0], 12), this.preloadSwitch);
            obj.put(StringDecoder2.timer(new byte[0], 101), this.switchFlag);
            // extraInfo is null for configs made by the factories, so as with serverUrl this key
            // is left out for them.
            obj.put(StringDecoder3.dbHelper(new byte[0], 221), this.extraInfo);
            obj.put(StringDecoder3.dbHelper(new byte[0], 229), this.slotIndex);
            obj.put(StringDecoder3.dbHelper(new byte[0], 85), this.groupIndex);
            obj.put(StringDecoder2.timer(new byte[0], 171), this.orderIndex);
            obj.put(StringDecoder2.timer(new byte[0], 120), this.loadTimeout);
            obj.put(StringDecoder3.dbHelper(new byte[0], 245), this.refreshInterval);
            obj.put(StringDecoder2.timer(new byte[0], 107), this.displayIndex);
            obj.put(StringDecoder3.dbHelper(new byte[0], 78), this.retryCount);
            obj.put(StringDecoder2.timer(new byte[0], 58), this.sortMode);
            // The unit id goes in near the end. If an earlier put throws, the catch below returns
            // the object without it.
            obj.put(StringDecoder2.timer(new byte[0], 196), this.unitId);
            obj.put(StringDecoder2.timer(new byte[0], 239), this.description);
            obj.put(StringDecoder3.dbHelper(new byte[0], 198), this.retryLimit);
            obj.put(StringDecoder3.dbHelper(new byte[0], 73), this.retryInterval);
            obj.put(StringDecoder3.dbHelper(new byte[0], 31), this.extra);
        }
        catch (Exception e) {
            // On failure the partly filled object is returned rather than null.
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public final String toString() {
        // Starts empty, so a null or empty primaryIds adds nothing to the output.
        String list = "";
        if (this.primaryIds != null && this.primaryIds.size() > 0) {
            final Iterator<Integer> iterator = this.primaryIds.iterator();
            while (iterator.hasNext()) {
                // Each id is followed by the decoded separator, so the joined text ends with a
                // trailing separator. For ids [1, 2] it is 1, separator, 2, separator.
                list = list + iterator.next() + StringDecoder3.dbHelper(new byte[0], 111);
            }
        }
        // Joins the version, unitId and traceId with decoded separators and appends the joined id
        // list last. traceId is read here and by no other shown method.
        return new StringBuilder(StringDecoder2.timer(new byte[0], 189)).append(this.version).append(StringDecoder3.dbHelper(new byte[0], 203)).append(this.unitId).append(StringDecoder3.dbHelper(new byte[0], 173)).append(this.traceId).append(list).toString();
    }

    /**
     * fromJson fills this with optLong and no fallback, so a missing key gives 0.
     */
    public final long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    /**
     * Reads 0 when fromJson met no version key, and 1 for the presets and the plain constructor.
     */
    public final int getVersion() {
        return this.version;
    }

    /**
     * Defaults to 10, both in the field and in fromJson's fallback.
     */
    public final int getRetryLimit() {
        return this.retryLimit;
    }

    /**
     * Defaults to 60, both in the field and in fromJson's fallback.
     */
    public final int getRetryInterval() {
        return this.retryInterval;
    }

    /**
     * Empty string unless fromJson found the key; never null for configs built here, since no
     * shown code assigns null to it.
     */
    public final String getExtra() {
        return this.extra;
    }
}
