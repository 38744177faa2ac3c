package com.ez.lifecycle;

import android.app.Application;
import android.content.Context;

/**
 * Base class for a plugin that is set up together with the Application.
 */

public abstract class AppPlugin {

    public boolean initialized = false;

    public final boolean isInitialized() {
        return initialized;
    }

    public final void markInitialized() {
        initialized = true;
    }

    /**
     * Priority of this plugin.
     */
    public abstract int getPriority();

    /**
     * Called with the Application instance.
     */
    public abstract void onAppCreate(Application application);

    /**
     * Initializes the plugin.
     *
     * @param application the Application instance
     * @param context     a Context to initialize with
     */
    public abstract void initialize(Application application, Context context);
}
