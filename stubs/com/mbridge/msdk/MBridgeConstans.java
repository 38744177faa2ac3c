package com.mbridge.msdk;

/* Stand-in for the Mintegral SDK's constants (not in the tree): only the debug switch the callers read. */
public class MBridgeConstans {
    public static boolean DEBUG = false;
}
