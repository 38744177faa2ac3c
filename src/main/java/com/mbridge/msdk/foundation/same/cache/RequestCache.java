/*
 * Holds process-wide static in-memory caches: per-key campaign record lists split by ad type,
 * per-unit stats grouped by sub type, short lists of recent strings, and a two-level string map.
 * The class has no instance state, so every method reads and writes the shared static fields, and
 * several of those fields stay null until a writer creates them. Campaign records enter through
 * addCampaign and leave as JSON text through campaignsToJson, and both pick their map through
 * getCampaignsByType. Stats are filled by recordStats, read by getUnitStats and dropped by
 * removeUnitStats. Recent values go through addRecentValue, peekRecentValue and popRecentValue,
 * and strings go through putString, queryCachedString and removeCachedString.
 */
package com.mbridge.msdk.foundation.same.cache;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.db.CampaignDatabase;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.entity.CachedValue;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.UnitStats;
import com.mbridge.msdk.foundation.same.record.CampaignRecord;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.StringDecoder2;
import ads.StringDecoder3;

public class RequestCache {
    public static Map<String, Long> lastTimes = new HashMap();
    /**
     * Maps unit id to sub type to stats; it stays null until recordStats or getUnitStats creates
     * it.
     */
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, UnitStats>> unitStats;
    /**
     * Maps a key to its recent strings in insertion order, with index 0 the oldest; it is created
     * by the first addRecentValue that passes its checks.
     */
    public static ConcurrentHashMap<String, CopyOnWriteArrayList<String>> recentValues;
    public static Map<String, List<CampaignRecord>> unitCampaigns = new HashMap();
    /**
     * Each per-type campaign map links a key to at most 20 records, oldest first, and
     * getCampaignsByType decides which map a type string uses.
     */
    public static Map<String, List<CampaignRecord>> videoCampaigns = new HashMap();
    public static Map<String, List<CampaignRecord>> htmlCampaigns = new HashMap();

    public static Map<String, List<CampaignRecord>> nativeCampaigns = new HashMap();
    public static Map<String, List<CampaignRecord>> rewardCampaigns = new HashMap();
    public static Map<String, List<CampaignRecord>> interstitialCampaigns = new HashMap();
    public static Map<String, List<CampaignRecord>> bannerCampaigns = new HashMap();
    public static Map<String, List<CampaignRecord>> splashCampaigns = new HashMap();

    /**
     * Maps sub type to group to value; it is created by the first putString call with three
     * non-empty arguments.
     */
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, String>> stringCache;
    private static final String logTag = StringDecoder3.decode(new byte[]{}, 242);


    /**
     * Builds a JSON array string with one object per stored record, oldest first, holding the
     * record's id and request-id notice under two fixed keys. An unknown type, an empty subClass
     * or a missing key gives "[]". If an exception hits mid-loop, the objects already appended are
     * still returned.
     */
    public static String campaignsToJson(String subClass, String tabType) {
        JSONArray array = new JSONArray();
        Map<String, List<CampaignRecord>> campaigns = null;
        // Without a type, use the first campaign map that knows this key
        if (TextUtils.isEmpty(tabType)) {
            if (videoCampaigns.containsKey(subClass)) {
                campaigns = videoCampaigns;
            } else if (htmlCampaigns.containsKey(subClass)) {
                campaigns = htmlCampaigns;
            } else if (nativeCampaigns.containsKey(subClass)) {
                campaigns = nativeCampaigns;
            } else if (rewardCampaigns.containsKey(subClass)) {
                campaigns = rewardCampaigns;
            } else if (interstitialCampaigns.containsKey(subClass)) {
                campaigns = interstitialCampaigns;
            } else if (bannerCampaigns.containsKey(subClass)) {
                campaigns = bannerCampaigns;
            } else if (splashCampaigns.containsKey(subClass)) {
                campaigns = splashCampaigns;
            }
        } else {
            // tabType is non-empty on this branch, so the equals calls in getCampaignsByType
            // receive a non-null string.
            campaigns = getCampaignsByType(tabType);
        }
        try {
            if (campaigns != null && StringUtils.isNotEmpty(subClass) && campaigns.containsKey(subClass)) {
                List<CampaignRecord> list = campaigns.get(subClass);

                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject obj = new JSONObject();
                        obj.put(StringDecoder2.decode(new byte[]{}, 28), list.get(i).getId());
                        obj.put(StringDecoder3.decode(new byte[]{}, 96), list.get(i).getRequestIdNotice());
                        array.put(obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array.toString();
    }

    /**
     * Returns the sub type map for a unit, or null. While unitStats is still null, the call
     * deletes database rows for the given name, creates the empty map and returns null. If the
     * database instance is null, unitStats stays null and the next call repeats this path.
     */
    public static ConcurrentHashMap<String, UnitStats> getUnitStats(String name) {
        if (unitStats == null) {
            CampaignDatabase database = CampaignDatabase.getInstance(DatabaseHelper.getInstance(SdkEnvironment.getInstance().getContext()));
            if (database != null) {
                database.delete(name, "");
                unitStats = new ConcurrentHashMap<String, ConcurrentHashMap<String, UnitStats>>();
            }
        } else if (unitStats.containsKey(name)) {
            return unitStats.get(name);
        }

        return null;
    }

    /**
     * Appends a record of the campaign's id and request-id notice to the list under name in the
     * map for the type. tabType must be non-null because getCampaignsByType calls equals on it
     * outside the try block. An unknown type, a null campaign or an empty id adds nothing.
     */
    public static void addCampaign(String name, CampaignEx cid, String tabType) {
        Map<String, List<CampaignRecord>> campaigns = getCampaignsByType(tabType);
        if (cid == null || campaigns == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(cid.getId())) {
                CampaignRecord campaignRecord = new CampaignRecord(cid.getId(), cid.getRequestIdNotice());
                if (campaigns.containsKey(name)) {
                    List<CampaignRecord> tempCampaignRecordList = campaigns.get(name);
                    // Keep at most 20 records, dropping the oldest
                    if (tempCampaignRecordList != null && tempCampaignRecordList.size() == 20) {
                        // Example: a list holding 20 records loses index 0 and then gains the new
                        // record, so it stays at 20.
                        tempCampaignRecordList.remove(0);
                    }
                    if (tempCampaignRecordList != null)
                        tempCampaignRecordList.add(campaignRecord);
                } else {
                    List<CampaignRecord> campaignRecordList = new ArrayList<CampaignRecord>();
                    campaignRecordList.add(campaignRecord);
                    campaigns.put(name, campaignRecordList);
                }

            }
        } catch (Throwable e) {
            Logger2.logException(logTag, e.getMessage(), e);
        }

    }


    /**
     * Appends value to the list for adType, then trims the front by size minus len. Example: with
     * len 3 and three stored values, a fourth add gives size 4 and rmNum 1, so index 0 is removed
     * and the three newest remain. An empty value or adType is ignored.
     */
    public static void addRecentValue(String adType, String value, int len) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (TextUtils.isEmpty(adType)) {
            return;
        }
        if (recentValues == null) {
            recentValues = new ConcurrentHashMap<String, CopyOnWriteArrayList<String>>();
        }
        try {
            CopyOnWriteArrayList<String> copyOnWriteArrayList;
            if (recentValues.containsKey(adType)) {
                copyOnWriteArrayList = recentValues.get(adType);
                copyOnWriteArrayList.add(value);
            } else {
                copyOnWriteArrayList = new CopyOnWriteArrayList<String>();
                copyOnWriteArrayList.add(value);
                recentValues.put(adType, copyOnWriteArrayList);
            }
            if (copyOnWriteArrayList != null) {
                int rmNum = copyOnWriteArrayList.size() - len;

                // A negative rmNum means the list is still below len, so nothing is removed.
                if (rmNum >= 0) {
                    for (int i = 0; i < rmNum; i++) {
                        copyOnWriteArrayList.remove(i);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logError(logTag, e.getMessage());
        }
    }

    /**
     * Stores value under subType and then group, replacing any earlier value for the same pair.
     * Any empty argument makes the call do nothing, so queryCachedString never returns a stored
     * empty value.
     */
    public static void putString(String subType, String group, String value) {
        if (TextUtils.isEmpty(subType)) {
            return;
        }
        if (TextUtils.isEmpty(group)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            if (stringCache == null) {
                stringCache = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();
            }
            ConcurrentHashMap<String, ConcurrentHashMap<String, String>> stringCache2;
            ConcurrentHashMap<String, String> groupMap;
            if (stringCache.containsKey(subType)) {
                ConcurrentHashMap<String, String> existingGroup = stringCache.get(subType);
                // When the sub type already has a group map, the value goes into it and the method
                // returns early; the other paths build a fresh map that is put under subType.
                if (existingGroup != null) {
                    existingGroup.put(group, value);
                    return;
                }
                groupMap = new ConcurrentHashMap<String, String>();
                groupMap.put(group, value);
                stringCache2 = stringCache;
            } else {
                groupMap = new ConcurrentHashMap<String, String>();
                groupMap.put(group, value);
                stringCache2 = stringCache;
            }
            stringCache2.put(subType, groupMap);
        } catch (Exception e) {
            Logger2.logError(logTag, e.getMessage());
        }
    }

    /**
     * Creates or updates stats for unitId and subType. A new entry starts its html list with html.
     * An existing entry has its three timestamps overwritten and html appended, so the list grows
     * with every call while the times reflect only the latest call.
     */
    public static void recordStats(String unitId, String subType, String html, long loadTS, long expiredTS, long renderTS) {
        if (unitStats == null) {
            unitStats = new ConcurrentHashMap<String, ConcurrentHashMap<String, UnitStats>>();
        }
        try {
            if (unitStats.containsKey(unitId)) {
                Map<String, UnitStats> existingSubType = unitStats.get(unitId);
                // A unit key mapped to null records nothing.
                if (existingSubType == null) {
                    return;
                }
                UnitStats existingStat = existingSubType.get(subType);
                if (existingStat == null) {
                    UnitStats tempUnitStats = new UnitStats();
                    List<String> htmlArray = new ArrayList<String>();
                    htmlArray.add(html);
                    tempUnitStats.setHtmlList(htmlArray);
                    tempUnitStats.setLoadTime(loadTS);
                    tempUnitStats.setExpireTime(expiredTS);
                    tempUnitStats.setRenderTime(renderTS);
                    existingSubType.put(subType, tempUnitStats);
                } else if (existingStat.getHtmlList() != null) {
                    existingStat.setLoadTime(loadTS);
                    existingStat.setExpireTime(expiredTS);
                    existingStat.setRenderTime(renderTS);
                    existingStat.getHtmlList().add(html);
                }
            } else {
                List<String> htmlArray = new ArrayList<String>();
                htmlArray.add(html);
                ConcurrentHashMap<String, UnitStats> subType2StatMap = new ConcurrentHashMap<String, UnitStats>();
                UnitStats tempUnitStats = new UnitStats();
                tempUnitStats.setHtmlList(htmlArray);
                tempUnitStats.setLoadTime(loadTS);
                tempUnitStats.setExpireTime(expiredTS);
                tempUnitStats.setRenderTime(renderTS);
                subType2StatMap.put(subType, tempUnitStats);
                unitStats.put(unitId, subType2StatMap);
            }
        } catch (Throwable e) {
            Logger2.logWarning(logTag, e.getMessage());
        }
    }

    /**
     * Removes the head, which is the oldest value, for the key. Nothing happens for an empty key,
     * an absent key or an empty list. Calling peekRecentValue and then this method consumes the
     * values in insertion order.
     */
    public static void popRecentValue(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        if ((recentValues != null) && recentValues.containsKey(unitId)) {
            CopyOnWriteArrayList<String> copyOnWriteArrayList = recentValues.get(unitId);
            if (copyOnWriteArrayList != null && copyOnWriteArrayList.size() > 0) {
                copyOnWriteArrayList.remove(0);
            }
        }
    }

    /**
     * An empty subType removes all stats for the unit. Otherwise only that sub type's entry is
     * removed, and the unit's map stays in place even if it becomes empty.
     */
    public static void removeUnitStats(String unitId, String subType) {
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        if ((unitStats != null) && unitStats.containsKey(unitId)) {
            if (TextUtils.isEmpty(subType)) {
                unitStats.remove(unitId);
            } else {
                Map<String, UnitStats> subType2Stat = unitStats.get(unitId);
                if (subType2Stat != null && subType2Stat.containsKey(subType)) {
                    subType2Stat.remove(subType);
                }
            }
        }
    }

    /**
     * Always returns a new CachedValue. Status is set to 1 and the value is filled only on a hit;
     * otherwise the object is returned as constructed.
     */
    public static CachedValue queryCachedString(String subType, String group) {
        CachedValue ret = new CachedValue();
        if (TextUtils.isEmpty(subType)) {
            return ret;
        }
        if (TextUtils.isEmpty(group)) {
            return ret;
        }
        try {
            if ((stringCache != null) && stringCache.containsKey(subType)) {
                ConcurrentHashMap<String, String> groupMap = stringCache.get(subType);
                if (groupMap != null && groupMap.containsKey(group)) {
                    ret.setStatus(1);
                    ret.setValue(groupMap.get(group));
                }
            }
        } catch (Exception e) {
            Logger2.logError(logTag, e.getMessage());
        }
        return ret;
    }

    /**
     * Returns the oldest value for the key without removing it, or "" for an empty key, an absent
     * key or an empty list.
     */
    public static String peekRecentValue(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return "";
        }
        String ret = "";
        if ((recentValues != null) && recentValues.containsKey(unitId)) {
            CopyOnWriteArrayList<String> copyOnWriteArrayList = recentValues.get(unitId);
            if (copyOnWriteArrayList != null && copyOnWriteArrayList.size() > 0) {
                ret = copyOnWriteArrayList.get(0);
            }
        }
        return ret;
    }

    // Maps an ad type to its campaign map, or null for an unknown type
    private static Map<String, List<CampaignRecord>> getCampaignsByType(String type) {
        // Checks type against seven fixed strings in turn, and the first equal one wins. A null
        // type throws NullPointerException from equals.
        Map<String, List<CampaignRecord>> campaigns;
        if (type.equals(StringDecoder2.decode(new byte[]{}, 102))) {
            campaigns = videoCampaigns;
        } else if (type.equals(StringDecoder3.decode(new byte[]{}, 83))) {
            campaigns = interstitialCampaigns;
        } else if (type.equals(StringDecoder2.decode(new byte[]{},
                209))) {
            campaigns = htmlCampaigns;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 128))) {
            campaigns = rewardCampaigns;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 185))) {
            campaigns = splashCampaigns;
        } else if (type.equals(StringDecoder3.decode(new byte[]{},
                129))) {
            campaigns = bannerCampaigns;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 136))) {
            campaigns = nativeCampaigns;
        } else {
            campaigns = null;
        }
        return campaigns;
    }

    /**
     * Removes only the group entry, so the sub type's map stays even when emptied and later
     * putString calls add to it.
     */
    public static void removeCachedString(String subType, String group) {
        if (TextUtils.isEmpty(subType)) {
            return;
        }
        if (TextUtils.isEmpty(group)) {
            return;
        }
        try {
            if ((stringCache != null) && stringCache.containsKey(subType)) {
                ConcurrentHashMap<String, String> groupMap = stringCache.get(subType);
                if (groupMap != null && groupMap.containsKey(group)) {
                    groupMap.remove(group);
                }
            }
        } catch (Exception e) {
            Logger2.logError(logTag, e.getMessage());
        }
    }
}
