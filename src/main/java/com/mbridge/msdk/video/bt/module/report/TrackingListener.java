/*
 * Wraps a ModuleListener: each callback runs the base behaviour first, then forwards to the
 * listener, and most also send a numbered report through the listener's onError. Ready, start and
 * result reports carry the session and request ids. Event and progress reports carry the
 * callback's own two strings. Per-instance flags let ready, start and result reach the listener
 * once only, and window changes stop being forwarded after a result. The constructor also marks
 * the campaign as a spare offer or not, using server and cache timing settings.
 */
package com.mbridge.msdk.video.bt.module.report;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.ServerConfig;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.videocommon.cache.CacheConfig;
import com.mbridge.msdk.videocommon.cache.UnitCacheManager;
import com.mbridge.msdk.videocommon.cache.VideoUnitConfig;
import com.mbridge.msdk.videocommon.config.CacheEntry;

public final class TrackingListener extends BaseListener {
   private ModuleListener listener;
   private VideoUnitConfig settings;
   private String requestId;
   private String sessionId;
   private boolean isFromCache;
   private Context context;
   /**
    * Each of the three flags is set before the listener call it guards. If the listener calls back
    * into this object, the guarded path cannot run a second time.
    */
   private boolean readySent = false;
   private boolean startSent = false;
   private boolean completeSent = false;

   public TrackingListener(Context context, boolean isFromCache, VideoUnitConfig settings, CampaignEx campaignEx, ModuleListener listener, String sessionId, String requestId) {
      this.listener = listener;
      this.settings = settings;
      this.requestId = requestId;
      this.sessionId = sessionId;
      this.isFromCache = isFromCache;
      this.context = context;

      // Any exception is swallowed. The fields above are already assigned, but the campaign's
      // spare-offer and cbt flags may stay unset.
      try {
         long spareLoadTime = 0L;
         long spareOvertime = 0L;
         String appId = SdkEnvironment.getInstance().resolveAppId();
         // With an empty app id no config is read and spareOvertime stays 0.
         if (!TextUtils.isEmpty(appId)) {
            ServerConfig config = com.mbridge.msdk.config.ConfigManager.getInstance().getConfig(appId);
            if (config == null) {
               config = com.mbridge.msdk.config.ConfigManager.getInstance().getDefaultConfig();
            }

            if (config != null) {
               // Converts seconds to milliseconds; for example, 30 becomes 30000.
               spareOvertime = config.getSpareOvertimeSeconds() * 1000L;
            }
         }

         CacheConfig unitConfig = UnitCacheManager.getInstance().getSettings();
         if (unitConfig != null) {
            spareLoadTime = unitConfig.getTimeoutMillis();
         }

         if (campaignEx != null) {
            if (campaignEx.isSpareOffer(spareLoadTime, spareOvertime)) {
               campaignEx.setSpareOfferFlag(1);
               // Only a spare offer with orientation 1 gets cbt 1. The return skips the setCbt(0)
               // below, and every other campaign falls through to cbt 0.
               if (settings.getOrientation() == 1) {
                  campaignEx.setCbt(1);
                  return;
               }
            } else {
               campaignEx.setSpareOfferFlag(0);
            }

            campaignEx.setCbt(0);
         }
      } catch (Exception ignored) {
      }

   }

   @Override
   public final void onReady() {
      super.onReady();
      if (this.listener != null) {
         if (!this.readySent) {
            this.readySent = true;
            this.listener.onReady();
            // Report 2 goes out right after onReady and only on the first call. Later calls still
            // run super.onReady().
            this.listener.onError(2, this.sessionId, this.requestId);
         }
      }

   }

   @Override
   public final void onStart(String id) {
      super.onStart(id);
      if (this.listener != null) {
         if (!this.startSent) {
            this.startSent = true;
            this.listener.onStart(id);
            // Report 4 follows the first onStart only; the id is forwarded but is not part of the
            // report.
            this.listener.onError(4, this.sessionId, this.requestId);
         }
      }

   }

   @Override
   public final void onEvent(String type, String content) {
      super.onEvent(type, content);
      // Events are not limited to one call: each one is forwarded and reported as 5 with its type
      // and content.
      if (this.listener != null) {
         this.listener.onEvent(type, content);
         this.listener.onError(5, type, content);
      }

   }

   @Override
   public final void onWindowChanged(boolean onFocused, int focusTime) {
      super.onWindowChanged(onFocused, focusTime);
      if (this.listener != null) {
         // Gated by completeSent but never sets it, so window changes keep flowing until a result
         // has been delivered.
         if (!this.completeSent) {
            this.listener.onWindowChanged(onFocused, focusTime);
         }
      }

   }

   @Override
   public final void onResult(boolean result, CacheEntry data) {
      super.onResult(result, data);
      if (this.listener != null) {
         if (!this.completeSent) {
            this.completeSent = true;
            // Unlike ready and start, report 7 is sent before the listener callback. The flag
            // stops any second result, whatever its value.
            this.listener.onError(7, this.sessionId, this.requestId);
            this.listener.onResult(result, data);
         }
      }

   }

   @Override
   public final void onStateChanged(boolean newState, String unitId, String ext) {
      super.onStateChanged(newState, unitId, ext);
      if (this.listener != null) {
         this.listener.onStateChanged(newState, unitId, ext);
      }

   }

   @Override
   public final void onProgress(String unitId, String time) {
      super.onProgress(unitId, time);
      if (this.listener != null) {
         this.listener.onProgress(unitId, time);
         // Each progress update is reported as 6 with the unit id and time, with no once-only
         // guard.
         this.listener.onError(6, unitId, time);
      }

   }
}
