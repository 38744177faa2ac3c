/*
 * Turns event 106 into opening the campaign's click URL through an Intent and then finishing the
 * host activity. Every event is first passed to DefaultEventListener for logging. The static
 * helper that starts the intent also hands it to an ad-click detection hook before launching it.
 */
package com.mbridge.msdk.video.module.event.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mbridge.msdk.click.ClickUrlUtils;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import game.core.common.ui.util.Logger2;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import obfuscation.strings.runtime.decode.impl.StringDecoder2;
import obfuscation.strings.runtime.decode.impl.StringDecoder3;

/**
 * Opens the campaign's click URL in another activity on event 106, then closes the activity.
 */
public class ClickRedirectHandler extends DefaultEventListener {
    private Activity activity;
    private CampaignEx campaign;

    public ClickRedirectHandler(Activity activity, CampaignEx campaignEx) {
        this.activity = activity;
        this.campaign = campaignEx;
    }

    public static void startActivityWithBrandSafety(Activity activity, Intent intent) {
        Logger.d(StringDecoder3.decode(new byte[]{}, 187));
        // A null intent is neither reported to the hook nor started.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, StringDecoder3.decode(new byte[]{}, 196));
        activity.startActivity(intent);
    }

    @Override
    public void onEvent(int what, Object obj) {
        super.onEvent(what, obj);
        if (what == 106 && activity != null && campaign != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(StringDecoder3.decode(new byte[]{}, 124));
                // The click URL is extended with two extra query items before use, and an empty
                // result skips the launch.
                String url = ClickUrlUtils.buildUrl(campaign.getClickURL(), StringDecoder2.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 14));
                if (!TextUtils.isEmpty(url)) {
                    intent.setData(Uri.parse(url));
                    startActivityWithBrandSafety(activity, intent);
                }
            } catch (Throwable t) {
                Logger2.error(StringDecoder3.decode(new byte[]{}, 223), t.getMessage(), t);
            }
            // Runs for every 106 event that passes the checks, even when nothing was launched, so
            // the activity closes either way.
            activity.finish();
        }

    }
}
