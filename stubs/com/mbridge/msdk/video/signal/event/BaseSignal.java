package com.mbridge.msdk.video.signal.event;

import android.content.res.Configuration;

/* Stand-in for the Mintegral SDK's playback signal base (not in the tree): the hooks PlaybackSignal overrides, and the state. */
public class BaseSignal {
    private int state;

    public void onPlay() {
    }

    public void onPause() {
    }

    public void onFinish() {
    }

    public void onReady() {
    }

    public void onOrientationChanged(Configuration newConfig) {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
