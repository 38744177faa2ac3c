/*
 * Wraps a NativeController for callers. initController builds the controller from the listeners
 * held at that moment, and loading, view registration, unregistration, unit id lookup and release
 * all forward to it. Before initController, most calls do nothing and getUnitId returns an empty
 * string. A load request made while the ad listener reports a load in progress is refused with an
 * error callback on the main thread. preload and clearCache work without a controller.
 */
package com.mbridge.msdk.mbnative.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.CacheUtil;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbnative.controller.NativeController;
import com.mbridge.msdk.mbnative.controller.NativePreloader;
import com.mbridge.msdk.mbnative.listener.NativeAdListener2;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.NativeListener;

import java.util.List;
import java.util.Map;

import stringprotect.runtime.core.text.decoder.StringDecoder2;
import stringprotect.runtime.core.text.decoder.StringDecoder3;

public class NativeAdLoader {

	/**
	 * Bound to the main looper so the load error callback can be posted there from any thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	
	private NativeAdListener2 adListener;

    private NativeListener.NativeTrackingListener trackingListener;

	/**
	 * Stays null until initController, which is why the forwarding methods check it first.
	 */
	private NativeController nativeController;
	
	public NativeAdLoader() {
	}
	
	/**
	 * The listeners are only handed to a controller in initController. Setting them later changes
	 * this loader's checks but not the instances the existing controller holds.
	 */
	public NativeAdLoader(NativeAdListener2 adListener,	NativeListener.NativeTrackingListener trackingListener) {
		this.adListener = adListener;
        this.trackingListener = trackingListener;
	}
	
	/**
	 * The whole request is silently ignored without a controller. loadAd and loadAdWithTag pass
	 * type 0, and loadFailed passes type 1.
	 */
	private void requestAd(int loadType, String tag){
		if (nativeController != null) {
			// When a load is in progress, the new request is refused and the state is reset. So
			// after two quick loadAd calls, the second reports an error, and a third would start a
			// load.
			if (adListener != null && adListener.isLoading()) {
				// the error callback has to run on the main thread
				if (DensityUtils.isMainThread()) {
                    notifyLoadError();
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyLoadError();
                        }
                    });
                }
                return;
			}
			// The state is cleared before each real load, so the next isLoading check reflects
			// this load.
			if(adListener!=null) {
				adListener.resetLoadState();
			}
			nativeController.load(loadType, tag);
		}
	}
	
	/**
	 * Only reached from the in-progress branch, where adListener is already known to be non-null.
	 */
	private void notifyLoadError(){
		adListener.onAdLoadError(StringDecoder2.timer(new byte[]{}, 46));
		adListener.resetLoadState();
	}
	
	/**
	 * Static and independent of any loader instance: each call builds a fresh NativePreloader.
	 */
	public static void preload(Map<String, Object> properties, int pctType){
		Logger2.info(StringDecoder2.timer(new byte[]{}, 199), StringDecoder2.timer(new byte[]{}, 213));
		NativePreloader nativePreloader = new NativePreloader();
		nativePreloader.preload(properties, pctType);
	}

	public final void loadAd(){
		requestAd(0, "");
	}
	
	public final void initController(Context  context,
			Resources resources,
			Map<String, Object> properties){
		
		// The controller captures adListener and trackingListener as they are now, so set the
		// listeners before this call.
		nativeController = new NativeController(adListener, trackingListener, properties, context);
		
	}
	
	public final void registerView(View view, Campaign campaign) {
        Logger2.info(StringDecoder3.dbHelper(new byte[]{}, 151),StringDecoder2.timer(new byte[]{}, 12));
        // Registering a view before initController is a no-op.
        if(nativeController==null)return;
		nativeController.registerView(campaign, view);
	}
	
	public final void registerViewWithClickables(View view, List<View> clickables, Campaign campaign) {
        if(nativeController==null)return;
		nativeController.registerView(campaign, view, clickables);
	}
	
	public final void setAdListener(NativeAdListener2 adListener){
		this.adListener = adListener;
	}

    public final void setTrackingListener(NativeListener.NativeTrackingListener trackingListener) {
        this.trackingListener = trackingListener;
    }

	public final void loadAdWithTag(String tag) {
		requestAd(0, tag);
	}
	
	public final void loadFailed(){
		requestAd(1, "");
	}

	public final void unregisterView(View view, Campaign campaign) {
        Logger2.info(StringDecoder3.dbHelper(new byte[]{}, 29),StringDecoder2.timer(new byte[]{}, 234));
        if(nativeController==null)return;
		nativeController.unregisterView(campaign, view);
	}
	
	public final void unregisterViewWithClickables(View view, List<View> clickables, Campaign campaign) {
        Logger2.info(StringDecoder2.timer(new byte[]{}, 120),StringDecoder3.dbHelper(new byte[]{}, 191));
        if(nativeController==null)return;
		nativeController.unregisterView(campaign, view, clickables);
	}
	
	public final void clearCache() {
		try {
			CacheUtil.clear();
		} catch (Exception e) {
			Logger2.debug(StringDecoder3.dbHelper(new byte[]{}, 49), StringDecoder3.dbHelper(new byte[]{}, 211));
		}
	}

	public final void release() {
		try {
			// Before initController this throws on the null controller, and the exception is only
			// logged, so release does nothing.
			nativeController.release();
		} catch (Exception e) {
			Logger2.debug(StringDecoder2.timer(new byte[]{}, 0), StringDecoder3.dbHelper(new byte[]{}, 24));
		}
	}

	public final String getUnitId(){
		if (nativeController != null){
			return nativeController.getUnitId();
		}
		// Returns an empty string, not null, when no controller exists.
		return "";
	}
	
}
