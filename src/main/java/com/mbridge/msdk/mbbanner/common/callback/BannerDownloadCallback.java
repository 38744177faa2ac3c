/*
 * Passes resource download results on to the banner loader. Success and failure both call
 * BannerLoader.onDownloadResult with the unit id, the fixed type code 3, the string received, a
 * success flag and the campaign given at construction. Nothing is sent when the loader is null.
 */
package com.mbridge.msdk.mbbanner.common.callback;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.mbbanner.common.manager.BannerLoader;
import com.mbridge.msdk.videocommon.download.ResourceDownloader;

import guard.runtime.text.decode.core.StringDecoder;

public class BannerDownloadCallback implements ResourceDownloader.DownloadListener {
	private static final String tag = StringDecoder.decode(new byte[]{},150);
	private String unitId;
	private BannerLoader listener;
	private CampaignEx campaign;

	public BannerDownloadCallback(BannerLoader listener, String unitId, CampaignEx campaignEx) {
		this.listener = listener;
		this.unitId = unitId;
		this.campaign = campaignEx;
	}

	@Override
	public final void onDownloadSuccess(String s, boolean isComplete){
		if(listener != null){
			listener.onDownloadResult(unitId, 3, s, true, this.campaign);
		}
	}

	@Override
	public final void onDownloadFailed(String url, String msg){
		if(listener != null){
			// On failure only the url reaches the loader, with the flag false, and the message
			// argument is not passed on.
			listener.onDownloadResult(unitId, 3, url, false, this.campaign);
		}
	}
}
