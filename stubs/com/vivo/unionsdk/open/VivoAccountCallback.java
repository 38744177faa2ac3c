package com.vivo.unionsdk.open;

/**
 * Stand-in for the account callback of vivo's union SDK (a sign-in service no registry serves):
 * the SDK calls it when the vivo account signs in, when a sign-in is cancelled and on sign-out.
 */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String authToken, String userName);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int code);
}
