/*
 * Holds one video unit's settings parsed from JSON, applies range clamps and fallback defaults,
 * and turns the settings back into JSON. Two static factories build instances: fromJson reads a
 * flat object, and fromJsonString reads a string whose top-level object supplies the offer id,
 * session id and expiry and whose array's first entry supplies the unit settings. Both factories
 * pass some values through private setters that clamp or fall back. Both also write shared static
 * state: the report URL goes into SdkEnvironment.valueCache, and fromJsonString also sets the
 * static lastTemplate and fills the static database helper. toJson writes most fields back out,
 * and the public getters and setters expose them without checks.
 */
package com.mbridge.msdk.videocommon.cache;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.videocommon.config.StrategyRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

import shield.runtime.text.codec.decoder.StringDecoder2;
import shield.runtime.text.codec.decoder.StringDecoder3;

/**
 * Field initializers and the constructor give the values an instance holds before parsing. The
 * parsers use their own defaults for absent keys, and these differ in places: loadMode starts at 0
 * but parses to 2 when absent, and retryInterval starts at -1 but parses to 2.
 */
public final class VideoUnitConfig {
   private String unitId;
   private int reqType = 1;
   /**
    * May be null. getCampaignIdQueue reads each rule's weight, and toJson writes each rule's
    * priority and weight.
    */
   private List<StrategyRule> campaignList;
   private int bufferSize = 1;
   private int cacheLimit = 1;
   private int timeoutSeconds = 1;
   private int maxRequests = 5;
   private int batchSize = 1;
   private int loadMode;
   private int showLimit = 3;
   private int preloadPercent = 80;
   private int maxSize = 100;
   /**
    * Stays 0 when the key is absent. fromJsonString reads it from the top-level object rather than
    * from the array entry, and toJson does not write it.
    */
   private long expireTime;
   private int maxTasks = 3;
   private int closeDelay = 0;
   private int priority = -1;
   private int fillFlag;
   private int retryCount = 0;
   private int adLimit = -1;
   private int retryInterval = -1;
   private int cacheVersion = -1;
   private int startPosition = 0;
   private int playCount = 0;
   private int ruleType = 1;
   private String bidToken = "";
   private int playMode = 1;
   private String fallbackUrl = "";
   private int autoPlay = 1;
   private int skipFlag = 0;
   private String reportUrl = "";
   private int pageCount = 10;
   private int orientation = 1;
   private String rewardInfo;
   private int thresholdSize;
   private int pollInterval;
   private int qualityPercent;
   private int switchFlag;
   private int duration = 60;
   private double scaleFactor;
   /**
    * Static, so all instances share one helper; fromJsonString fills it on first use.
    */
   private static DatabaseHelper dbHelper;
   /**
    * Null until a parse assigns it or setAllowedTypes is called; containsType treats null like an
    * empty list.
    */
   private ArrayList<Integer> allowedTypes;
   private String finalUrl;
   private int cacheDuration;
   private int totalCount;
   private String offerId;
   private String sessionId;
   private int skipTime;
   /**
    * Public and static, so every instance sees only the value from the latest fromJsonString call
    * that reached the entry's settings.
    */
   public static String lastTemplate;

   /**
    * Sets defaults for the fields that have no initializer at declaration. finalUrl starts from a
    * decoded constant, but setFinalUrl later falls back to fallbackUrl, not to this value.
    */
   public VideoUnitConfig() {
      this.finalUrl = StringDecoder3.decode(new byte[]{}, 39);
      this.sessionId = "";
      this.skipTime = 0;
      this.thresholdSize = 20;
      this.pollInterval = -1;
      this.qualityPercent = 70;
      this.switchFlag = 0;
      this.scaleFactor = 1.0D;
      this.totalCount = 1;
      this.cacheDuration = 60;
      this.offerId = "";
   }

   /**
    * Returns null only for a null argument. Every read sits in one try block, so an exception
    * partway through leaves the later fields at their constructor values and still returns the
    * instance. Unlike fromJsonString, this method never sets unitId, switchFlag or lastTemplate,
    * and it keeps maxTasks unclamped.
    */
   public static VideoUnitConfig fromJson(JSONObject json) {
      VideoUnitConfig config = null;
      if (json != null) {
         try {
            config = new VideoUnitConfig();
            // StrategyRule.parseList receives whatever optJSONArray returns, which is null when
            // the key is absent.
            config.campaignList = StrategyRule.parseList(json.optJSONArray(StringDecoder2.decode(new byte[]{}, 232)));
            // No fallback is given, so an absent key yields 0, not the field's initial 1.
            config.reqType = json.optInt(StringDecoder2.decode(new byte[]{}, 168));
            int value1 = json.optInt(StringDecoder3.decode(new byte[]{}, 99), 1);
            // Zero or negative values become 1: 0 gives 1, -4 gives 1, and 3 stays 3.
            config.bufferSize = value1 <= 0 ? 1 : value1;
            int value2 = json.optInt(StringDecoder2.decode(new byte[]{}, 121), 1);
            // Only negative values are replaced, so 0 is kept while -1 becomes 1.
            config.cacheLimit = value2 < 0 ? 1 : value2;
            config.timeoutSeconds = json.optInt(StringDecoder2.decode(new byte[]{}, 41), 5);
            config.maxRequests = json.optInt(StringDecoder3.decode(new byte[]{}, 163), 5);
            config.batchSize = json.optInt(StringDecoder2.decode(new byte[]{}, 65), 1);
            // An absent key gives 2 here, although the field itself starts at 0.
            config.loadMode = json.optInt(StringDecoder2.decode(new byte[]{}, 148), 2);
            config.showLimit = json.optInt(StringDecoder3.decode(new byte[]{}, 173), 3);
            config.preloadPercent = json.optInt(StringDecoder2.decode(new byte[]{}, 29), 80);
            config.maxSize = json.optInt(StringDecoder3.decode(new byte[]{}, 183), 100);
            // optLong without a fallback yields 0 when the key is absent.
            config.expireTime = json.optLong(StringDecoder2.decode(new byte[]{}, 219));
            config.playCount = json.optInt(StringDecoder2.decode(new byte[]{}, 183), 0);
            config.startPosition = json.optInt(StringDecoder2.decode(new byte[]{}, 94), 0);
            config.cacheVersion = json.optInt(StringDecoder3.decode(new byte[]{}, 112), -1);
            // An absent key gives 2, while a new instance starts at -1.
            config.retryInterval = json.optInt(StringDecoder2.decode(new byte[]{}, 87), 2);
            config.adLimit = json.optInt(StringDecoder3.decode(new byte[]{}, 71), -1);
            config.fillFlag = json.optInt(StringDecoder3.decode(new byte[]{}, 33), 1);
            config.priority = json.optInt(StringDecoder2.decode(new byte[]{}, 158), -1);
            config.retryCount = json.optInt(StringDecoder2.decode(new byte[]{}, 15), 0);
            config.closeDelay = json.optInt(StringDecoder2.decode(new byte[]{}, 11), 0);
            config.thresholdSize = json.optInt(StringDecoder3.decode(new byte[]{}, 54), 20);
            config.pollInterval = json.optInt(StringDecoder3.decode(new byte[]{}, 104), -1);
            config.scaleFactor = json.optDouble(StringDecoder2.decode(new byte[]{}, 207), 1.0D);
            config.qualityPercent = json.optInt(StringDecoder2.decode(new byte[]{}, 101), 70);
            JSONArray value3 = json.optJSONArray(StringDecoder3.decode(new byte[]{}, 102));
            ArrayList value4 = new ArrayList();

            // This has its own try block. If an element is not an integer, getInt throws, the
            // assignment below is skipped and allowedTypes keeps its earlier value (null on a new
            // instance), while later keys still get parsed. For example, [4, "x"] leaves it null,
            // and containsType then returns false for every type.
            try {
               if (value3 != null) {
                  for(int i = 0; i < value3.length(); ++i) {
                     value4.add(value3.getInt(i));
                  }
               } else {
                  // default types when none are configured
                  value4.add(4);
                  value4.add(6);
               }

               config.allowedTypes = value4;
            } catch (Exception exception) {
               exception.printStackTrace();
            }

            config.maxTasks = json.optInt(StringDecoder2.decode(new byte[]{}, 202), 3);
            int value5 = json.optInt(StringDecoder3.decode(new byte[]{}, 94), 1);
            // Only 1 or 2 are kept; 0, 3 and -1 all become 1.
            config.orientation = value5 <= 2 && value5 > 0 ? value5 : 1;
            config.rewardInfo = json.optString(StringDecoder2.decode(new byte[]{}, 253));
            config.pageCount = json.optInt(StringDecoder3.decode(new byte[]{}, 152), 10);
            config.duration = json.optInt(StringDecoder2.decode(new byte[]{}, 197), 60);
            config.setReportUrl(json.optString(StringDecoder3.decode(new byte[]{}, 139)));
            config.skipFlag = json.optInt(StringDecoder3.decode(new byte[]{}, 124), 0);
            config.autoPlay = json.optInt(StringDecoder3.decode(new byte[]{}, 98), 1);
            // fallbackUrl must be assigned before setFinalUrl runs, because setFinalUrl
            // substitutes it when the read value is empty. Swapping these steps would fall back to
            // the field's initial value instead.
            config.fallbackUrl = json.optString(StringDecoder3.decode(new byte[]{}, 5), "");
            // setPlayMode turns 0 or negative values into 1.
            config.setPlayMode(json.optInt(StringDecoder3.decode(new byte[]{}, 17), 1));
            config.bidToken = json.optString(StringDecoder3.decode(new byte[]{}, 233), "");
            config.ruleType = json.optInt(StringDecoder2.decode(new byte[]{}, 145), 1);
            config.setFinalUrl(json.optString(StringDecoder3.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 14)));
            config.totalCount = json.optInt(StringDecoder3.decode(new byte[]{}, 236), 1);
            config.cacheDuration = json.optInt(StringDecoder3.decode(new byte[]{}, 144), 60);
            config.offerId = json.optString(StringDecoder3.decode(new byte[]{}, 192), "");
            config.sessionId = json.optString(StringDecoder2.decode(new byte[]{}, 214), "");
         } catch (Exception exception) {
            exception.printStackTrace();
         }
      }

      return config;
   }

   // Parses the first entry of the config array; returns null when it has no unit id.
   public static VideoUnitConfig fromJsonString(String jsonString) {
      // The static helper is fetched with the app context on the first call, and again on any
      // later call while it is still null.
      if (dbHelper == null) {
         dbHelper = DatabaseHelper.getInstance(SdkEnvironment.getInstance().getAppContext());
      }

      VideoUnitConfig target = null;
      // Null or empty input skips parsing and returns null.
      if (!TextUtils.isEmpty(jsonString)) {
         try {
            JSONObject jSONObject = new JSONObject(jsonString);
            // The offer id, session id and expiry come from the top-level object, not from the
            // array entry.
            String offerId = jSONObject.optString(StringDecoder3.decode(new byte[]{}, 11), "");
            String sessionId = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 112), "");
            JSONArray configJSONArray = jSONObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 235));
            if (configJSONArray != null) {
               // Only index 0 is read, so later entries are ignored. optJSONObject gives null for
               // an empty array or a non-object entry, which leads to a null result.
               JSONObject object = configJSONArray.optJSONObject(0);
               if (object != null) {
                  String unitId = object.optString(StringDecoder3.decode(new byte[]{}, 111));
                  if (!TextUtils.isEmpty(unitId)) {
                     // From here on, an exception jumps past the return below into the catch, so
                     // the partly filled instance is returned rather than null.
                     target = new VideoUnitConfig();
                     target.offerId = offerId;
                     target.sessionId = sessionId;
                     JSONArray rulesArray = object.optJSONArray(StringDecoder2.decode(new byte[]{}, 11));
                     List<StrategyRule> strategyList = StrategyRule.parseList(rulesArray);
                     // unitId is set before setReportUrl runs further down, so the cache entry is
                     // keyed by this unit id.
                     target.unitId = unitId;
                     target.campaignList = strategyList;
                     // No fallback is given, so an absent key yields 0 here as in fromJson.
                     target.reqType = object.optInt(StringDecoder2.decode(new byte[]{}, 27));
                     int bufferSize = object.optInt(StringDecoder3.decode(new byte[]{}, 186), 1);
                     target.bufferSize = bufferSize <= 0 ? 1 : bufferSize;
                     int cacheLimit = object.optInt(StringDecoder2.decode(new byte[]{}, 160), 1);
                     target.cacheLimit = cacheLimit < 0 ? 1 : cacheLimit;
                     target.timeoutSeconds = object.optInt(StringDecoder2.decode(new byte[]{}, 39), 5);
                     target.maxRequests = object.optInt(StringDecoder2.decode(new byte[]{}, 83), 5);
                     target.batchSize = object.optInt(StringDecoder2.decode(new byte[]{}, 239), 1);
                     target.loadMode = object.optInt(StringDecoder3.decode(new byte[]{}, 220), 2);
                     target.showLimit = object.optInt(StringDecoder3.decode(new byte[]{}, 18), 3);
                     target.preloadPercent = object.optInt(StringDecoder3.decode(new byte[]{}, 199), 80);
                     target.maxSize = object.optInt(StringDecoder2.decode(new byte[]{}, 30), 100);
                     target.switchFlag = object.optInt(StringDecoder2.decode(new byte[]{}, 158), 0);
                     target.expireTime = jSONObject.optLong(StringDecoder3.decode(new byte[]{}, 185));
                     target.playCount = object.optInt(StringDecoder3.decode(new byte[]{}, 187), 0);
                     target.startPosition = object.optInt(StringDecoder3.decode(new byte[]{}, 14), 0);
                     target.cacheVersion = object.optInt(StringDecoder3.decode(new byte[]{}, 192), -1);
                     target.retryInterval = object.optInt(StringDecoder3.decode(new byte[]{}, 174), 2);
                     target.adLimit = object.optInt(StringDecoder3.decode(new byte[]{}, 134), -1);
                     target.fillFlag = object.optInt(StringDecoder2.decode(new byte[]{}, 123), 1);
                     target.priority = object.optInt(StringDecoder2.decode(new byte[]{}, 230), -1);
                     target.retryCount = object.optInt(StringDecoder2.decode(new byte[]{}, 215), 0);
                     target.closeDelay = object.optInt(StringDecoder2.decode(new byte[]{}, 134), 0);
                     target.thresholdSize = object.optInt(StringDecoder3.decode(new byte[]{}, 242), 20);
                     target.qualityPercent = object.optInt(StringDecoder2.decode(new byte[]{}, 51), 70);
                     target.pollInterval = object.optInt(StringDecoder2.decode(new byte[]{}, 176), -1);
                     target.scaleFactor = object.optDouble(StringDecoder2.decode(new byte[]{}, 64), 1.0D);
                     String templateData = object.optString(StringDecoder3.decode(new byte[]{}, 143));
                     // Written on every parse that gets this far, replacing the previous call's
                     // value. An absent key stores the empty string that optString returns.
                     lastTemplate = templateData;
                     JSONArray typesArray = object.optJSONArray(StringDecoder3.decode(new byte[]{}, 49));
                     ArrayList typeList = new ArrayList();

                     try {
                        if (typesArray != null) {
                           for(int i = 0; i < typesArray.length(); ++i) {
                              typeList.add(typesArray.getInt(i));
                           }
                        } else {
                           typeList.add(4);
                           typeList.add(6);
                        }

                        target.allowedTypes = typeList;
                     } catch (Exception exception) {
                        exception.printStackTrace();
                     }

                     // Absent or non-positive counts become 3: 0 gives 3, -2 gives 3, and 5 stays
                     // 5. fromJson stores the raw value instead.
                     int taskCount = object.optInt(StringDecoder2.decode(new byte[]{}, 233), 0);
                     target.maxTasks = taskCount <= 0 ? 3 : taskCount;
                     int orientationValue = object.optInt(StringDecoder3.decode(new byte[]{}, 93), 1);
                     target.orientation = orientationValue <= 2 && orientationValue > 0 ? orientationValue : 1;
                     target.rewardInfo = object.optString(StringDecoder2.decode(new byte[]{}, 214));
                     target.pageCount = object.optInt(StringDecoder2.decode(new byte[]{}, 99), 10);
                     target.duration = object.optInt(StringDecoder3.decode(new byte[]{}, 168), 60);
                     target.setReportUrl(object.optString(StringDecoder3.decode(new byte[]{}, 76)));
                     target.skipFlag = object.optInt(StringDecoder3.decode(new byte[]{}, 155), 0);
                     target.autoPlay = object.optInt(StringDecoder2.decode(new byte[]{}, 162), 1);
                     target.fallbackUrl = object.optString(StringDecoder3.decode(new byte[]{}, 38), "");
                     // setPlayMode clamps non-positive modes to 1, the same as in fromJson.
                     target.setPlayMode(object.optInt(StringDecoder3.decode(new byte[]{}, 245), 1));
                     target.bidToken = object.optString(StringDecoder3.decode(new byte[]{}, 17), "");
                     target.ruleType = object.optInt(StringDecoder2.decode(new byte[]{}, 162), 1);
                     // The same order rule as in fromJson applies: fallbackUrl is assigned above,
                     // so an empty value read here falls back to it.
                     target.setFinalUrl(object.optString(StringDecoder3.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 252)));
                     target.totalCount = object.optInt(StringDecoder2.decode(new byte[]{}, 133), 1);
                     target.cacheDuration = object.optInt(StringDecoder2.decode(new byte[]{}, 56), 60);
                     // Returning here skips the reset below, which only inputs without an array, a
                     // first entry or a unit id reach.
                     return target;
                  }
               }
            }

            target = null;
         } catch (Exception exception) {
            exception.printStackTrace();
         }
      }

      return target;
   }

   // Also stores the value in the shared cache keyed by unit id.
   private void setReportUrl(String url) {
      this.reportUrl = url;
      SdkEnvironment.valueCache.put(this.unitId, url);
   }

   private void setFinalUrl(String url) {
      // TextUtils.isEmpty is true for both null and "", so either one yields fallbackUrl; any
      // non-empty value is kept as is.
      this.finalUrl = TextUtils.isEmpty(url) ? this.fallbackUrl : url;
   }

   private void setPlayMode(int mode) {
      // Zero or negative modes become 1; 2 stays 2.
      this.playMode = mode <= 0 ? 1 : mode;
   }

   public final String getRewardInfo() {
      return this.rewardInfo;
   }

   public final int getMaxTasks() {
      return this.maxTasks;
   }

   /**
    * Builds a new queue holding each rule's weight in list order, so polling the queue never
    * changes campaignList. Returns null, not an empty queue, when the list is null or empty. If
    * getWeight throws, the queue built so far is returned.
    */
   public final Queue<Integer> getCampaignIdQueue() {
      Queue<Integer> result = null;

      try {
         List list = this.campaignList;
         if (list != null && this.campaignList.size() > 0) {
            result = new LinkedList<>();

            for(int i = 0; i < this.campaignList.size(); ++i) {
               result.add(this.campaignList.get(i).getWeight());
            }
         }
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return result;
   }

   public final int getTotalCount() {
      return this.totalCount;
   }

   public final int getCacheDuration() {
      return this.cacheDuration;
   }

   /**
    * Writes fields under fixed keys. Android's JSONObject.put drops the key when the value is
    * null, so an unset unitId or rewardInfo leaves no entry. expireTime, thresholdSize,
    * qualityPercent, switchFlag, sessionId and reportUrl are not written. skipTime is written,
    * although neither parser reads it.
    */
   public final JSONObject toJson() {
      JSONObject jSONObject = new JSONObject();

      try {
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 88), this.unitId);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 4), this.reqType);
         List list = this.campaignList;
         JSONArray jSONArray5;
         // The rules array is left out entirely when the list is null or empty. Each rule becomes
         // an object holding its priority and weight.
         if (list != null && this.campaignList.size() > 0) {
            JSONArray jSONArray = new JSONArray();
            Iterator ruleIterator = this.campaignList.iterator();

            while(ruleIterator.hasNext()) {
               StrategyRule rule = (StrategyRule)ruleIterator.next();
               JSONObject jSONObject2 = new JSONObject();
               jSONObject2.put(StringDecoder2.decode(new byte[]{}, 171), rule.getPriority());
               jSONObject2.put(StringDecoder3.decode(new byte[]{}, 54), rule.getWeight());
               jSONArray.put(jSONObject2);
            }

            jSONArray5 = jSONArray;
            jSONObject.put(StringDecoder3.decode(new byte[]{}, 75), jSONArray5);
         }

         jSONObject.put(StringDecoder2.decode(new byte[]{}, 44), this.bufferSize);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 10), this.cacheLimit);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 220), this.timeoutSeconds);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 192), this.maxRequests);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 107), this.batchSize);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 49), this.showLimit);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 69), this.preloadPercent);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 160), this.maxSize);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 103), this.loadMode);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 86), this.startPosition);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 2), this.cacheVersion);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 114), this.retryInterval);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 127), this.adLimit);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 20), this.playCount);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 145), this.fillFlag);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 31), this.priority);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 60), this.retryCount);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 167), this.closeDelay);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 123), this.pollInterval);
         // put with a double throws for NaN or infinite values, and the catch below then returns
         // the object as filled so far.
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 184), this.scaleFactor);
         // Unlike the rules, a non-null but empty type list is still written as an empty array; a
         // null list writes no key.
         jSONArray5 = new JSONArray();
         if (this.allowedTypes != null) {
            if (this.allowedTypes.size() > 0) {
               Iterator typeIterator = this.allowedTypes.iterator();

               while(typeIterator.hasNext()) {
                  Integer type = (Integer)typeIterator.next();
                  jSONArray5.put(type);
               }
            }

            jSONObject.put(StringDecoder2.decode(new byte[]{}, 141), jSONArray5);
         }

         jSONObject.put(StringDecoder3.decode(new byte[]{}, 166), this.maxTasks);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 180), this.orientation);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 200), this.rewardInfo);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 3), this.pageCount);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 134), this.duration);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 147), this.skipFlag);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 43), this.autoPlay);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 210), this.fallbackUrl);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 219), this.playMode);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 16), this.bidToken);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 57), this.ruleType);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 200), this.finalUrl);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 173), this.skipTime);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 143), this.totalCount);
         jSONObject.put(StringDecoder2.decode(new byte[]{}, 125), this.cacheDuration);
         jSONObject.put(StringDecoder3.decode(new byte[]{}, 76), this.offerId);
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return jSONObject;
   }

   public final int getQualityPercent() {
      return this.qualityPercent;
   }

   public final int getPageCount() {
      return this.pageCount;
   }

   public final void setPlayCount(int playCount) {
      this.playCount = playCount;
   }

   public final void setUnitId(String unitId) {
      this.unitId = unitId;
   }

   /**
    * Stores the caller's list itself, so later changes to that list show up in containsType and
    * toJson.
    */
   public final void setAllowedTypes(ArrayList<Integer> allowedTypes) {
      this.allowedTypes = allowedTypes;
   }

   /**
    * Stores the caller's list itself; getCampaignIdQueue and toJson read it on each call.
    */
   public final void setCampaignList(List<StrategyRule> campaignList) {
      this.campaignList = campaignList;
   }

   public final int getDuration() {
      return this.duration;
   }

   public final void setStartPosition(int startPosition) {
      this.startPosition = startPosition;
   }

   public final void setRewardInfo(String rewardInfo) {
      this.rewardInfo = rewardInfo;
   }

   public final int getPlayCount() {
      return this.playCount;
   }

   public final void setCacheVersion(int cacheVersion) {
      this.cacheVersion = cacheVersion;
   }

   public final int getStartPosition() {
      return this.startPosition;
   }

   public final void setRetryInterval(int retryInterval) {
      this.retryInterval = retryInterval;
   }

   public final int getCacheVersion() {
      return this.cacheVersion;
   }

   public final void setAdLimit(int adLimit) {
      this.adLimit = adLimit;
   }

   public final int getRetryInterval() {
      return this.retryInterval;
   }

   public final void setFillFlag(int fillFlag) {
      this.fillFlag = fillFlag;
   }

   public final int getAdLimit() {
      return this.adLimit;
   }

   public final void setLoadMode(int loadMode) {
      this.loadMode = loadMode;
   }

   public final int getPriority() {
      return this.priority;
   }

   public final void setShowLimit(int showLimit) {
      this.showLimit = showLimit;
   }

   public final int getCloseDelay() {
      return this.closeDelay;
   }

   public final void setPreloadPercent(int preloadPercent) {
      this.preloadPercent = preloadPercent;
   }

   public final String getOfferId() {
      return this.offerId;
   }

   public final void setMaxSize(int maxSize) {
      this.maxSize = maxSize;
   }

   public final String getReportUrl() {
      return this.reportUrl;
   }

   public final void setSwitchFlag(int switchFlag) {
      this.switchFlag = switchFlag;
   }

   public final String getSessionId() {
      return this.sessionId;
   }

   /**
    * Stores the value as given, without the parser's clamp, so 0 stays 0 here.
    */
   public final void setBufferSize(int bufferSize) {
      this.bufferSize = bufferSize;
   }

   public final int getPlayMode() {
      return this.playMode;
   }

   public final void setCacheLimit(int cacheLimit) {
      this.cacheLimit = cacheLimit;
   }

   public final String getFinalUrl() {
      return this.finalUrl;
   }

   public final void setTimeoutSeconds(int timeoutSeconds) {
      this.timeoutSeconds = timeoutSeconds;
   }

   public final int getThresholdSize() {
      return this.thresholdSize;
   }

   public final void setMaxRequests(int maxRequests) {
      this.maxRequests = maxRequests;
   }

   public final int getFillFlag() {
      return this.fillFlag;
   }

   public final void setBatchSize(int batchSize) {
      this.batchSize = batchSize;
   }

   public final int getLoadMode() {
      return this.loadMode;
   }

   public final void setReqType(int reqType) {
      this.reqType = reqType;
   }

   public final int getMaxSize() {
      return this.maxSize;
   }

   /**
    * No range check here, unlike the parsers, so setOrientation(3) keeps 3.
    */
   public final void setOrientation(int orientation) {
      this.orientation = orientation;
   }

   public final int getSwitchFlag() {
      return this.switchFlag;
   }

   /**
    * False for a null or empty list. The int is boxed, so contains compares by value: with the
    * default [4, 6], containsType(6) is true and containsType(5) is false.
    */
   public final boolean containsType(int type) {
      return this.allowedTypes != null && this.allowedTypes.size() > 0 ? this.allowedTypes.contains(type) : false;
   }

   public final int getBufferSize() {
      return this.bufferSize;
   }

   /**
    * No clamp here, so 0 is kept, whereas fromJsonString would turn 0 into 3.
    */
   public final void setMaxTasks(int maxTasks) {
      this.maxTasks = maxTasks;
   }

   public final int getCacheLimit() {
      return this.cacheLimit;
   }

   public final void setSkipTime(int skipTime) {
      this.skipTime = skipTime;
   }

   public final int getMaxRequests() {
      return this.maxRequests;
   }

   public final void setTotalCount(int totalCount) {
      this.totalCount = totalCount;
   }

   public final int getBatchSize() {
      return this.batchSize;
   }

   public final void setCacheDuration(int cacheDuration) {
      this.cacheDuration = cacheDuration;
   }

   /**
    * 0 when the key was absent, because optLong falls back to 0.
    */
   public final long getExpireTime() {
      return this.expireTime;
   }

   public final void setQualityPercent(int qualityPercent) {
      this.qualityPercent = qualityPercent;
   }

   /**
    * Returns the stored list itself, which may be null.
    */
   public final List<StrategyRule> getCampaignList() {
      return this.campaignList;
   }

   /**
    * 1 or 2 after either parser; setOrientation can store any value.
    */
   public final int getOrientation() {
      return this.orientation;
   }
}
