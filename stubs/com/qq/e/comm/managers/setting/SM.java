package com.qq.e.comm.managers.setting;

/* Stand-in for the GDT SDK's settings manager (not in the tree): only the members that the plugin utilities call.
   It would hold the settings the SDK's server sends; none arrives here, so each read answers the caller's default. */
public class SM {

    public int getInteger(String key, int defValue) {
        return defValue;
    }

    public String getString(String key) {
        return null;
    }

    public String getString(String key, String defValue) {
        return defValue;
    }

    /** No per-placement settings arrive either. */
    public String getStringForPlacement(String key, String placementId, String defValue) {
        return defValue;
    }
}
