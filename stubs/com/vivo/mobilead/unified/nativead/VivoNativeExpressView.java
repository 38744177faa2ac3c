package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK's rendered native express ad (the SDK is an AAR that no registry
 * serves): a view group that holds the placeholder. Once on screen it answers onAdShow, a tap
 * onAdClick, and its Close button onAdClose; the app takes it off and destroys it.
 */
public class VivoNativeExpressView extends FrameLayout {

    private final UnifiedVivoNativeExpressAdListener listener;
    private MediaListener mediaListener;
    private boolean destroyed;
    private boolean paused;

    public VivoNativeExpressView(Context context, int widthDp, UnifiedVivoNativeExpressAdListener adListener) {
        super(context);
        this.listener = adListener;
        View ad = AdPlaceholder.create(context, "native express", Color.rgb(0, 131, 143), "Close",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!destroyed) {
                            listener.onAdClick(VivoNativeExpressView.this);
                        }
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!destroyed) {
                            listener.onAdClose(VivoNativeExpressView.this);
                        }
                    }
                });
        addView(ad, new LayoutParams(AdPlaceholder.dp(context, widthDp), AdPlaceholder.dp(context, widthDp * 2 / 3)));
        AdPlaceholder.onFirstShow(this, new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onAdShow(VivoNativeExpressView.this);
                }
            }
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void destroy() {
        destroyed = true;
        AdPlaceholder.remove(this);
    }
}
