package com.mbridge.msdk.video.signal;

/* Stand-in for the Mintegral SDK's video info signal interface (not in the tree): the methods SignalTagLogger implements. */
public interface VideoInfoSignal {
    String getTag();

    void logSdkInfo(String sdkInfo);

    void logPlayUrl(String playUrl);

    void logErrorMessage(String errorMessage);

    void notifyCloseBtn(int loadState);

    void toggleCloseBtn(int state);
}
