/*
 * Holds cache and refresh settings parsed from a JSON string and can write them back out as a JSON
 * object. fromJson fills the fields from a JSONObject and falls back to fixed defaults when time
 * values are absent. The millisecond getters multiply the stored second counts by 1000. toJson
 * reads the fields directly, so the default frequency caps built by getFrequencyCaps appear in its
 * output only after that getter has been called.
 */
package com.mbridge.msdk.videocommon.cache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mbridge.msdk.videocommon.config.c;

import ads.guard.core.strings.decoder.StringDecoder;
import ads.guard.core.strings.decoder.StringDecoder2;

public class CacheConfig {

  /**
   * Stored in seconds and converted by getCacheExpireMillis; parsed JSON that omits it gets 43200,
   * which is 12 hours.
   */
  private long cacheExpireSeconds;
  private Map<String, Integer> frequencyCaps;
  private Map<String, c> campaigns;
  private long refreshIntervalSeconds;
  private long timeoutSeconds;
  private long reloadSeconds;
  private long retryIntervalSeconds;
  private long maxAgeSeconds;
  private String sourceId;
  /**
   * fromJson never sets this; it changes only through setLoadCount and is read only by toJson.
   */
  private int loadCount = 0;
  private String extraInfo = "";
  private String extraData = "";


  /**
   * 从 JSON 字符串解析配置
   *
   * @param jsonString JsonString
   * @return CacheConfig，字符串为空时返回 null；解析出错时返回已解析的部分
   */
  public static CacheConfig fromJson(String jsonString) {
    if (TextUtils.isEmpty(jsonString)) {
      return null;
    } else {
      CacheConfig cacheConfig = null;
      try {
        // The instance is created before parsing. If new JSONObject throws, the caller still gets
        // an object with all longs at 0, sourceId null and the extra strings empty, not the
        // optLong defaults below.
        cacheConfig = new CacheConfig();
        JSONObject json = new JSONObject(jsonString);
        JSONObject capsJson = json.optJSONObject(StringDecoder.decode(new byte[]{}, 113));
        cacheConfig.sourceId = json.optString(StringDecoder.decode(new byte[]{}, 224), "");
        cacheConfig.extraData = json.optString(StringDecoder.decode(new byte[]{}, 144), "");
        // An absent or empty caps object leaves frequencyCaps null, and getFrequencyCaps later
        // replaces that with three default entries.
        if (capsJson != null && capsJson.length() > 0) {
          Iterator<String> keys = capsJson.keys();
          Map<String, Integer> result = new HashMap();
          while (keys != null && keys.hasNext()) {
            String key = keys.next();
            // optInt returns 1000 when a value is missing or not numeric. For example, a value of
            // "abc" gives 1000, while "5" gives 5.
            int optInt = capsJson.optInt(key, 1000);
            // Entries with an empty key are dropped.
            if (!TextUtils.isEmpty(key)) {
              // 值为 0 时改用 1000
              result.put(key, !TextUtils.isEmpty(key) && optInt == 0 ? 1000 : optInt);
            }
          }
          cacheConfig.frequencyCaps = result;
        }
        // optJSONArray gives null when the key is absent or is not an array, and whatever c.a
        // returns for that becomes the campaign map.
        cacheConfig.campaigns = c.a(json.optJSONArray(StringDecoder.decode(new byte[]{}, 44)));
        // Defaults are in seconds: 43200 is 12 h, 5400 is 90 min, 3600 is 1 h for both timeout and
        // reload, and retry is 5.
        cacheConfig.cacheExpireSeconds = json.optLong(StringDecoder2.decode(new byte[]{}, 51), 43200L);
        cacheConfig.refreshIntervalSeconds = json.optLong(StringDecoder.decode(new byte[]{}, 85), 5400L);
        cacheConfig.timeoutSeconds = json.optLong(StringDecoder.decode(new byte[]{}, 138), 3600L);
        cacheConfig.reloadSeconds = json.optLong(StringDecoder.decode(new byte[]{}, 81), 3600L);
        cacheConfig.retryIntervalSeconds = json.optLong(StringDecoder.decode(new byte[]{}, 52), 5L);
        // No fallback is passed, so an absent value becomes 0.
        cacheConfig.maxAgeSeconds = json.optLong(StringDecoder.decode(new byte[]{}, 200));
        cacheConfig.extraInfo = json.optString(StringDecoder.decode(new byte[]{}, 7), "");
      } catch (Exception e) {
        // The exception is only printed, so fields set before the failure keep their parsed values
        // and the rest keep their initial values.
        e.printStackTrace();
      }
      return cacheConfig;
    }

  }

  public final String getExtraInfo() {
    return this.extraInfo;
  }

  public final void setLoadCount(int loadCount) {
    this.loadCount = loadCount;
  }

  public final void setCacheExpireSeconds(long seconds) {
    this.cacheExpireSeconds = seconds;
  }

  public final void setFrequencyCaps(Map<String, Integer> map) {
    this.frequencyCaps = map;
  }

  public final String getSourceId() {
    return this.sourceId;
  }

  public final void setRefreshIntervalSeconds(long seconds) {
    this.refreshIntervalSeconds = seconds;
  }

  public final void setCampaigns(Map<String, c> map) {
    this.campaigns = map;
  }

  public final String getExtraData() {
    return this.extraData;
  }

  public final void setTimeoutSeconds(long seconds) {
    this.timeoutSeconds = seconds;
  }

  /**
   * The multiplication uses long arithmetic. For example, the default 43200 s gives 43,200,000 ms.
   */
  public final long getCacheExpireMillis() {
    return this.cacheExpireSeconds * 1000;
  }

  public final void setReloadSeconds(long seconds) {
    this.reloadSeconds = seconds;
  }

  public final long getRefreshIntervalMillis() {
    return this.refreshIntervalSeconds * 1000;
  }

  public final void setRetryIntervalSeconds(long seconds) {
    this.retryIntervalSeconds = seconds;
  }

  public final long getTimeoutMillis() {
    return this.timeoutSeconds * 1000;
  }

  public final long getReloadSeconds() {
    return this.reloadSeconds;
  }

  public final long getRetryIntervalSeconds() {
    return this.retryIntervalSeconds;
  }

  public final long getMaxAgeSeconds() {
    return this.maxAgeSeconds;
  }

  // 未设置时填入默认值
  public final Map<String, Integer> getFrequencyCaps() {
    // The created map is stored in the field, so later calls and toJson all see this same mutable
    // map.
    if (this.frequencyCaps == null) {
      HashMap hashMap = new HashMap();
      this.frequencyCaps = hashMap;
      hashMap.put(StringDecoder.decode(new byte[]{}, 38), 1000);
      this.frequencyCaps.put(StringDecoder.decode(new byte[]{}, 16), 1000);
      this.frequencyCaps.put(StringDecoder2.decode(new byte[]{}, 231), 1000);
    }
    return this.frequencyCaps;
  }

  public final Map<String, c> getCampaigns() {
    return this.campaigns;
  }

  public final JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      Map<String, Integer> frequencyCapsMap = this.frequencyCaps;
      if (frequencyCapsMap != null && frequencyCapsMap.size() > 0) {
        // Caps and campaigns each have their own try block, so a failure in either one still lets
        // the scalar settings below be written.
        try {
          JSONObject frequencyCaps = new JSONObject();
          for (Map.Entry<String, Integer> entry : this.frequencyCaps.entrySet()) {
            frequencyCaps.put(entry.getKey(), entry.getValue().intValue());
          }
          json.put(StringDecoder.decode(new byte[]{}, 18), frequencyCaps);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      Map<String, c> campaignsMap = this.campaigns;
      if (campaignsMap != null && campaignsMap.size() > 0) {
        try {
          JSONArray campaignsArray = new JSONArray();
          for (Map.Entry<String, c> entry : this.campaigns.entrySet()) {
            JSONObject jsonObject = new JSONObject();
            String campaignId = entry.getKey();
            c cacheEntry = entry.getValue();
            // A null campaign value still adds an empty object, so the array keeps one element per
            // map entry.
            if (cacheEntry != null) {
              jsonObject.put(StringDecoder2.decode(new byte[]{}, 197), cacheEntry.a());
              jsonObject.put(StringDecoder.decode(new byte[]{}, 74), cacheEntry.b());
              jsonObject.put(StringDecoder2.decode(new byte[]{}, 94), campaignId);
            }
            campaignsArray.put(jsonObject);
          }
          json.put(StringDecoder2.decode(new byte[]{}, 87), campaignsArray);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // These scalars are written even when they are 0 or were never parsed.
      json.put(StringDecoder.decode(new byte[]{}, 70), this.cacheExpireSeconds);
      json.put(StringDecoder2.decode(new byte[]{}, 91), this.refreshIntervalSeconds);
      json.put(StringDecoder.decode(new byte[]{}, 41), this.timeoutSeconds);
      json.put(StringDecoder.decode(new byte[]{}, 197), this.reloadSeconds);
      json.put(StringDecoder.decode(new byte[]{}, 217), this.retryIntervalSeconds);
      json.put(StringDecoder2.decode(new byte[]{}, 255), this.maxAgeSeconds);
      json.put(StringDecoder2.decode(new byte[]{}, 249), this.extraInfo);
      json.put(StringDecoder.decode(new byte[]{}, 157), this.loadCount);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return json;
  }
}
