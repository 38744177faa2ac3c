package com.vivo.mobilead.manager;

import android.content.Context;

import app.hook.AdSdkContext;

/**
 * Stand-in for the vivo ad SDK's manager singleton (only in vivo's AAR): only the context that
 * the SDK's stores ask it for, taken from the app's context holder.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AdSdkContext.getInstance().getContext();
    }
}
