package com.mbridge.msdk.video.signal;

import com.mbridge.msdk.video.module.MBridgeVideoView;

/* Stand-in for the Mintegral SDK's video event signal interface (not in the tree): the methods SignalLogger and ProgressSignal implement. */
public interface VideoEventSignal {
    void onSignalCode(int code);

    void onSignalRect(int width, int height, int w, int h);

    void onSignalError(int code, String message);

    void onStateChanged(MBridgeVideoView.StateInfo message);

    void onSignalObject(Object code);

    void onProgress(MBridgeVideoView.ProgressData data);
}
