package app.message.cache.holder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A module slot of the registry RequestHub that hears the application's and the activity's
 * lifecycle: the crash reporting (app.crash.init.LifecycleServiceImpl).
 */
public interface PluginHook {
    void prepare();
    void init(Context context);
    void onApplicationAttach(Application app, Context base);
    void onApplicationCreate(Application app);
    void onActivityCreate(Activity activity);
    void onActivityResume(Activity activity);
    void onActivityPause(Activity activity);
}
