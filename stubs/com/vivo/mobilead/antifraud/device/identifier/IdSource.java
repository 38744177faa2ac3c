package com.vivo.mobilead.antifraud.device.identifier;

/**
 * Stand-in for the id source base of the vivo ad SDK's anti-fraud part (only in vivo's AAR): one
 * way of reading a device id.
 */
public abstract class IdSource {
    public abstract String readId();
}
