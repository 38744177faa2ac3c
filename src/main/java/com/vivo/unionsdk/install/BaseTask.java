/*
 * Abstract base for install tasks. It stores the application context, a name, an integer type and
 * a listener that subclasses notify with integer status codes. It also passes the app's package
 * name to the PackageTracker singleton.
 */
package com.vivo.unionsdk.install;

import android.content.Context;

import com.vivo.unionsdk.PackageTracker;

public abstract class BaseTask {
    public Context context;
    public String name;
    public StatusListener listener;
    public int type;

public BaseTask(Context context, String name, int type, StatusListener listener) {
   this.context = context.getApplicationContext();
        this.name = name;
        this.type = type;
        this.listener = listener;
        }

public String getName() {
        return this.name;
        }

public int getType() {
        return this.type;
        }

public abstract void start();

public interface StatusListener {
    void onStatusChanged(int status);
}

public void reportPackageName() {
     PackageTracker.getInstance().notifyPackage(this.context.getPackageName());
    }

    }
