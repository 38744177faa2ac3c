/*
 * Keeps one process-wide set of maps keyed by unit id, and drives banner loading and timed
 * reloads. load rejects a call with no context, a missing argument or a load already running.
 * Otherwise it hands the work to a fresh BannerLoader, whose finish callback clears the
 * in-progress flag. setStatus moves each unit through a small status state machine, and a request
 * of 3 on a unit at 2 or 4 calls scheduleLoad. scheduleLoad posts a delayed runnable that
 * re-checks the flag and status before calling load again. clear empties all four maps and cancels
 * every pending handler callback.
 */
package com.mbridge.msdk.mbbanner.common.manager;

import android.content.Context;
import android.os.Handler;

import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.UnitConfig;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.AdRequestInfo;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.mbbanner.common.callback.BannerErrorCallback;
import com.mbridge.msdk.mbbanner.common.callback.BannerLoadCallback;
import com.mbridge.msdk.mbbanner.common.report.MBannerReporter;
import com.mbridge.msdk.mbbanner.common.params.BannerPlacement;
import com.mbridge.msdk.mbbanner.common.params.BannerUnit;
import com.mbridge.msdk.mbbanner.common.util.BannerHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import guard.runtime.text.decode.core.StringDecoder;
import guard.runtime.text.decode.core.StringDecoder2;

public class BannerManager {
	private static final String tag = StringDecoder.decode(new byte[]{},153);
    /**
     * Volatile so that the double-checked locking in getInstance shows other threads a fully
     * constructed manager.
     */
    private static volatile BannerManager instance;
	private Context context;
	/**
	 * One BannerUnit per unit id, created on the first load and reused until clear.
	 */
	private Map<String, BannerUnit> adCache;
	/**
	 * True while a load for the unit is running; load sets it, and the loader's finish callback
	 * resets it.
	 */
	private Map<String, Boolean> loadingFlags;
	/**
	 * One Handler per unit id, carrying the pending delayed reload; scheduleLoad creates it on
	 * first use.
	 */
	private Map<String, Handler> handlers;
	/**
	 * Last status accepted by setStatus for each unit; a unit with no entry counts as 0.
	 */
	private Map<String, Integer> statusCodes;
	private BannerHelper helper;

	private BannerManager() {
		this.context = SdkEnvironment.getInstance().getAppContext();
		this.helper = new BannerHelper();
		this.adCache = new ConcurrentHashMap();
		this.loadingFlags = new ConcurrentHashMap();
		this.handlers = new ConcurrentHashMap();
		this.statusCodes = new ConcurrentHashMap();
	}

	public static BannerManager getInstance(){
		if(instance == null){
			synchronized(BannerManager.class){
				if(instance == null){
					instance = new BannerManager();
				}
			}
		}

		return instance;
	}

	public static Map getLoadingFlags(BannerManager manager){
		return manager.loadingFlags;
	}

	public static Map getStatusCodes(BannerManager manager){
		return manager.statusCodes;
	}

	public static BannerHelper getHelper(BannerManager manager){
		return manager.helper;
	}

	/**
	 * Accepts a status only when it fits the current one: 1 always, 2 only from 1, 3 only from 2
	 * or 4, 4 from any status, and any other value is ignored. For example, with current 2 a
	 * request of 3 stores 1 and schedules a reload, while a request of 2 is ignored because
	 * current is not 1.
	 */
	public final void setStatus(int status, String tag, String unitId, BannerPlacement placement, BannerLoadCallback callback){
		int currentStatus = 0;
		if(this.statusCodes.containsKey(unitId)){
			currentStatus = ((Integer)this.statusCodes.get(unitId)).intValue();
		}

		if(status != 1){
			if(status != 2){
				// Status 3 is never stored; it becomes 1 plus a scheduled reload, so this method
				// only writes 0, 1, 2 or 4.
				if(status == 3){
					if(currentStatus != 2 && currentStatus != 4){
						return;
					}

					this.statusCodes.put(unitId, Integer.valueOf(1));
					this.scheduleLoad(tag, unitId, placement, callback);
					return;
				}

				if(status != 4){
					return;
				}

				// A unit with no entry or status 0 stays at 0, and any pending reload is kept.
				if(currentStatus == 0){
					this.statusCodes.put(unitId, Integer.valueOf(0));
					return;
				}

				// Pending work is cancelled before 4 is stored, so a queued reload does not run
				// later only to report failure code 1.
				if(this.handlers.containsKey(unitId)){
					((Handler)this.handlers.get(unitId)).removeCallbacksAndMessages((Object)null);
				}
			}else{
				if(currentStatus != 1){
					return;
				}

				if(this.handlers.containsKey(unitId)){
					((Handler)this.handlers.get(unitId)).removeCallbacksAndMessages((Object)null);
				}
			}
		}else if(this.handlers.containsKey(unitId)){
			((Handler)this.handlers.get(unitId)).removeCallbacksAndMessages((Object)null);
		}

		this.statusCodes.put(unitId, Integer.valueOf(status));
	}

	/**
	 * Unlike setStatus, this also forgets the handler, so the next scheduleLoad creates a new one.
	 */
	public final void removeHandler(String unitId){
		if(this.handlers.containsKey(unitId)){
			((Handler)this.handlers.get(unitId)).removeCallbacksAndMessages((Object)null);
			this.handlers.remove(unitId);
		}
	}

	public final void load(String tag, final String unitId, final BannerPlacement placement, final BannerLoadCallback loadCallback){
		// No loader can be built without the application context, so the callback gets failure
		// code 0 at once.
		if(context == null){
			AdRequestInfo info = new AdRequestInfo(0, StringDecoder2.decode(new byte[]{}, 220));
			helper.notifyLoadFailed(loadCallback, info, unitId, null);
			return;
		}

		if(placement != null && loadCallback != null){
			// A second load for a unit whose load is still running is rejected with code 16 rather
			// than queued.
			if(loadingFlags != null && loadingFlags.containsKey(unitId) && ((Boolean)this.loadingFlags.get(unitId)).booleanValue()){
				AdRequestInfo info = new AdRequestInfo(16, StringDecoder2.decode(new byte[]{}, 29));
				helper.notifyLoadFailed(loadCallback, info, unitId, null);
				return;
			}

			// The flag stays true until onLoadFinished runs, and every later load for this unit is
			// refused until then.
			loadingFlags.put(unitId, Boolean.valueOf(true));

			BannerUnit bannerUnit;
			if(adCache.containsKey(unitId)){
				bannerUnit = this.adCache.get(unitId);
			}else{
				String appId = SdkEnvironment.getInstance().resolveAppId();
				// Falls back to a simple config when none is stored for this app and unit, so the
				// new BannerUnit always has a version.
				UnitConfig unitConfig = ConfigManager.getInstance().getUnitConfig(appId, unitId);
				UnitConfig config;
	            if(unitConfig == null){
					config = UnitConfig.createSimple(unitId);
				}else{
					config = unitConfig;
				}

				bannerUnit = new BannerUnit(unitId, "", 0, config.getVersion() * 1);
				this.adCache.put(unitId, bannerUnit);
			}

			BannerLoader loader = new BannerLoader(this.context, bannerUnit, loadCallback, this.helper);
			loader.load(tag, unitId, placement, new BannerErrorCallback() {
				@Override
				public final void onLoadFinished(String s) {
					Map<String, Boolean> map;
                    // Locks on the singleton while it blanks the placement title and clears the
                    // flag under the key the loader passes back.
                    synchronized (BannerManager.getInstance()) {
                        placement.setTitle("");
                        map = BannerManager.getLoadingFlags(BannerManager.this);
                        map.put(s, Boolean.valueOf(false));
                    }
				}
			});
		}else {
			// A null placement or null callback fails with code 0.
			AdRequestInfo info = new AdRequestInfo(0, StringDecoder2.decode(new byte[]{}, 16));
			helper.notifyLoadFailed(loadCallback, info, unitId, null);
		}
	}

	public final void clear(){
		Iterator iterator;
		Map.Entry entry;
		if(this.adCache != null){
			this.adCache.clear();
		}

		if(this.loadingFlags != null){
			this.loadingFlags.clear();
		}

		if(this.handlers != null){
			// Each handler's pending reloads are cancelled before the map is emptied, so no queued
			// runnable fires after clear.
			iterator = this.handlers.entrySet().iterator();

			while(iterator.hasNext()){
				entry = (Map.Entry)iterator.next();
				if(entry.getValue() != null){
					((Handler)entry.getValue()).removeCallbacksAndMessages((Object)null);
				}
			}

			this.handlers.clear();
		}

		if(this.statusCodes != null){
			this.statusCodes.clear();
		}

	}

	// Posts a delayed reload for the unit, replacing any reload already pending on its handler
	public final void scheduleLoad(final String tag, final String unitId, final BannerPlacement placement, final BannerLoadCallback callback){
		// A format of zero or less schedules nothing; otherwise the format is the delay in
		// milliseconds, so 15000 waits 15 seconds.
		if(placement != null && placement.getFormat() > 0){
			Handler handler;
			if(handlers.containsKey(unitId)){
				handler = this.handlers.get(unitId);
			}else{
				// A Handler built without a Looper binds to the calling thread's Looper, so
				// scheduleLoad must run on a thread that has one.
				handler = new Handler();
				this.handlers.put(unitId, handler);
			}

			Runnable runnable = new Runnable() {
				@Override
				public final void run() {
					Map statusMap;
					int status;
					if(BannerManager.getLoadingFlags(BannerManager.this) != null && BannerManager.getLoadingFlags(BannerManager.this).containsKey(unitId) && ((Boolean)BannerManager.getLoadingFlags(BannerManager.this).get(unitId)).booleanValue()){
						return;
					}

					if(BannerManager.getStatusCodes(BannerManager.this).containsKey(unitId)){
						statusMap = BannerManager.getStatusCodes(BannerManager.this);
						status = ((Integer)statusMap.get(unitId)).intValue();
						// A unit moved to status 2 or 4 after scheduling gets failure code 1
						// instead of a reload.
						if(status == 2 || status == 4){
							if(BannerManager.getHelper(BannerManager.this) != null){
								AdRequestInfo errorInfo = new AdRequestInfo(1, StringDecoder2.decode(new byte[]{}, 121));
								BannerManager.getHelper(BannerManager.this).notifyLoadFailed(callback, errorInfo, unitId, null);
							}

							return;
						}
					}

					// Each reload gets a new request id, the MD5 of a unique seed, which is stored
					// on the placement and sent with the report event.
					String requestId = SameMD5.getMD5(DensityUtils.getUniqueSeed());

					// Any exception while tagging the placement or reporting is swallowed, so the
					// reload still goes ahead.
					try{
						placement.setClickable(true);
						placement.setSubtitle(requestId);
						MBannerReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 149), unitId, requestId, StringDecoder2.decode(new byte[]{}, 151), 296);
					}catch (Exception e1){}

					// Goes through the normal load path, so the in-progress guard and the finish
					// callback apply as for any other load.
					BannerManager.this.load(tag, unitId, placement, callback);
				}
			};

			// Clearing the handler first keeps at most one pending reload per unit.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(runnable, (long)placement.getFormat());
		}
	}
}
