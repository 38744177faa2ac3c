/*
 * Wraps a BannerAdListener so that each banner event is passed unchanged to the wrapped listener:
 * load, click, failure, impression, leaving the app, full-screen open and close, and the campaign
 * list. When that listener is null, the event is dropped without notice.
 */
package com.mbridge.msdk.mbbanner.common.callback;

import com.mbridge.msdk.config.UnitConfig;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.List;

import guard.runtime.text.decode.core.StringDecoder2;

public class BannerListenerProxy implements BannerAdListener {
	private static final String tag = StringDecoder2.decode(new byte[]{120},30);
    /**
     * Target of every forwarded call; it may be null, and then each callback does nothing.
     */
    private BannerAdListener delegate;
    private UnitConfig settings;

    /**
     * Neither argument is checked, so a null delegate gives a proxy that swallows all events.
     */
    public BannerListenerProxy(BannerAdListener delegate, UnitConfig settings) {
        this.settings = settings;
        this.delegate = delegate;
    }

    @Override
    public final void onAdLoaded() {
        if (this.delegate != null) {
            this.delegate.onAdLoaded();
        }
    }

    @Override
    public final void onAdClicked() {
        if (this.delegate != null) {
            this.delegate.onAdClicked();
        }
    }

    @Override
    public final void onLoadFailed(String message) {
        if (this.delegate != null) {
            this.delegate.onLoadFailed(message);
        }
    }

    @Override
	public final void onImpression(CampaignEx campaign) {
		if(this.delegate != null){
			this.delegate.onImpression(campaign);
		}
	}

    @Override
    public final void onLeaveApp() {
        if (delegate != null) {
            delegate.onLeaveApp();
        }
    }

    @Override
    public final void onShowFullScreen() {
        if (delegate != null) {
            delegate.onShowFullScreen();
        }
    }

    @Override
    public final void onCloseFullScreen() {
        if (delegate != null) {
            delegate.onCloseFullScreen();
        }
    }

    @Override
    public final void onCampaignsLoaded(List<CampaignEx> campaignList) {
        if (delegate != null) {
            delegate.onCampaignsLoaded(campaignList);
        }
    }
}
