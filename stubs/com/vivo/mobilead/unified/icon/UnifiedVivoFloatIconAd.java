package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's floating icon ad (the SDK is an AAR that no registry serves).
 * A load answers onAdReady or onAdFailed; showAd floats a 72 dp placeholder over the activity at
 * x, y (at the middle of the right edge when either is negative) and answers onAdShow; a tap
 * answers onAdClick and its Close button takes it off and answers onAdClose.
 */
public class UnifiedVivoFloatIconAd {

    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private boolean ready;
    private View shown;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                VivoAdError error = AdPlaceholder.check(params.getPositionId());
                if (error != null) {
                    listener.onAdFailed(error);
                    return;
                }
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity, int x, int y) {
        if (!ready || shown != null) {
            listener.onAdFailed(new VivoAdError(AdPlaceholder.NOT_READY, "the ad is not ready"));
            return;
        }
        View icon = AdPlaceholder.create(activity, "icon", Color.rgb(198, 40, 40), "Close",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        destroy();
                        listener.onAdClose();
                    }
                });
        ((android.widget.TextView) ((android.view.ViewGroup) icon).getChildAt(0)).setTextSize(12);
        int size = AdPlaceholder.dp(activity, 72);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        if (x < 0 || y < 0) {
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        } else {
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.leftMargin = x;
            lp.topMargin = y;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(icon, lp);
        shown = icon;
        listener.onAdShow();
    }

    public void destroy() {
        AdPlaceholder.remove(shown);
        shown = null;
        ready = false;
    }
}
