package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's init callback (the SDK is an AAR that no registry serves); the
 * SDK's own spelling "suceess" is kept, as the app overrides it.
 */
public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
