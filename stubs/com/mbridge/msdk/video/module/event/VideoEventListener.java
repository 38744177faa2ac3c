package com.mbridge.msdk.video.module.event;

/* Stand-in for the Mintegral SDK's video event listener interface (not in the tree): the method DefaultEventListener implements. */
public interface VideoEventListener {
    void onEvent(int type, Object obj);
}
