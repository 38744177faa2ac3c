package com.mbridge.msdk.video.module;

/* Stand-in for the Mintegral SDK's video view (not in the tree): only the nested data types the video signals take. */
public class MBridgeVideoView {
    public static class StateInfo {
    }

    public static class ProgressData {
        public int position;
        public int duration;
    }
}
