/*
 * Abstract crash setup base, holding enable and initialized flags plus init and start hooks.
 */
package app.crash.init;

import android.content.Context;

public abstract class CrashInitializer {

    public boolean crashReportEnabled;
    public boolean initialized;

    public abstract void onInit(Context context);

    public abstract void onStart(Context context);
}
