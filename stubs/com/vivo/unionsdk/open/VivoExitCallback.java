package com.vivo.unionsdk.open;

/**
 * Stand-in for the exit callback of vivo's union SDK (no registry serves it): the answer to the
 * SDK's exit prompt.
 */
public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
