/*
 * Drives one banner placement: it resolves the unit's refresh settings, asks BannerManager to load
 * campaigns, and hands a loaded CampaignUnit to a BannerShowManager that renders it in the banner
 * view. Load results arrive through loadCallback, which stores the unit and, once resources are
 * ready, marks a pending load that startPendingLoad turns into a show. Show events return through
 * bannerCallback and are forwarded to the app's BannerAdListener and to reporting. Visibility,
 * window focus and full-screen state decide which status is sent to BannerManager. Failures and
 * impressions call reloadAd to schedule the next load, and destroy turns reloadAd and
 * startPendingLoad into no-ops.
 */
package com.mbridge.msdk.mbbanner.controller;

import com.mbridge.msdk.config.CampaignLoader;
import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.UnitConfig;
import com.mbridge.msdk.foundation.entity.AdRequestInfo;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.same.report.ReportDispatcher;
import com.mbridge.msdk.foundation.same.report.ReportRequestBuilder;
import com.mbridge.msdk.foundation.tools.SwitchConfig;
import com.mbridge.msdk.foundation.tools.ViewVisibilityUtil;
import com.mbridge.msdk.mbbanner.common.callback.BannerLoadCallback;
import com.mbridge.msdk.mbbanner.common.callback.BannerShowCallback;
import com.mbridge.msdk.mbbanner.common.manager.BannerManager;
import com.mbridge.msdk.mbbanner.common.manager.BannerShowManager;
import com.mbridge.msdk.mbbanner.common.params.BannerPlacement;
import com.mbridge.msdk.mbsignalcommon.webEnvCheck.WebEnvChecker;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shield.strings.runtime.decoder.decoder.StringDecoder;
import shield.strings.runtime.decoder.decoder.StringDecoder2;

public final class BannerController {
   private static String TAG = "BannerController";
   private boolean autoRefresh;
   private BannerAdListener adListener;
   /**
    * Handed to the BannerShowManager built in startPendingLoad, so every show event of that
    * manager comes back here; each method does nothing for the app once adListener is null, as
    * after destroy.
    */
   private BannerShowCallback bannerCallback = new BannerShowCallback() {
      @Override
      public final void onClick() {
         if (BannerController.this.adListener != null) {
            BannerController.this.adListener.onClick(BannerController.this.bridgeIds);
         }

      }

      @Override
      public final void onImpression(CampaignEx campaign) {
         // Each impression schedules the next load at once, before the app is told, so refresh
         // continues even when no listener is set.
         BannerController.this.reloadAd();
         if (BannerController.this.adListener != null) {
            BannerController.this.adListener.onLogImpression(BannerController.this.bridgeIds);

            // Reporting runs only inside the listener branch, and its exceptions are swallowed so
            // a reporting error cannot stop the callback.
            try {
               ReportDispatcher.getInstance().reportCampaign(StringDecoder2.decode(new byte[0], 226), campaign, new HashMap());
            } catch (Exception ignored) {
            }
         }

      }

      @Override
      public final void onShowFailed(String message) {
         // notifyLoadFailed also calls reloadAd, so a failed show still schedules another load.
         BannerController.this.notifyLoadFailed(message);
      }

      @Override
      public final void onShowSuccess(List<CampaignEx> campaigns) {
         if (BannerController.this.adListener != null) {
            BannerController.this.adListener.onLoadSuccessed(BannerController.this.bridgeIds);

            try {
               ReportDispatcher.getInstance().reportCampaigns(StringDecoder.decode(new byte[0], 18), campaigns, new HashMap());
            } catch (Exception ignored) {
            }
         }

      }

      @Override
      public final void onLeaveApp() {
         if (BannerController.this.adListener != null) {
            BannerController.this.adListener.onLeaveApp(BannerController.this.bridgeIds);
         }

      }

      @Override
      public final void onShowFullScreen() {
         if (BannerController.this.adListener != null) {
            BannerController.this.adListener.showFullScreen(BannerController.this.bridgeIds);
            // Setting fullScreen makes later updateRefreshState calls choose status 2 even while
            // the banner is visible and focused.
            BannerController.this.fullScreen = true;
            BannerManager.getInstance().setStatus(2, BannerController.this.unitId, BannerController.this.placementId, null, null);
         }

      }

      @Override
      public final void onCloseFullScreen() {
         if (BannerController.this.adListener != null) {
            BannerController.this.adListener.closeFullScreen(BannerController.this.bridgeIds);
            BannerController.this.fullScreen = false;
            // Sends status 3 directly with a fresh placement built from width, height and the
            // interval in milliseconds; visibility and focus are not checked here as they are in
            // updateRefreshState.
            BannerManager.getInstance().setStatus(3, BannerController.this.unitId, BannerController.this.placementId, new BannerPlacement(BannerController.this.bannerWidth + StringDecoder2.decode(new byte[0], 128) + BannerController.this.bannerHeight, BannerController.this.refreshInterval * 1000), BannerController.this.loadCallback);
         }

      }

      @Override
      public final void onCloseBanner() {
         if (BannerController.this.adListener != null) {
            BannerController.this.adListener.onCloseBanner(BannerController.this.bridgeIds);

            try {
               ReportDispatcher.getInstance().reportIds(StringDecoder2.decode(new byte[0], 144), BannerController.this.bridgeIds, new HashMap());
            } catch (Exception ignored) {
            }
         }

      }
   };
   /**
    * Created once in the constructor from unitId and placementId; loadAd overwrites its local
    * request id on each call, and failure paths use that id when no campaign is at hand.
    */
   private MBridgeIds bridgeIds;
   private int bannerHeight;
   private int bannerWidth;
   private UnitConfig unitConfig;
   // 0 = follow the unit config, 1 = forced on, 2 = forced off
   private int refreshMode;
   /**
    * Receives BannerManager's load results; onCampaignLoaded only stores the unit, and
    * onResourceLoaded is what starts the show, so the unit must arrive first for startPendingLoad
    * to have something to show.
    */
   private BannerLoadCallback loadCallback = new BannerLoadCallback() {
      @Override
      public final void onCampaignLoaded(String unitId, CampaignUnit unit, boolean fromCache) {
         BannerController.this.campaignUnit = unit;
      }

      @Override
      public final void onLoadFailed(String unitId, AdRequestInfo error, boolean fromCache, CampaignEx campaign) {
         if (BannerController.this.adListener != null) {
            // A null error reaches the listener as an empty message rather than null.
            BannerController.this.adListener.onLoadFailed(BannerController.this.bridgeIds, error != null ? error.getMessage() : "");
         }

         BannerController.this.reloadAd();

         try {
            // The switch chooses between two reporting paths; the ReportDispatcher path takes the
            // local request id from the campaign and falls back to bridgeIds when the campaign is
            // null.
            if (SwitchConfig.getInstance().getBoolean(StringDecoder.decode(new byte[0], 125), false)) {
               String localRequestId = campaign == null ? BannerController.this.bridgeIds.getLocalRequestId() : campaign.getLocalRequestId();
               ReportDispatcher.getInstance().reportLoadFailure(StringDecoder2.decode(new byte[0], 198), localRequestId, error, campaign, BannerController.this.placementId, new HashMap());
            } else {
               ReportRequestBuilder.reportLoadFailure(SdkEnvironment.getInstance().getAppContext(), error, BannerController.this.placementId, fromCache, campaign);
            }
         } catch (Exception ignored) {
         }

      }

      @Override
      public final void onResourceLoaded(String unitId, boolean fromCache) {
         // With no stored unit, reporting is skipped, but a pending load is still started and then
         // fails in startPendingLoad with a load-failure notice.
         if (BannerController.this.campaignUnit != null) {
            try {
               if (SwitchConfig.getInstance().getBoolean(StringDecoder.decode(new byte[0], 66), false)) {
                  ReportDispatcher.getInstance().reportLoadedCampaigns(StringDecoder2.decode(new byte[0], 119), BannerController.this.campaignUnit.getAds(), BannerController.this.placementId);
               } else {
                  ReportRequestBuilder.reportLoadSuccess(SdkEnvironment.getInstance().getAppContext(), BannerController.this.campaignUnit.getAds(), BannerController.this.placementId, fromCache);
               }
            } catch (Exception ignored) {
            }
         }

         // No show is attempted without a banner view, which is the case after destroy.
         if (BannerController.this.bannerView != null) {
            BannerController.this.pendingLoad = true;
            BannerController.this.startPendingLoad();
         }

      }

      @Override
      public final void onResourceLoadFailed(String unitId, boolean fromCache, CampaignEx campaign) {
         if (BannerController.this.adListener != null) {
            BannerController.this.adListener.onLoadFailed(BannerController.this.bridgeIds, StringDecoder2.decode(new byte[0], 221));
         }

         BannerController.this.reloadAd();
         // The failure is reported with code 6; unlike onLoadFailed, this reporting has no try
         // block, so an exception from it reaches the caller.
         AdRequestInfo error = new AdRequestInfo(6, StringDecoder.decode(new byte[0], 134));
         if (SwitchConfig.getInstance().getBoolean(StringDecoder2.decode(new byte[0], 230), false)) {
            String localRequestId = campaign == null ? BannerController.this.bridgeIds.getLocalRequestId() : campaign.getLocalRequestId();
            ReportDispatcher.getInstance().reportLoadFailure(StringDecoder.decode(new byte[0], 90), localRequestId, error, campaign, BannerController.this.placementId, new HashMap());
         } else {
            ReportRequestBuilder.reportLoadFailure(SdkEnvironment.getInstance().getAppContext(), error, BannerController.this.placementId, fromCache, campaign);
         }

      }
   };
   /**
    * Set only by destroy and never cleared; reloadAd and startPendingLoad check it first.
    */
   private boolean destroyed;
   private CampaignLoader loader;
   /**
    * Built lazily on the first show in startPendingLoad and reused afterwards, so calls that
    * forward to it do nothing before then.
    */
   private BannerShowManager refreshController;
   private MBBannerView bannerView;
   private String unitId;
   private CampaignUnit campaignUnit;
   /**
    * Held in seconds; every placement built here multiplies it by 1000, so 30 becomes 30000
    * milliseconds.
    */
   private int refreshInterval;
   // -1 until an interval is set explicitly; the unit config's interval applies meanwhile
   private int requestedInterval = -1;
   /**
    * Set by onResourceLoaded or setPendingLoad and cleared by startPendingLoad, whether the show
    * starts or fails.
    */
   private boolean pendingLoad;
   private boolean visible;
   private boolean fullScreen;
   private String placementId;
   private boolean focused;

   /**
    * These static methods let code outside this class read and set private state by passing the
    * controller; each setter returns the value it stored.
    */
   public static CampaignUnit setCampaignUnit(BannerController controller, CampaignUnit unit) {
      controller.campaignUnit = unit;
      return unit;
   }

   public static BannerAdListener getAdListener(BannerController controller) {
      return controller.adListener;
   }

   public static void forwardLoadFailed(BannerController controller, String message) {
      controller.notifyLoadFailed(message);
   }

   /**
    * The listener is told and the failure reported only when a listener is set, but reloadAd runs
    * in every case so the next load is always scheduled.
    */
   private void notifyLoadFailed(String message) {
      if (this.adListener != null) {
         this.adListener.onLoadFailed(this.bridgeIds, message);

         try {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[0], 240), "");
            params.put(StringDecoder2.decode(new byte[0], 183), message);
            params.put(StringDecoder2.decode(new byte[0], 147), "");
            ReportDispatcher.getInstance().reportIds(StringDecoder2.decode(new byte[0], 159), this.bridgeIds, params);
         } catch (Exception ignored) {
         }
      }

      this.reloadAd();
   }

   public static boolean setFullScreen(BannerController controller, boolean fullScreen) {
      controller.fullScreen = fullScreen;
      return fullScreen;
   }

   public static MBridgeIds getBridgeIds(BannerController controller) {
      return controller.bridgeIds;
   }

   public static boolean setPendingLoad(BannerController controller, boolean pendingLoad) {
      controller.pendingLoad = pendingLoad;
      return pendingLoad;
   }

   public static String getUnitId(BannerController controller) {
      return controller.unitId;
   }

   public static String getPlacementId(BannerController controller) {
      return controller.placementId;
   }

   public static int getBannerWidth(BannerController controller) {
      return controller.bannerWidth;
   }

   public static int getBannerHeight(BannerController controller) {
      return controller.bannerHeight;
   }

   /**
    * Rereads the unit config on each call, falling back to a simple config for the placement when
    * none exists. The config's interval is applied only while requestedInterval is still -1, and
    * autoRefresh is taken from it only while refreshMode is 0, so explicit calls to
    * setRefreshInterval or setAutoRefresh win over later config reads.
    */
   private void updateUnitConfig() {
      this.unitConfig = ConfigManager.getInstance().getUnitConfig(SdkEnvironment.getInstance().resolveAppId(), this.placementId);
      if (this.unitConfig == null) {
         this.unitConfig = UnitConfig.createSimple(this.placementId);
      }

      if (this.requestedInterval == -1) {
         this.refreshInterval = this.clampRefreshInterval(this.unitConfig.getRefreshInterval());
      }

      if (this.refreshMode == 0) {
         // autoRefresh becomes true only when the config's getLoadTimeout returns exactly 1.
         this.autoRefresh = this.unitConfig.getLoadTimeout() == 1;
         if (this.refreshController != null) {
            this.refreshController.setAutoRefresh(this.autoRefresh);
         }
      }

   }

   public static int getRefreshInterval(BannerController controller) {
      return controller.refreshInterval;
   }

   public static BannerLoadCallback getLoadCallback(BannerController controller) {
      return controller.loadCallback;
   }

   public static CampaignUnit getCampaignUnit(BannerController controller) {
      return controller.campaignUnit;
   }

   public static MBBannerView getBannerView(BannerController controller) {
      return controller.bannerView;
   }

   public static void runPendingLoad(BannerController controller) {
      controller.startPendingLoad();
   }

   // Keeps positive intervals within 10..180 seconds; zero or negative values pass through unchanged.
   private int clampRefreshInterval(int interval) {
      // For example 5 becomes 10, 200 becomes 180 and 30 stays 30; 0 or -1 are returned as given.
      if (interval > 0) {
         if (interval < 10) {
            interval = 10;
         } else if (interval > 180) {
            interval = 180;
         }

         return interval;
      } else {
         return interval;
      }
   }

   public final String getRequestId() {
      // Returns an empty string, never null, when no unit is stored or it has no request id.
      return this.campaignUnit != null && this.campaignUnit.getRequestId() != null ? this.campaignUnit.getRequestId() : "";
   }

   /**
    * The clamped value is also stored in requestedInterval, which stops updateUnitConfig from
    * replacing it. Passing 5 stores 10 in both fields; passing -1 stores -1 in both, so the
    * config's interval applies again on the next config read.
    */
   public final void setRefreshInterval(int interval) {
      interval = this.clampRefreshInterval(interval);
      this.refreshInterval = interval;
      this.requestedInterval = interval;
   }

   public final void updateLayout(int left, int top, int right, int bottom) {
      if (this.refreshController != null) {
         this.refreshController.updateLayout(left, top, right, bottom);
      }

   }

   public final void setAdListener(BannerAdListener listener) {
      this.adListener = listener;
   }

   public final void setBannerSize(BannerSize size) {
      if (size != null) {
         this.bannerHeight = size.getHeight();
         this.bannerWidth = size.getWidth();
      }

   }

   public final void loadAd(String token, String localRequestId) {
      // The local request id is set before the size check, so failures reported below already
      // carry it.
      this.bridgeIds.setLocalRequestId(localRequestId);
      // Width and height must both be at least 1; a controller built with a null size fails here
      // until setBannerSize supplies one.
      if (this.bannerHeight >= 1 && this.bannerWidth >= 1) {
         boolean webEnvReady = false;

         try {
            // An exception from the check leaves webEnvReady false and is handled like an
            // unavailable web environment.
            webEnvReady = WebEnvChecker.isAvailable(SdkEnvironment.getInstance().getAppContext());
         } catch (Exception ignored) {
         }

         if (webEnvReady) {
            BannerPlacement placement = new BannerPlacement(this.bannerWidth + StringDecoder2.decode(new byte[0], 219) + this.bannerHeight, this.refreshInterval * 1000);
            placement.setToken(token);
            placement.setLocalRequestId(localRequestId);
            placement.setUnitId(this.unitId);
            BannerManager.getInstance().load(this.unitId, this.placementId, placement, this.loadCallback);
            // Status 1 is sent right after the load request, with the same placement and callback.
            BannerManager.getInstance().setStatus(1, this.unitId, this.placementId, placement, this.loadCallback);
         } else if (this.adListener != null) {
            this.adListener.onLoadFailed(this.bridgeIds, StringDecoder.decode(new byte[0], 144));
         }
      } else if (this.adListener != null) {
         this.adListener.onLoadFailed(this.bridgeIds, StringDecoder.decode(new byte[0], 55));
      }

   }

   public final void setAutoRefresh(boolean enabled) {
      this.autoRefresh = enabled;
      // Any explicit call moves refreshMode off 0, so later config reads stop overriding
      // autoRefresh.
      this.refreshMode = enabled ? 1 : 2;
   }

   public final void reloadAd() {
      if (!this.destroyed) {
         // Status is refreshed before the config is reread, so it uses the interval in place
         // before this reload.
         this.updateRefreshState();
         this.updateUnitConfig();
         BannerPlacement placement = new BannerPlacement(this.bannerWidth + StringDecoder.decode(new byte[0], 66) + this.bannerHeight, this.refreshInterval * 1000);
         placement.setUnitId(this.unitId);
         // Marks the placement as a refresh, unlike the placement built in loadAd, and hands it to
         // scheduleLoad rather than load.
         placement.setRefresh(true);
         BannerManager.getInstance().scheduleLoad(this.unitId, this.placementId, placement, this.loadCallback);
      }
   }

   public final void setVisible(boolean visible) {
      this.visible = visible;
      this.updateRefreshState();
      if (this.refreshController != null) {
         this.refreshController.setVisible(visible);
         this.refreshController.setWindowFocus(this.focused);
      }

      // Becoming visible or hidden also runs any load left pending, for example one set through
      // setPendingLoad.
      this.startPendingLoad();
   }

   /**
    * Unlike setVisible, a focus change does not start a pending load.
    */
   public final void setWindowFocus(boolean focused) {
      this.focused = focused;
      this.updateRefreshState();
      if (this.refreshController != null) {
         this.refreshController.setVisible(this.visible);
         this.refreshController.setWindowFocus(focused);
      }

   }

   // Refresh runs only while the banner is visible, focused, not full screen and not hidden on screen.
   private void updateRefreshState() {
      // Nothing is sent while bannerView is null. The status 2 call is followed, when not visible,
      // by status 4 and removal of the placement's handler.
      if (this.bannerView != null) {
         if (this.visible && this.focused && !this.fullScreen && !ViewVisibilityUtil.isHidden(this.bannerView)) {
            BannerManager.getInstance().setStatus(3, this.unitId, this.placementId, new BannerPlacement(this.bannerWidth + StringDecoder2.decode(new byte[0], 190) + this.bannerHeight, this.refreshInterval * 1000), this.loadCallback);
         } else {
            BannerManager.getInstance().setStatus(2, this.unitId, this.placementId, null, null);
         }

         if (!this.visible) {
            BannerManager.getInstance().setStatus(4, this.unitId, this.placementId, null, null);
            BannerManager.getInstance().removeHandler(this.placementId);
         }
      }

   }

   public final void destroy() {
      // Set first so that any callback reaching reloadAd or startPendingLoad during or after
      // teardown does nothing.
      this.destroyed = true;
      if (this.adListener != null) {
         this.adListener = null;
      }

      if (this.loadCallback != null) {
         this.loadCallback = null;
      }

      if (this.bannerCallback != null) {
         this.bannerCallback = null;
      }

      if (this.bannerView != null) {
         this.bannerView = null;
      }

      // Stops the placement and removes its handler in the same order updateRefreshState uses for
      // a hidden banner, then clears the shared BannerManager.
      BannerManager.getInstance().setStatus(4, this.unitId, this.placementId, null, null);
      BannerManager.getInstance().removeHandler(this.placementId);
      BannerManager.getInstance().clear();
      if (this.refreshController != null) {
         this.refreshController.release();
      }

   }

   public final void pauseRefresh() {
      // After destroy, loadCallback is null, so this passes a null callback along with the
      // placement.
      BannerManager.getInstance().setStatus(4, this.unitId, this.placementId, new BannerPlacement(this.bannerWidth + StringDecoder2.decode(new byte[0], 216) + this.bannerHeight, this.refreshInterval * 1000), this.loadCallback);
   }

   public final void resumeRefresh() {
      BannerManager.getInstance().setStatus(3, this.unitId, this.placementId, new BannerPlacement(this.bannerWidth + StringDecoder2.decode(new byte[0], 38) + this.bannerHeight, this.refreshInterval * 1000), this.loadCallback);
   }

   /**
    * The size may be null, leaving width and height at 0 until setBannerSize is called. Ad data is
    * requested for the placement right away, and updateUnitConfig runs last because it needs
    * placementId and sets the first refresh interval.
    */
   public BannerController(MBBannerView bannerView, BannerSize size, String unitId, String placementId) {
      this.bannerView = bannerView;
      if (size != null) {
         this.bannerHeight = size.getHeight();
         this.bannerWidth = size.getWidth();
      }

      this.placementId = placementId;
      this.unitId = unitId;
      this.bridgeIds = new MBridgeIds(unitId, placementId);
      String appId = SdkEnvironment.getInstance().resolveAppId();
      String userId = SdkEnvironment.getInstance().resolveUserId();
      if (this.loader == null) {
         this.loader = new CampaignLoader();
      }

      this.loader.requestAdData(SdkEnvironment.getInstance().getAppContext(), appId, userId, placementId);
      this.updateUnitConfig();
   }

   private void startPendingLoad() {
      // The visibility, focus and refresh settings are pushed to the show manager before show, so
      // it starts with the controller's current state.
      if (!this.destroyed && this.pendingLoad) {
         try {
            ReportDispatcher.getInstance().reportIds(StringDecoder2.decode(new byte[0], 250), this.bridgeIds, new HashMap());
         } catch (Exception ignored) {
         }

         if (this.campaignUnit != null) {
            if (this.refreshController == null) {
               this.refreshController = new BannerShowManager(this.bannerView, this.bannerCallback, this.unitId, this.placementId, this.autoRefresh, this.unitConfig);
            }

            this.refreshController.setVisible(this.visible);
            this.refreshController.setWindowFocus(this.focused);
            this.refreshController.applyRefreshSettings(this.autoRefresh, this.refreshMode);
            this.refreshController.show(this.campaignUnit);
         } else {
            this.notifyLoadFailed(StringDecoder.decode(new byte[0], 125));
         }

         this.pendingLoad = false;
      }
   }
}
