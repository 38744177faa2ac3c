package com.vivo.mobilead.antifraud.deviceid;

/**
 * Stand-in for the id callback of the vivo ad SDK's anti-fraud part (only in vivo's AAR): told
 * the device id that was read.
 */
public interface IdResultCallback {
    void onIdResult(String id);
}
