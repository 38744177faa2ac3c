package com.vivo.unionsdk.open;

/**
 * Stand-in for the real-name callback of vivo's union SDK (no registry serves it): whether the
 * signed-in vivo account has a real name on record, and the holder's age.
 */
public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
