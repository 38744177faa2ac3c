package com.vivo.mobilead.antifraud.context;

import android.content.Context;

import app.hook.AdSdkContext;

/**
 * Stand-in for the context holder of the vivo ad SDK's anti-fraud part (only in vivo's AAR): the
 * app's context, taken from the app's context holder when first read.
 */
public final class ContextHolder {
    public static Context context = AdSdkContext.getInstance().getContext();
}
