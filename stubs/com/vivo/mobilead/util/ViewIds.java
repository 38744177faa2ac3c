package com.vivo.mobilead.util;

import android.view.View;

/**
 * Stand-in for the vivo ad SDK's view id helper (only in vivo's AAR): a fresh view id.
 */
public final class ViewIds {

    public static int generateId() {
        return View.generateViewId();
    }
}
