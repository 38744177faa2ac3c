package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK's video view of a native video ad (the SDK is an AAR that no
 * registry serves). The stand-in's native ads are image ads, so it plays nothing: start and
 * pause answer onVideoStart and onVideoPause.
 */
public class NativeVideoView extends FrameLayout {

    private MediaListener mediaListener;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void start() {
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    public void pause() {
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void release() {
        mediaListener = null;
    }
}
