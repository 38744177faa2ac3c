/*
 * Drives one interstitial ad unit through setup, loading, showing and closing, and turns the
 * outcomes into listener callbacks delivered on the main thread. initialize stores the context,
 * unit id, placement id and extra string, and sets the ready flag that load and show both require.
 * load records a page total for the unit and starts a request through InterstitialLoader, guarded
 * by a 30-second timeout posted to the handler; AdLoadCallback and TimeoutRunnable each report an
 * outcome and detach or cancel the other path. show uses a cached campaign if there is one,
 * otherwise requests one for display, then launches the interstitial activity, which reports back
 * through an InterstitialCallback kept in the static bridges map under the unit id. Status reaches
 * the listener as numbered messages on the main-looper handler.
 */
package com.mbridge.msdk.interstitial.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.config.CampaignLoader;
import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.UnitConfig;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.ReportDispatcher;
import com.mbridge.msdk.interstitial.loader.InterstitialLoader;
import com.mbridge.msdk.interstitial.view.MBInterstitialActivity;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import ads.guard.support.text.codec.StringDecoder2;
import ads.guard.support.text.codec.StringDecoder3;

public final class InterstitialManager {
   /**
    * Static map keyed by unit id and shared by every manager instance; the shown code reads and
    * writes it only through getPageNumber and putPageNumber.
    */
   public static Map<String, Integer> pageNumbers = new HashMap<>();
   /**
    * Written by load as limit times version for the unit, with each factor raised to at least 1.
    */
   public static Map<String, Integer> totalPages = new HashMap<>();
   public static String tag;
   private String unitId;
   /**
    * Static map from unit id to the callback the activity reports through; a later show for the
    * same unit id replaces the earlier entry, because HashMap.put overwrites.
    */
   public static Map<String, InterstitialCallback> bridges = new HashMap<>();
   /**
    * Bound to the main looper, so listener calls run on the UI thread whichever thread sent the
    * message. It stays null if creating it failed, and every sender checks for null, so callbacks
    * then stop.
    */
   private Handler handler;
   /**
    * Set by AdLoadCallback.onResult; getRequestId returns it while no ad is showing.
    */
   private String pendingRequestId;
   private String extra;
   private Context context;
   private String mode;
   private String placementId;
   /**
    * True between the show-success message (3) and the close message (7); it decides which request
    * id getRequestId returns.
    */
   public boolean shown;
   /**
    * Set only by a successful initialize; load and show refuse to run while it is false.
    */
   private boolean ready;
   /**
    * Taken from the campaign handed to the activity; getRequestId returns it while an ad is
    * showing.
    */
   private String requestId;
   private MBridgeIds ids;
   private InterstitialListener listener;
   /**
    * Copied from ids on each show; when it is empty, the show and close reports add the unit id to
    * their params.
    */
   private String localRequestId;
   /**
    * Unit configuration; prepareSetting falls back to a minimal config when the config manager
    * returns none.
    */
   private UnitConfig setting;

   /**
    * Starts with empty request ids and the not-ready state, then builds the main-thread handler.
    * If building the handler throws, handler stays null and no listener callback is ever
    * delivered.
    */
   public InterstitialManager() {
      this.mode = StringDecoder2.timer(new byte[]{}, 37);
      this.shown = false;
      this.pendingRequestId = "";
      this.requestId = "";
      this.ready = false;

      try {
         this.handler = new Handler(Looper.getMainLooper()) {
            // 1 load success, 2 load fail, 3 show success, 4 show fail, 6 click, 7 closed
            @Override
            public final void handleMessage(Message message) {
               if (message == null) {
                  return;
               }
               int what = message.what;
               if (what == 1) {
                  if (InterstitialManager.this.listener != null) {
                     InterstitialManager.this.listener.onInterstitialLoadSuccess(InterstitialManager.this.ids);
                  }
               } else if (what == 2) {
                  if (InterstitialManager.this.listener != null) {
                     // Uses a default text unless obj is a non-empty String; for example, a null
                     // obj or an Integer obj both leave the default in place.
                     String errorMessage = StringDecoder3.dbHelper(new byte[]{}, 88);
                     String text;
                     if (message.obj != null && message.obj instanceof String) {
                        text = (String) message.obj;
                     } else {
                        text = "";
                     }

                     if (!TextUtils.isEmpty(text)) {
                        errorMessage = text;
                     }

                     InterstitialManager.this.listener.onInterstitialLoadFail(InterstitialManager.this.ids, errorMessage);
                  }
               } else if (what == 3) {
                  // Set before the listener check, so getRequestId switches to the campaign's
                  // request id even when no listener is attached.
                  InterstitialManager.this.shown = true;
                  if (InterstitialManager.this.listener == null) {
                     return;
                  }
                  InterstitialManager.this.listener.onInterstitialShowSuccess(InterstitialManager.this.ids);

                  // Reporting runs after the listener call, and any exception, including one from
                  // a null ids, is swallowed so it cannot undo the callback already made.
                  try {
                     Map<String, String> params = new HashMap<>();
                     if (TextUtils.isEmpty(InterstitialManager.this.localRequestId)) {
                        params.put(StringDecoder3.dbHelper(new byte[]{}, 174), InterstitialManager.this.ids.getUnitId());
                     }

                     ReportDispatcher dispatcher = ReportDispatcher.getInstance();
                     String key = StringDecoder3.dbHelper(new byte[]{}, 139);
                     dispatcher.report(key, InterstitialManager.getLocalRequestId(InterstitialManager.this), params);
                  } catch (Exception e) {
                     // report failures are ignored
                  }
               } else if (what == 4) {
                  if (InterstitialManager.this.listener == null) {
                     return;
                  }
                  // Same default-message rule as for a load failure.
                  String errorMessage = StringDecoder3.dbHelper(new byte[]{}, 88);
                  String text;
                  if (message.obj != null && message.obj instanceof String) {
                     text = (String) message.obj;
                  } else {
                     text = "";
                  }

                  if (!TextUtils.isEmpty(text)) {
                     errorMessage = text;
                  }

                  InterstitialManager.this.listener.onInterstitialShowFail(InterstitialManager.this.ids, errorMessage);

                  // The show-failure report carries the error text plus two entries with empty
                  // values.
                  try {
                     Map<String, String> params = new HashMap<>();
                     params.put(StringDecoder2.timer(new byte[]{}, 182), "");
                     params.put(StringDecoder3.dbHelper(new byte[]{}, 145), errorMessage);
                     params.put(StringDecoder3.dbHelper(new byte[]{}, 172), "");
                     if (TextUtils.isEmpty(InterstitialManager.this.localRequestId)) {
                        params.put(StringDecoder3.dbHelper(new byte[]{}, 0), InterstitialManager.this.ids.getUnitId());
                     }

                     ReportDispatcher dispatcher = ReportDispatcher.getInstance();
                     String key = StringDecoder2.timer(new byte[]{}, 78);
                     dispatcher.report(key, InterstitialManager.getLocalRequestId(InterstitialManager.this), params);
                  } catch (Exception e) {
                     // report failures are ignored
                  }
               } else if (what == 6) {
                  if (InterstitialManager.this.listener != null) {
                     InterstitialManager.this.listener.onInterstitialAdClick(InterstitialManager.this.ids);
                  }
               } else if (what == 7) {
                  // Cleared before the listener check, so the shown state resets even without a
                  // listener.
                  InterstitialManager.this.shown = false;
                  if (InterstitialManager.this.listener == null) {
                     return;
                  }
                  InterstitialManager.this.listener.onInterstitialClosed(InterstitialManager.this.ids);

                  try {
                     Map<String, String> params = new HashMap<>();
                     if (TextUtils.isEmpty(InterstitialManager.this.localRequestId)) {
                        params.put(StringDecoder3.dbHelper(new byte[]{}, 214), InterstitialManager.this.ids.getUnitId());
                     }

                     ReportDispatcher dispatcher = ReportDispatcher.getInstance();
                     String key = StringDecoder3.dbHelper(new byte[]{}, 59);
                     dispatcher.report(key, InterstitialManager.getLocalRequestId(InterstitialManager.this), params);
                  } catch (Exception e) {
                     // report failures are ignored
                  }
               }
            }
         };
      } catch (Exception e) {
         try {
            e.printStackTrace();
         } catch (Exception e1) {
            e1.printStackTrace();
         }
      }

   }

   /**
    * Returns the stored number, or 0 when the unit id is empty, absent or mapped to null; an
    * exception also yields 0.
    */
   public static int getPageNumber(String unitId) {
      try {
         if (!TextUtils.isEmpty(unitId)) {
            Map<String, Integer> numbers = pageNumbers;
            if (numbers != null && numbers.containsKey(unitId)) {
               Integer number = pageNumbers.get(unitId);
               if (number != null) {
                  return number;
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return 0;
   }

   public static InterstitialListener getListener(InterstitialManager manager) {
      return manager.listener;
   }

   /**
    * Registers a fresh callback under the unit id before starting the activity, so the activity
    * can look it up by the unit id it receives in the intent.
    */
   private void startInterstitialActivity(CampaignEx campaign) {
      InterstitialManager.InterstitialCallback callback = new InterstitialManager.InterstitialCallback();
      if (bridges != null && !TextUtils.isEmpty(this.unitId)) {
         bridges.put(this.unitId, callback);
      }

      Intent intent = new Intent(this.context, MBInterstitialActivity.class);
      // 0x04000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
      intent.addFlags(67108864);
      // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
      // started from a non-Activity context such as the application context.
      intent.addFlags(268435456);
      if (!TextUtils.isEmpty(this.unitId)) {
         intent.putExtra(StringDecoder3.dbHelper(new byte[]{}, 200), this.unitId);
      }

      if (campaign != null) {
         // This is the id getRequestId returns once the show-success message sets shown.
         this.requestId = campaign.getRequestId();
         intent.putExtra(StringDecoder2.timer(new byte[]{}, 74), campaign);
      }

      // With a null context the callback is still registered, but no activity starts and no
      // failure is sent.
      Context context = this.context;
      if (context != null) {
         startActivityChecked(context, intent);
      }

   }

   public static void notifyShowFail(InterstitialManager manager, String message) {
      manager.sendShowFail(message);
   }

   /**
    * The flag goes straight to loadCampaign; false means a cache-only check that never starts a
    * new request.
    */
   public static void startLoad(InterstitialManager manager, boolean retry) {
      manager.loadCampaign(retry);
   }

   public static void putPageNumber(String unitId, int number) {
      try {
         if (pageNumbers != null && !TextUtils.isEmpty(unitId)) {
            pageNumbers.put(unitId, number);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * forShow is passed into the loader and tells the failure paths whether to report a show
    * failure or a load failure.
    */
   private void requestAd(boolean forShow) {
      try {
         InterstitialLoader loader = new InterstitialLoader(this.context, this.unitId, this.placementId, this.extra, forShow);
         InterstitialManager.TimeoutRunnable timeoutTask = new InterstitialManager.TimeoutRunnable(loader);
         loader.setListener(new InterstitialManager.AdLoadCallback(loader, timeoutTask));
         Handler handler = this.handler;
         if (handler != null) {
            // The timeout is posted before loadAd, so a result that arrives during loadAd can
            // still remove it. If neither onResult nor onFailure removes it within 30000 ms,
            // TimeoutRunnable reports a failure.
            handler.postDelayed(timeoutTask, 30000L);
         }

         loader.loadAd();
      } catch (Exception e) {
         e.printStackTrace();
         // Only a load request reports this exception; for a show request (forShow true) it
         // produces no callback at all.
         if (!forShow) {
            this.sendLoadFail(StringDecoder3.dbHelper(new byte[]{}, 124));
         }
      }

   }

   public static MBridgeIds getIds(InterstitialManager manager) {
      return manager.ids;
   }

   public static void notifyLoadFail(InterstitialManager manager, String message) {
      manager.sendLoadFail(message);
   }

   /**
    * Posts message 2 with the reason as obj; the handler swaps in a default text when the reason
    * is empty.
    */
   private void sendLoadFail(String reason) {
      try {
         if (this.handler != null) {
            Message message = Message.obtain();
            message.obj = reason;
            message.what = 2;
            this.handler.sendMessage(message);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds a loader only to read its cache. From show this runs with retry true: a cached
    * campaign opens the activity, and an empty cache starts requestAd(true). When
    * AdLoadCallback.onResult then calls it with retry false, an empty cache ends in a show failure
    * instead of another request.
    */
   private void loadCampaign(boolean retry) {
      try {
         CampaignEx campaign = (new InterstitialLoader(this.context, this.unitId, this.placementId, this.extra, true)).getCachedAd();
         if (campaign != null) {
            this.startInterstitialActivity(campaign);
         } else {
            if (!retry) {
               this.sendShowFail(StringDecoder2.timer(new byte[]{}, 146));
            } else {
               this.requestAd(true);
            }

         }
      } catch (Exception e) {
         e.printStackTrace();
         // Unlike the other paths, this exception path sends a show failure only when a listener
         // is set.
         if (this.listener != null) {
            this.sendShowFail(StringDecoder3.dbHelper(new byte[]{}, 131));
         }
      }

   }

   public static String getLocalRequestId(InterstitialManager manager) {
      return manager.localRequestId;
   }

   /**
    * Returns its argument unchanged after storing it.
    */
   public static String setPendingRequestId(InterstitialManager manager, String requestId) {
      manager.pendingRequestId = requestId;
      return requestId;
   }

   private void sendShowFail(String reason) {
      try {
         if (this.handler != null) {
            Message message = Message.obtain();
            message.obj = reason;
            message.what = 4;
            this.handler.sendMessage(message);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static Handler getHandler(InterstitialManager manager) {
      return manager.handler;
   }

   /**
    * Fires preload first, then fetches the unit config with the resolved app id. The minimal
    * fallback leaves setting non-null unless an exception occurs.
    */
   private void prepareSetting() {
      try {
         this.preload();
         this.setting = ConfigManager.getInstance().getUnitConfig(SdkEnvironment.getInstance().resolveAppId(), this.unitId);
         if (this.setting == null) {
            this.setting = UnitConfig.createMinimal(this.unitId);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void preload() {
      try {
         (new CampaignLoader()).requestAdData(this.context, null, null, this.unitId);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void sendLoadSuccess(InterstitialManager manager) {
      if (manager.handler != null) {
         manager.handler.sendEmptyMessage(1);
      }

   }

   public static void sendShowSuccess(InterstitialManager manager) {
      if (manager.handler != null) {
         manager.handler.sendEmptyMessage(3);
      }

   }

   /**
    * Logs the call and hands the intent to BrandSafetyUtils.detectAdClick before starting the
    * activity. A null intent does nothing, and context is not checked here, so callers must pass a
    * non-null one.
    */
   public static void startActivityChecked(Context context, Intent intent) {
      Logger.d(StringDecoder3.dbHelper(new byte[]{}, 176));
      if (intent == null) {
         return;
      }
      BrandSafetyUtils.detectAdClick(intent, StringDecoder3.dbHelper(new byte[]{}, 27));
      context.startActivity(intent);
   }

   /**
    * Checks the context, then the unit id, then the ready flag; the first check that fails sends
    * its own load-failure message and stops.
    */
   public final void load() {
      try {
         if (this.context == null) {
            this.sendLoadFail(StringDecoder2.timer(new byte[]{}, 137));
            return;
         }

         if (TextUtils.isEmpty(this.unitId)) {
            this.sendLoadFail(StringDecoder3.dbHelper(new byte[]{}, 103));
            return;
         }

         if (!this.ready) {
            this.sendLoadFail(StringDecoder2.timer(new byte[]{}, 73));
            return;
         }

         this.prepareSetting();

         try {
            if (this.setting != null) {
               // Worked example: limit 3 and version 2 store 6; limit 0 and version 0 store 1;
               // limit -1 and version 4 store 4.
               int limit = this.setting.getLimit();
               int version = this.setting.getVersion();
               int count = limit;
               if (limit <= 0) {
                  count = 1;
               }

               int multiplier = 1;
               if (version > 0) {
                  multiplier = version;
               }

               if (totalPages != null && !TextUtils.isEmpty(this.unitId)) {
                  totalPages.put(this.unitId, multiplier * count);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         // false marks this as a load request, so its failures are reported as load failures.
         this.requestAd(false);
      } catch (Exception e) {
         e.printStackTrace();
         this.sendLoadFail(StringDecoder2.timer(new byte[]{}, 116));
      }

   }

   /**
    * With a null listener, the handler drops load, show, click and close callbacks; messages 3 and
    * 7 still update shown.
    */
   public final void setListener(InterstitialListener listener) {
      this.listener = listener;
   }

   /**
    * Clears ready first, so a failed re-initialize leaves the manager unusable until a later call
    * succeeds; returns the final ready value. The unit id must be a String, while the extra string
    * and placement id are optional. A placement id is only overwritten when one is present, so an
    * earlier value survives a re-initialize without one.
    */
   public final boolean initialize(Context context, Map<String, Object> params) {
      try {
         this.ready = false;
         if (params == null) {
            return false;
         }

         if (context == null) {
            return false;
         }

         if (!params.containsKey(StringDecoder2.timer(new byte[]{}, 177))
                 || !(params.get(StringDecoder3.dbHelper(new byte[]{}, 81)) instanceof String)) {
            return false;
         }

         if (params.containsKey(StringDecoder2.timer(new byte[]{}, 28)) && params.get(StringDecoder2.timer(new byte[]{}, 46)) instanceof String) {
            this.extra = (String) params.get(StringDecoder3.dbHelper(new byte[]{}, 14));
         }

         this.unitId = (String) params.get(StringDecoder2.timer(new byte[]{}, 87));
         this.context = context;
         if (params.containsKey(MBridgeConstans.PLACEMENT_ID) && params.get(MBridgeConstans.PLACEMENT_ID) != null) {
            this.placementId = (String) params.get(MBridgeConstans.PLACEMENT_ID);
         }

         this.ids = new MBridgeIds(this.placementId, this.unitId);
         // Set last, so an exception at any earlier step leaves it false.
         this.ready = true;
      } catch (Exception e) {
         e.printStackTrace();
         this.ready = false;
      }

      return this.ready;
   }

   /**
    * Returns the campaign's id while an ad is shown, otherwise the id from the most recent load
    * result.
    */
   public final String getRequestId() {
      return this.shown ? this.requestId : this.pendingRequestId;
   }

   /**
    * Applies the same three checks as load, but each failure is reported as a show failure.
    */
   public final void show() {
      try {
         if (this.context == null) {
            this.sendShowFail(StringDecoder3.dbHelper(new byte[]{}, 81));
            return;
         }

         if (TextUtils.isEmpty(this.unitId)) {
            this.sendShowFail(StringDecoder2.timer(new byte[]{}, 94));
            return;
         }

         if (!this.ready) {
            this.sendShowFail(StringDecoder2.timer(new byte[]{}, 191));
            return;
         }

         // The local request id is captured before loading, so the show and close reports for this
         // display use it.
         MBridgeIds ids = this.ids;
         if (ids != null) {
            this.localRequestId = ids.getLocalRequestId();
         }

         this.prepareSetting();
         // true allows a network request when the cache is empty.
         this.loadCampaign(true);
      } catch (Exception e) {
         e.printStackTrace();
         this.sendShowFail(StringDecoder3.dbHelper(new byte[]{}, 94));
      }

   }

   /**
    * Pairs one loader with its timeout task; either outcome removes the task from the handler so
    * the timeout cannot report a second result.
    */
   public final class AdLoadCallback {
      private InterstitialLoader adRequest;
      private InterstitialManager.TimeoutRunnable timeoutTask;

      public AdLoadCallback(InterstitialLoader adRequest, InterstitialManager.TimeoutRunnable timeoutTask) {
         this.adRequest = adRequest;
         this.timeoutTask = timeoutTask;
      }

      public final void onResult(boolean retry, String requestId) {
         try {
            // The pending id is stored even when there is no timeout task and nothing else
            // happens.
            InterstitialManager.setPendingRequestId(InterstitialManager.this, requestId);
            if (this.timeoutTask != null) {
               if (InterstitialManager.getHandler(InterstitialManager.this) != null) {
                  InterstitialManager.getHandler(InterstitialManager.this).removeCallbacks(this.timeoutTask);
               }

               // A retry result goes back to a cache-only check; otherwise load success is sent
               // only when a listener is set.
               if (retry) {
                  InterstitialManager.startLoad(InterstitialManager.this, false);
               } else if (InterstitialManager.getListener(InterstitialManager.this) != null) {
                  InterstitialManager.sendLoadSuccess(InterstitialManager.this);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      /**
       * Clears the loader's listener and drops its own reference to the loader, then cancels the
       * timeout and reports the failure as a show or a load failure according to forShow.
       */
      public final void onFailure(boolean forShow, String message) {
         try {
            InterstitialLoader request = this.adRequest;
            if (request != null) {
               request.setListener((InterstitialManager.AdLoadCallback) null);
               this.adRequest = null;
            }

            if (this.timeoutTask != null) {
               if (InterstitialManager.getHandler(InterstitialManager.this) != null) {
                  InterstitialManager.getHandler(InterstitialManager.this).removeCallbacks(this.timeoutTask);
               }

               if (forShow) {
                  if (InterstitialManager.getListener(InterstitialManager.this) != null) {
                     InterstitialManager.notifyShowFail(InterstitialManager.this, message);
                  }
               } else if (InterstitialManager.getListener(InterstitialManager.this) != null) {
                  InterstitialManager.notifyLoadFail(InterstitialManager.this, message);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Runs on the main thread 30 s after the request starts, unless a result removed it first.
    */
   public final class TimeoutRunnable implements Runnable {
      private InterstitialLoader adRequest;

      public TimeoutRunnable(InterstitialLoader adRequest) {
         this.adRequest = adRequest;
      }

      @Override
      public final void run() {
         try {
            InterstitialLoader request = this.adRequest;
            if (request != null) {
               // Bid requests are reported as a show failure with no listener check; other
               // requests are reported as a load failure only when a listener is set.
               if (request.isBidRequest()) {
                  InterstitialManager.notifyShowFail(InterstitialManager.this, StringDecoder3.dbHelper(new byte[]{}, 190));
               } else if (InterstitialManager.getListener(InterstitialManager.this) != null) {
                  InterstitialManager.notifyLoadFail(InterstitialManager.this, StringDecoder2.timer(new byte[]{}, 101));
               }

               // Detaches from the loader and clears the reference, so running again does nothing.
               this.adRequest.setListener((InterstitialManager.AdLoadCallback) null);
               this.adRequest = null;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Handed to the activity through bridges; each method only posts a handler message, so listener
    * calls happen on the main thread: success sends 3, failure 4, close 7 and click 6.
    */
   public final class InterstitialCallback {
      public final void onShowSuccess() {
         try {
            InterstitialManager.sendShowSuccess(InterstitialManager.this);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      public final void onShowFail(String message) {
         try {
            InterstitialManager.notifyShowFail(InterstitialManager.this, message);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }

      public final void onClosed() {
         try {
            if (InterstitialManager.getHandler(InterstitialManager.this) != null) {
               // Message 7 clears shown, then reports the close to the listener.
               InterstitialManager.getHandler(InterstitialManager.this).sendEmptyMessage(7);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }

      public final void onClick() {
         try {
            if (InterstitialManager.getHandler(InterstitialManager.this) != null) {
               InterstitialManager.getHandler(InterstitialManager.this).sendEmptyMessage(6);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }
}
