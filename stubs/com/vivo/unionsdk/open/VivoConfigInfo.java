package com.vivo.unionsdk.open;

/**
 * Stand-in for the start settings of vivo's union SDK (a sign-in and billing service no registry
 * serves): whether the app has already had the user agree to its privacy policy.
 */
public class VivoConfigInfo {
    private boolean passPrivacy;

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }
}
