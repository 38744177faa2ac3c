/*
 * Loads interstitial campaigns for one unit and reports the outcome to a listener. loadAd first
 * purges expired cache entries and answers from cached campaigns when any remain; otherwise it
 * builds a request with app, unit, token, paging and cached-id parameters and sends it. The
 * response handler passes the unit to handleLoadedUnit, which filters the ads, advances the
 * per-unit page number kept in InterstitialManager, and then, on a background thread, writes MRAID
 * markup to files and saves campaigns to CampaignCache and frequency-cap rows to CampaignStore.
 * Results reach the listener only through a main-looper Handler, as message code 3 for success and
 * 4 for failure, with a String payload. pageSize is set in loadAd and read by filterAds and
 * handleLoadedUnit, so those depend on loadAd having run first.
 */
package com.mbridge.msdk.interstitial.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.ServerConfig;
import com.mbridge.msdk.config.UnitConfig;
import com.mbridge.msdk.config.js.JsFileManager;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.db.CampaignStore;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.entity.FrequencyCap;
import com.mbridge.msdk.foundation.same.SdkConstants;
import com.mbridge.msdk.foundation.same.cache.RequestCache;
import com.mbridge.msdk.foundation.same.layout.CacheManager;
import com.mbridge.msdk.foundation.same.layout.DirType;
import com.mbridge.msdk.foundation.same.net.HttpCallback;
import com.mbridge.msdk.foundation.same.net.cache.HeaderUtils;
import com.mbridge.msdk.foundation.same.net.request.BaseRequest;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.report.CampaignReporter;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.foundation.tools.SdkLogger;
import com.mbridge.msdk.foundation.tools.UrlUtils;
import com.mbridge.msdk.interstitial.storage.CampaignCache;
import com.mbridge.msdk.interstitial.controller.InterstitialManager;
import com.mbridge.msdk.interstitial.request.InterstitialRequest;
import com.mbridge.msdk.interstitial.request.InterstitialResponseHandler;
import com.safedk.android.internal.partials.MintegralFilesBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import protection.strings.runtime.codec.text.StringDecoder;
import protection.strings.runtime.codec.text.TextDecoder;

public final class InterstitialLoader {
   private Context context;
   private String unitId;
   private String placementId;
   private String token;
   /**
    * May be null; the handler checks it before every call, so results posted while no listener is
    * set are dropped.
    */
   private InterstitialManager.AdLoadCallback listener;
   /**
    * Selects request type 3 or 2 in loadAd and is passed back as the first argument of every
    * listener callback.
    */
   private boolean bidRequest;
   /**
    * Bound to the main looper, so listener callbacks run on the UI thread even when posted from
    * the worker thread started in handleLoadedUnit.
    */
   private Handler handler;
   /**
    * Never null after the constructor, because a missing unit config is replaced by a minimal one
    * built from the unit id.
    */
   private UnitConfig unitSetting;
   /**
    * Read from the shared page map at each request, advanced by pageSize after a successful
    * response, and wrapped to 0 once it passes the page count.
    */
   private int pageIndex;
   /**
    * Stays 0 until loadAd sets it to the unit limit or 1; with 0, filterAds examines no entries
    * and keeps nothing.
    */
   private int pageSize;

   public InterstitialLoader(Context context, String unitId, String placementId, String token, boolean bidRequest) {
      this.context = context;
      this.unitId = unitId;
      this.placementId = placementId;
      this.token = token;
      this.bidRequest = bidRequest;
      String appId = SdkEnvironment.getInstance().resolveAppId();
      this.unitSetting = ConfigManager.getInstance().getUnitConfig(appId, unitId);
      if (this.unitSetting == null) {
         this.unitSetting = UnitConfig.createMinimal(this.unitId);
      }

      // Code 3 carries a request id to onResult and code 4 an error text to onFailure; any other
      // code, or a payload that is not a String, is ignored.
      this.handler = new Handler(Looper.getMainLooper()) {
         @Override
         public final void handleMessage(Message message) {
            try {
               int what = message.what;
               switch(what) {
               case 3:
                  if(getListener(InterstitialLoader.this) != null && message.obj != null && message.obj instanceof String) {
                     getListener(InterstitialLoader.this).onResult(isBidRequestOf(InterstitialLoader.this), (String)message.obj);
                     return;
                  }
                  break;
               case 4:
                  if(getListener(InterstitialLoader.this) != null && message.obj != null && message.obj instanceof String) {
                     getListener(InterstitialLoader.this).onFailure(isBidRequestOf(InterstitialLoader.this), (String)message.obj);
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      };
   }

   /**
    * These static accessors let the anonymous callback and worker Runnable reach this loader's
    * private state and methods.
    */
   static InterstitialManager.AdLoadCallback getListener(InterstitialLoader loader) {
      return loader.listener;
   }

   static List cacheMraidFor(InterstitialLoader loader, List campaigns) {
      return loader.cacheMraid(campaigns);
   }

   public final void setListener(InterstitialManager.AdLoadCallback listener) {
      this.listener = listener;
   }

   /**
    * Walks the response in order and stops at the first of three bounds: the end of the list,
    * pageSize entries examined, or limit entries kept. Example: limit 2, pageSize 3 and five ads
    * where the second is rejected; indices 0, 1 and 2 are examined and ads 0 and 2 are kept. A
    * limit of 0 or less keeps nothing. On an exception the entries gathered so far are returned.
    */
   private List<CampaignEx> filterAds(List<CampaignEx> campaigns) {
      ArrayList<CampaignEx> result = new ArrayList<>();

      try {
         if(campaigns != null && campaigns.size() > 0) {
            int limit = this.unitSetting.getLimit();

            for(int index = 0; index < campaigns.size() && index < this.pageSize && result.size() < limit; ++index) {
               CampaignEx campaign = campaigns.get(index);
               // An ad with offer type 1 but no encoded video URL is rejected by nulling it, so
               // the next check skips it.
               if(campaign != null && campaign.getOfferType() == 1 && TextUtils.isEmpty(campaign.getVideoUrlEncode())) {
                  campaign = null;
               }

               // Only ads with an HTML URL or the MRAID flag, and an offer type other than 99, are
               // considered further.
               if(campaign != null && (!TextUtils.isEmpty(campaign.getHtmlUrl()) || campaign.isMraid()) && campaign.getOfferType() != 99) {
                  // Retarget ads are tagged with rtins type 1 when their package is installed on
                  // the device and 2 when it is not.
                  if(DensityUtils.isRetargetCampaign(campaign)) {
                     byte rtinsType;
                     if(DensityUtils.isAppInstalled(this.context, campaign.getPackageName())) {
                        rtinsType = 1;
                     } else {
                        rtinsType = 2;
                     }

                     campaign.setRtinsType(rtinsType);
                  }

                  // A non-retarget ad whose app is already installed is reported as filtered and
                  // dropped, unless its wtick is 1.
                  if(campaign.getWtick() != 1 && DensityUtils.isAppInstalled(this.context, campaign.getPackageName()) && !DensityUtils.isRetargetCampaign(campaign)) {
                     String currentUnitId = this.unitId;
                     DensityUtils.reportFilteredCampaign(currentUnitId, campaign, SdkConstants.FILTER_INSTALLED);
                  } else {
                     result.add(campaign);
                  }
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return result;
   }

   /**
    * Purges expired entries, then returns the first cached campaign that has an HTML URL or
    * non-empty MRAID content. It returns null for an empty unit id, an empty or unavailable cache,
    * no matching entry, or an exception.
    */
   public final CampaignEx getCachedAd() {
      try {
         if(!TextUtils.isEmpty(this.unitId)) {
            scheduleRequestTimeout();

            List<CampaignEx> campaigns = getCachedCampaigns();
            if(campaigns != null && campaigns.size() > 0) {
               for(int index = 0; index < campaigns.size(); ++index) {
                  CampaignEx campaign = campaigns.get(index);
                  if(campaign != null && (!TextUtils.isEmpty(campaign.getHtmlUrl()) || !TextUtils.isEmpty(campaign.getMraid()))) {
                     return campaign;
                  }
               }
               return null;
            } else {
               return null;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }

      return null;
   }

   public final boolean isBidRequest() {
      return this.bidRequest;
   }

   /**
    * Invalid state is never thrown; each precheck posts a failure message instead, and a wait time
    * of 0 or less stops the load before any request.
    */
   public final void loadAd() {
      String error;
      int requestType;
      if(this.context == null) {
         error = TextDecoder.decode(new byte[]{}, 166);
         this.sendFailMessage(error);
      } else if(TextUtils.isEmpty(this.unitId)) {
         error = TextDecoder.decode(new byte[]{}, 142);
         this.sendFailMessage(error);
      } else if(this.unitSetting == null) {
         error = StringDecoder.decode(new byte[]{}, 185);
         this.sendFailMessage(error);
      } else if(this.unitSetting.getWaitTime() <= 0) {
         error = TextDecoder.decode(new byte[]{}, 101);
         this.sendFailMessage(error);
      } else {
         // The purge runs before the cache is read, so expired entries cannot count as a cache
         // hit.
         this.scheduleRequestTimeout();

         List<CampaignEx> cachedCampaigns = this.getCachedCampaigns();
         // A cache hit reports success with the first cached campaign's request id and sends no
         // request; a null first entry gives an empty id.
         if(cachedCampaigns != null && cachedCampaigns.size() > 0) {
            CampaignEx firstCampaign = cachedCampaigns.get(0);
            String requestId;
            if(firstCampaign != null) {
               requestId = firstCampaign.getRequestId();
            } else {
               requestId = "";
            }

            this.sendSuccessMessage(requestId);
            return;
         }

         try {
            // These checks are repeated inside the try; each failure sets the error text and falls
            // through to the single sendFailMessage after the block.
            if(this.context == null) {
               error = StringDecoder.decode(new byte[]{}, 140);
            } else if(TextUtils.isEmpty(this.unitId)) {
               error = TextDecoder.decode(new byte[]{}, 120);
            } else {
               if(this.unitSetting != null) {
                  String appId = SdkEnvironment.getInstance().resolveAppId();
                  StringBuilder keyBuilder = new StringBuilder();
                  keyBuilder.append(SdkEnvironment.getInstance().resolveAppId());
                  keyBuilder.append(SdkEnvironment.getInstance().resolveUserId());
                  String key = keyBuilder.toString();
                  // The MD5 of the app id followed by the user id is sent as one request
                  // parameter.
                  String md5Value = SameMD5.getMD5(key);
                  // The type is sent as a string: "3" for a bid request, "2" otherwise.
                  if(this.bidRequest) {
                     requestType = 3;
                  } else {
                     requestType = 2;
                  }

                  // The page size is the unit limit when that is positive, otherwise 1; for
                  // example, limit 5 requests five ads per page.
                  this.pageSize = 1;
                  if(this.unitSetting.getLimit() > 0) {
                     this.pageSize = this.unitSetting.getLimit();
                  }

                  int waitTime = this.unitSetting.getWaitTime();
                  boolean hasWaitTime = waitTime > 0;
                  if(hasWaitTime) {
                     waitTime = this.unitSetting.getWaitTime();
                  } else {
                     waitTime = 1;
                  }

                  // The value named appName comes from RequestCache.campaignsToJson for this unit
                  // and is sent under the RequestParams.appName key.
                  String appName = RequestCache.campaignsToJson(this.unitId, StringDecoder.decode(new byte[]{}, 74));
                  // The page number is read afresh from the shared map on each request, so it
                  // reflects the previous response or any reset.
                  this.pageIndex = this.loadPageFrom();
                  // This is the session tag stored by the last successful response, or an empty
                  // string; it is sent under the RequestParams.appVersion key.
                  String version = this.getSessionId();
                  // An empty token is replaced with a decoded default before it is sent, and the
                  // replacement is kept for later loads.
                  if(TextUtils.isEmpty(this.token)) {
                     this.token = TextDecoder.decode(new byte[]{}, 160);
                  }

                  RequestParams params = new RequestParams();
                  HeaderUtils.put(params, StringDecoder.decode(new byte[]{}, 45), appId);
                  HeaderUtils.put(params, StringDecoder.decode(new byte[]{}, 209), this.unitId);
                  // The placement id is added only when it is non-empty.
                  if(!TextUtils.isEmpty(this.placementId)) {
                     HeaderUtils.put(params, MBridgeConstans.PLACEMENT_ID, this.placementId);
                  }

                  HeaderUtils.put(params, StringDecoder.decode(new byte[]{}, 78), md5Value);
                  HeaderUtils.put(params, TextDecoder.decode(new byte[]{}, 199), this.token);
                  StringBuilder typeExpression = new StringBuilder();
                  typeExpression.append(requestType);
                  HeaderUtils.put(params, StringDecoder.decode(new byte[]{}, 112), typeExpression.toString());
                  StringBuilder delayExpression = new StringBuilder();
                  delayExpression.append(waitTime);
                  HeaderUtils.put(params, StringDecoder.decode(new byte[]{}, 181), delayExpression.toString());
                  StringBuilder sizeExpression = new StringBuilder();
                  sizeExpression.append(this.pageSize);
                  HeaderUtils.put(params, StringDecoder.decode(new byte[]{}, 17), sizeExpression.toString());
                  HeaderUtils.put(params, StringDecoder.decode(new byte[]{}, 36), TextDecoder.decode(new byte[]{}, 60));
                  HeaderUtils.put(params, StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 186));
                  HeaderUtils.put(params, RequestParams.appName, appName);
                  // The JSON of already cached campaign ids is sent under the
                  // RequestParams.sdkVersion key, or an empty string when there are none.
                  HeaderUtils.put(params, RequestParams.sdkVersion, this.getCachedAdsJson());
                  HeaderUtils.put(params, TextDecoder.decode(new byte[]{}, 128), TextDecoder.decode(new byte[]{}, 113));
                  HeaderUtils.put(params, RequestParams.appVersion, version);
                  HeaderUtils.put(params, TextDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 253));
                  StringBuilder pageExpression = new StringBuilder();
                  pageExpression.append(this.pageIndex);
                  HeaderUtils.put(params, StringDecoder.decode(new byte[]{}, 95), pageExpression.toString());
                  // Extra per-unit JSON is added through addParam, and only when it is non-empty.
                  String jsonStr = DensityUtils.getRequestExtra(this.unitId);
                  if(!TextUtils.isEmpty(jsonStr)) {
                     params.addParam(TextDecoder.decode(new byte[]{}, 5), jsonStr);
                  }

                  BaseRequest request = new InterstitialRequest(this.context);
                  // Any exception thrown while handling a successful response is turned into a
                  // failure callback, and the page number is reset to 0.
                  HttpCallback callback = new InterstitialResponseHandler() {
                     @Override
                     public final void onSuccess(CampaignUnit unit) {
                        try {
                           InterstitialLoader.handleLoadedUnit(InterstitialLoader.this, unit);
                        } catch (Exception e) {
                           e.printStackTrace();
                           InterstitialLoader.notifyFailure(InterstitialLoader.this, StringDecoder.decode(new byte[]{}, 142));
                           InterstitialLoader.resetPageIndex(InterstitialLoader.this);
                        }

                     }

                     @Override
                     public final void onFailed(int code, String message) {
                        // A network failure forwards the server message as the error and resets
                        // the page number, so the next load starts from the first page.
                        SdkLogger.error(TextDecoder.decode(new byte[]{}, 48), message);
                        InterstitialLoader.notifyFailure(InterstitialLoader.this, message);
                        InterstitialLoader.resetPageIndex(InterstitialLoader.this);
                     }
                  };
                  callback.setUnitId(this.unitId);
                  callback.setPlacementId(this.placementId);
                  callback.setAdType(279);

                  request.choiceV3OrV5BySetting(1, params, callback, "");
                  return;
               }

               // Reached only when unitSetting is null; the error is posted after the block.
               error = TextDecoder.decode(new byte[]{}, 17);
            }

            this.sendFailMessage(error);
            return;
         } catch (Exception e) {
            e.printStackTrace();
            this.sendFailMessage(TextDecoder.decode(new byte[]{}, 125));
            this.resetPageIndex();
            return;
         }
      }

   }

   static boolean isBidRequestOf(InterstitialLoader loader) {
      return loader.bidRequest;
   }

   static void notifyFailure(InterstitialLoader loader, String message) {
      loader.sendFailMessage(message);
   }

   /**
    * Inserts a frequency-cap row, with zero show and click counts and the current time, for each
    * campaign whose id the store does not already hold. Existing rows are left untouched, so their
    * counts survive new responses. A null context or an empty list does nothing.
    */
   static void saveCampaigns(InterstitialLoader loader, List campaigns) {
      if(loader.context != null && campaigns != null && campaigns.size() != 0) {
         CampaignStore store = CampaignStore.getInstance(DatabaseHelper.getInstance(loader.context));

         for(int index = 0; index < campaigns.size(); ++index) {
            CampaignEx campaign = (CampaignEx)campaigns.get(index);
            if(campaign != null && store != null && !store.exists(campaign.getId())) {
               FrequencyCap frequencyCap = new FrequencyCap();
               frequencyCap.setId(campaign.getId());
               frequencyCap.setFca(campaign.getFca());
               frequencyCap.setFcb(campaign.getFcb());
               frequencyCap.setShowCount(0);
               frequencyCap.setClickCount(0);
               frequencyCap.setTimestamp(System.currentTimeMillis());
               store.insert(frequencyCap);
            }
         }

      }
   }

   /**
    * Posts code 3 with the request id; nothing is sent when the handler is null.
    */
   private void sendSuccessMessage(String requestId) {
      if(this.handler != null) {
         Message message = Message.obtain();
         message.obj = requestId;
         message.what = 3;
         this.handler.sendMessage(message);
      }
   }

   /**
    * Posts code 4 with the error text; a failure to post is only logged, so callers never see an
    * exception.
    */
   private void sendFailMessage(String error) {
      try {
         if(this.handler != null) {
            Message message = Message.obtain();
            message.obj = error;
            message.what = 4;
            this.handler.sendMessage(message);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * A null unit or an empty ad list is reported as a failure. Otherwise filtering, the session
    * tag and the page advance run on the calling thread, and file writing and storage run on a new
    * thread.
    */
   static void handleLoadedUnit(final InterstitialLoader loader, CampaignUnit unit) {
      if(unit != null && unit.getAds() != null && unit.getAds().size() > 0) {
         final ArrayList<CampaignEx> ads = unit.getAds();
         final List<CampaignEx> filtered = loader.filterAds(ads);
         if(unit != null) {
            String sessionId = unit.getSessionId();
            if(!TextUtils.isEmpty(sessionId)) {
               String logTag = StringDecoder.decode(new byte[]{}, 238);
               StringBuilder logMessage = new StringBuilder();
               logMessage.append(TextDecoder.decode(new byte[]{}, 110));
               logMessage.append(sessionId);
               SdkLogger.debug(logTag, logMessage.toString());
               // The session id is kept globally in InterstitialManager.tag, and getSessionId
               // sends it with the next request for any unit.
               InterstitialManager.tag = sessionId;
            }
         }

         try {
            // Example: page count 20, pageIndex 15 and pageSize 5 give 20, which is kept; the next
            // response gives 25, which exceeds 20 and wraps to 0. With no known page count (1),
            // any advance past 1 wraps to 0.
            loader.pageIndex += loader.pageSize;
            int pageCount = loader.getPageCount();
            if(loader.pageIndex > pageCount) {
               loader.pageIndex = 0;
            }

            // The new page number is stored per unit for the next loadAd to read.
            if(!TextUtils.isEmpty(loader.unitId)) {
               InterstitialManager.putPageNumber(loader.unitId, loader.pageIndex);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Caching and database work run off the calling thread; results still reach the listener
         // on the main thread through the handler.
         Thread worker = new Thread(new Runnable() {
            @Override
            public final void run() {
               List<CampaignEx> result = filtered;
               if(result != null && result.size() > 0) {
                  String currentUnitId = InterstitialLoader.getUnitId(loader);
                  // cacheMraid can drop MRAID ads whose file cannot be read, so only the ads it
                  // returns are saved to the cache.
                  List cachedCampaigns = InterstitialLoader.cacheMraidFor(loader, filtered);
                  if(CampaignCache.getInstance() != null) {
                     CampaignCache cache = CampaignCache.getInstance();
                     try {
                        if(!TextUtils.isEmpty(currentUnitId) && cachedCampaigns != null && cachedCampaigns.size() > 0) {
                           for(CampaignEx campaign : (List<CampaignEx>)cachedCampaigns) {
                              cache.saveCampaign(campaign, currentUnitId);
                           }
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }

                  // The request id comes from the first filtered ad, so success is posted even
                  // when cacheMraid dropped entries.
                  CampaignEx firstCampaign = filtered.get(0);
                  String requestId;
                  if(firstCampaign != null) {
                     requestId = firstCampaign.getRequestId();
                  } else {
                     requestId = "";
                  }

                  InterstitialLoader.notifySuccess(loader, requestId);
               } else {
                  // A failure is posted when filtering left no ads.
                  InterstitialLoader.notifyFailure(loader, StringDecoder.decode(new byte[]{}, 155));
               }

               // The store is cleaned up, and then frequency rows are added for every ad in the
               // raw response, not only the filtered ones.
               CampaignStore.getInstance(DatabaseHelper.getInstance(InterstitialLoader.getContext(loader))).cleanUp();
               if(ads != null && ads.size() > 0) {
                  InterstitialLoader.saveCampaigns(loader, ads);
               }

            }
         });
         worker.start();
      } else {
         loader.sendFailMessage(TextDecoder.decode(new byte[]{}, 166));
      }
   }

   static void notifySuccess(InterstitialLoader loader, String requestId) {
      loader.sendSuccessMessage(requestId);
   }

   /**
    * An ad without the MRAID flag or without markup passes through unchanged. For the others, the
    * markup is written to a file in the MRAID_HTML directory, named after the MD5 of the
    * normalized markup plus a suffix. When a JS file path is configured, a block containing that
    * path is placed before the markup. The ad's MRAID value is then replaced by the file's
    * absolute path, and both success and failure are reported through CampaignReporter.
    */
   private List<CampaignEx> cacheMraid(List<CampaignEx> campaigns) {
      ArrayList<CampaignEx> result = new ArrayList<>(campaigns.size());

      for(CampaignEx campaign : campaigns) {
         if(campaign.isMraid() && !TextUtils.isEmpty(campaign.getMraid())) {
            FileOutputStream stream = null;

            try {
               try {
                  String dirPath = CacheManager.getDirPath(DirType.MRAID_HTML);
                  StringBuilder fileName = new StringBuilder();
                  String md5 = SameMD5.getMD5(UrlUtils.normalize(campaign.getMraid()));
                  // An empty hash falls back to the current time in milliseconds as the file name.
                  if(TextUtils.isEmpty(md5)) {
                     md5 = String.valueOf(System.currentTimeMillis());
                  }

                  fileName.append(md5);
                  fileName.append(TextDecoder.decode(new byte[]{}, 140));
                  File htmlFile = new File(dirPath, fileName.toString());
                  stream = MintegralFilesBridge.fileOutputStreamCtor(htmlFile);
                  StringBuilder html = new StringBuilder();
                  String mBridgeJSFilePath = JsFileManager.getInstance().getJsFilePath();
                  if(!TextUtils.isEmpty(mBridgeJSFilePath)) {
                     html.append(TextDecoder.decode(new byte[]{}, 57));
                     html.append(mBridgeJSFilePath);
                     html.append(TextDecoder.decode(new byte[]{}, 131));
                  }

                  html.append(campaign.getMraid());
                  // The markup is encoded with the platform default charset.
                  stream.write(html.toString().getBytes());
                  stream.flush();
                  campaign.setMraid(htmlFile.getAbsolutePath());
                  CampaignReporter.reportMraidCache(campaign, "", this.unitId, TextDecoder.decode(new byte[]{}, 193));
               } catch (Exception e) {
                  e.printStackTrace();
                  // Clearing the MRAID value on a write failure makes the readability check below
                  // fail, so the ad is dropped.
                  campaign.setMraid("");
                  CampaignReporter.reportMraidCache(campaign, e.getMessage(), this.unitId, StringDecoder.decode(new byte[]{}, 229));
               }
            } finally {
               if(stream != null) {
                  try {
                     stream.close();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

            }

            // An ad whose file is missing, not a regular file or unreadable posts a failure
            // message and is left out of the result. That failure can reach the listener alongside
            // a later success for the same load.
            File savedFile = new File(campaign.getMraid());
            if(!savedFile.exists() || !savedFile.isFile() || !savedFile.canRead()) {
               this.sendFailMessage(TextDecoder.decode(new byte[]{}, 154));
               continue;
            }
         }

         result.add(campaign);
      }

      return result;
   }

   static void resetPageIndex(InterstitialLoader loader) {
      loader.resetPageIndex();
   }

   static Context getContext(InterstitialLoader loader) {
      return loader.context;
   }

   static String getUnitId(InterstitialLoader loader) {
      return loader.unitId;
   }

   /**
    * Returns the JSON of cached campaign ids for this unit. An empty id array, a null array or any
    * exception leaves an empty string.
    */
   private String getCachedAdsJson() {
      String json = "";

      try {
         JSONArray ids = DensityUtils.getCachedCampaignIds(this.context, this.unitId);
         if(ids.length() > 0) {
            json = DensityUtils.toJsonString(ids);
         }

         String prefix = StringDecoder.decode(new byte[]{}, 216);
         StringBuilder logMessage = new StringBuilder();
         logMessage.append(prefix);
         logMessage.append(json);
         SdkLogger.debug(StringDecoder.decode(new byte[]{}, 19), logMessage.toString());
      } catch (Exception e) {
         e.printStackTrace();
      }

      return json;
   }

   /**
    * Returns the global session tag, or an empty string when none is set.
    */
   private String getSessionId() {
      try {
         if(!TextUtils.isEmpty(InterstitialManager.tag)) {
            return InterstitialManager.tag;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return "";
   }

   /**
    * Returns the total page count stored for this unit when it is positive, and 1 otherwise,
    * including when the unit has no entry or an exception occurs.
    */
   private int getPageCount() {
      int pages;
      try {
         pages = -1;
         Map pageMap = InterstitialManager.totalPages;
         if(!TextUtils.isEmpty(this.unitId) && pageMap != null && pageMap.containsKey(this.unitId)) {
            pages = ((Integer)pageMap.get(this.unitId)).intValue();
         }

         if(pages > 0) {
            return pages;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return 1;
      }

      return 1;
   }

   /**
    * Returns the stored page number for this unit, reset to 0 when it is past the page count. For
    * example, a stored 7 with a page count of 5 gives 0. An exception also gives 0.
    */
   private int loadPageFrom() {
      int page;
      try {
         page = 0;
         if(!TextUtils.isEmpty(this.unitId)) {
            page = InterstitialManager.getPageNumber(this.unitId);
         }

         if(page > this.getPageCount()) {
            page = 0;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return 0;
      }

      try {
         String prefix = TextDecoder.decode(new byte[]{}, 215);
         StringBuilder logMessage = new StringBuilder();
         logMessage.append(prefix);
         logMessage.append(page);
         SdkLogger.debug(TextDecoder.decode(new byte[]{}, 77), logMessage.toString());
         return page;
      } catch (Exception e) {
         e.printStackTrace();
      }

      return page;
   }

   /**
    * Deletes this unit's cached campaigns older than the server's cache-expiry time; the seconds
    * are converted to milliseconds, so 3600 becomes 3,600,000. When the app has no server config,
    * the default one is used.
    */
   private void scheduleRequestTimeout() {
      try {
         if(CampaignCache.getInstance() != null) {
            String appId = SdkEnvironment.getInstance().resolveAppId();
            ServerConfig serverConfig = ConfigManager.getInstance().getServerConfig(appId);
            if(serverConfig == null) {
               serverConfig = ConfigManager.getInstance().getDefaultServerConfig();
            }

            long expireSeconds = serverConfig.getCacheExpireSeconds();
            CampaignCache.getInstance().deleteByTime(expireSeconds * 1000L, this.unitId);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Stores page 0 for this unit, so the next request starts from the first page.
    */
   private void resetPageIndex() {
      try {
         if(!TextUtils.isEmpty(this.unitId)) {
            InterstitialManager.putPageNumber(this.unitId, 0);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns the cached campaigns for this unit, or null when the cache instance is absent or the
    * query throws.
    */
   private List<CampaignEx> getCachedCampaigns() {
      try {
         if(CampaignCache.getInstance() != null) {
            return CampaignCache.getInstance().queryCampaigns(this.unitId, 1);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }
}
