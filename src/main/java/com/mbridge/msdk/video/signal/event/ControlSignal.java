/*
 * Passes signals from the base tag logger on to the hosting Activity and ad container view.
 * Matching info strings close the ad through the container, and matching play strings force
 * landscape or portrait orientation. Error messages go to the container's playable-exception
 * handler, and close-button states are passed through unchanged. getTag builds, through
 * buildCampaignJson, a JSON description of the container's campaign, unit id, device info and unit
 * and app configuration. Each override calls the superclass first, and the constructor's Activity
 * and container are null-checked before use.
 */
package com.mbridge.msdk.video.signal.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.DeviceInfo;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.SharedPrefUtils;
import com.mbridge.msdk.video.module.MBridgeContainerView;
import com.mbridge.msdk.videocommon.cache.UnitCacheManager;
import com.mbridge.msdk.videocommon.cache.VideoUnitConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stringprotect.runtime.internal.decode.impl.StringDecoder2;
import stringprotect.runtime.internal.decode.impl.StringDecoder3;

public final class ControlSignal extends SignalTagLogger {
	/**
	 * Used to change orientation. When it is null, the info, play-url and error handlers do
	 * nothing beyond the superclass call.
	 */
	private Activity activity;
	
	/**
	 * Receives close-button and exception calls and supplies the campaign and unit id for getTag.
	 * It may be null, and each use checks for that.
	 */
	private MBridgeContainerView containerView;

   	public ControlSignal(Activity a,MBridgeContainerView view){
   		super();
   		this.activity = a;
   		this.containerView = view;
   	}
	
	@Override
	public final void logSdkInfo(String info) {
		super.logSdkInfo(info);
		// Any Throwable is printed and swallowed, so a failing container call never reaches the
		// caller.
		try {
			if(this.activity != null && !TextUtils.isEmpty(info)){
				// Only an exact match with one fixed constant closes the ad. Any other non-empty
				// info is ignored here.
				if (info.equals(StringDecoder3.dbHelper(new byte[] {  }, 0))) {
					if(this.containerView != null){
						this.containerView.triggerCloseBtn(info);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}	
	}

	@Override
	public final void logPlayUrl(String playurl) {
		super.logPlayUrl(playurl);
		try {
			if(this.activity != null && !TextUtils.isEmpty(playurl)){
				// 0 and 1 are ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE and
				// SCREEN_ORIENTATION_PORTRAIT. A string matching neither constant leaves the
				// orientation unchanged.
				if (playurl.equals(StringDecoder2.timer(new byte[] {  }, 126))) {
					this.activity.setRequestedOrientation(0);
				} else if (playurl.equals(StringDecoder3.dbHelper(new byte[] {  }, 241))) {
					this.activity.setRequestedOrientation(1);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void logErrorMessage(String errorinfo) {
		super.logErrorMessage(errorinfo);
		try {
			// The Activity must be non-null here even though only the container is used.
			if(this.activity != null && !TextUtils.isEmpty(errorinfo)){
				if(this.containerView != null){
					this.containerView.handlerPlayableException(errorinfo);;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String getTag() {
		if(this.containerView != null){
			try {
				// The list always holds exactly one entry, the container's current campaign, which
				// may be null.
				List<CampaignEx> campaigns = new ArrayList<CampaignEx>();
				campaigns.add(this.containerView.getCampaign());
				String unitId = this.containerView.getUnitID();

				// With no cache manager or cached config, the unit config stays an empty JSON
				// object rather than null.
				VideoUnitConfig config = null;
				if (UnitCacheManager.getInstance() != null) {
					config = UnitCacheManager.getInstance().getConfig(SdkEnvironment.getInstance().resolveAppId(), unitId);
				}
				JSONObject unitConfig = new JSONObject();
				if (config != null) {
					unitConfig = config.toJson();
				}
				Logger2.log(StringDecoder2.timer(new byte[] {  }, 71), StringDecoder3.dbHelper(new byte[] {  }, 98)+this.containerView.getCampaign());
				// A null result from buildCampaignJson is returned as it is. Only a thrown error
				// falls through to the superclass tag.
				return buildCampaignJson(campaigns, unitId, StringDecoder2.timer(new byte[] {  }, 48), unitConfig);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}else{			
			super.getTag();
		}
		return super.getTag();		
	}
	
	/**
	 * The state is forwarded unchanged. With no container, only the superclass sees it.
	 */
	@Override
	public final void notifyCloseBtn(int state){
		super.notifyCloseBtn(state);
		if(this.containerView != null){
			this.containerView.notifyCloseBtn(state);
		}
	}
	
	@Override
	public final void toggleCloseBtn(int state) {
		super.toggleCloseBtn(state);
		if(this.containerView != null){
			this.containerView.toggleCloseBtn(state);
		}
	}
	
	/**
	 * Returns a JSON string with the campaign list, device info, unit id, request type and unit
	 * config. App settings are added when ConfigManager has a non-empty setting for the app id.
	 * Returns null for a null or empty list, or on any exception.
	 */
	private String buildCampaignJson(List<CampaignEx> campaigns, String unitId, String reqType, JSONObject unitConfig) {
		try {
			if (campaigns != null) {
				if (campaigns.size() > 0) {
					DeviceInfo util = new DeviceInfo(SdkEnvironment.getInstance().getAppContext());
					JSONArray camplist = CampaignEx.parseCamplistToJson(campaigns);
					JSONObject d = new JSONObject();

					d.put(StringDecoder3.dbHelper(new byte[] {  }, 56), camplist);
					d.put(StringDecoder3.dbHelper(new byte[] {  }, 140), util.getInfo());
					d.put(StringDecoder3.dbHelper(new byte[] {  }, 14), unitId);
					d.put(StringDecoder3.dbHelper(new byte[] {  }, 34), reqType);
					d.put(StringDecoder2.timer(new byte[] {  }, 83), unitConfig);
					if (ConfigManager.getInstance() != null) {
						String conf = ConfigManager.getInstance().getAppSetting(SdkEnvironment.getInstance().resolveAppId());
						if (!TextUtils.isEmpty(conf)) {
							JSONObject configJSON = new JSONObject(conf);
							// A failure while reading preferences is printed, and the app settings
							// are still attached without the values not yet added.
							try {
								Context context = SdkEnvironment.getInstance().getAppContext();
								// Each preference key is a fixed prefix followed by the unit id,
								// so the values are stored per unit. A missing value defaults to
								// empty and is skipped.
								String firstPref = SharedPrefUtils.get(context, StringDecoder2.timer(new byte[] {  }, 44) + unitId, "").toString();
								String secondPref = SharedPrefUtils.get(context, StringDecoder2.timer(new byte[] {  }, 246) + unitId, "").toString();
								String thirdPref = SharedPrefUtils.get(context, StringDecoder2.timer(new byte[] {  }, 45) + unitId, "").toString();
								String fourthPref = SharedPrefUtils.get(context, StringDecoder3.dbHelper(new byte[] {  }, 19) + unitId, "").toString();

								if (!TextUtils.isEmpty(firstPref)) {
									configJSON.put(StringDecoder2.timer(new byte[] {  }, 254), firstPref);
								}
								if (!TextUtils.isEmpty(secondPref)) {
									configJSON.put(StringDecoder3.dbHelper(new byte[] {  }, 12), secondPref);
								}
								if (!TextUtils.isEmpty(thirdPref)) {
									configJSON.put(StringDecoder2.timer(new byte[] {  }, 187), thirdPref);
								}
								if (!TextUtils.isEmpty(fourthPref)) {
									configJSON.put(StringDecoder3.dbHelper(new byte[] {  }, 247), fourthPref);
								}
								// The fourth value is also written under a second key.
								if (!TextUtils.isEmpty(fourthPref)) {
									configJSON.put(StringDecoder2.timer(new byte[] {  }, 251), fourthPref);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Unit settings are nested inside the app settings, so they are sent
							// only when app settings exist. Invalid JSON here throws to the outer
							// catch, and the method returns null.
							String unitSetting = ConfigManager.getInstance().getUnitSetting(unitId);
							if (!TextUtils.isEmpty(unitSetting)) {
								JSONObject unitSettingJSON = new JSONObject(unitSetting);
								configJSON.put(StringDecoder3.dbHelper(new byte[] {  }, 99), unitSettingJSON);
							}
							d.put(StringDecoder2.timer(new byte[] {  }, 66), configJSON);
						}
					}

					return d.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
