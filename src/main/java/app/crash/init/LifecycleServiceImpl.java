/*
 * Forwards host lifecycle events to the StringDecoder3 singleton. Each PluginHook callback hands
 * its Activity or Application to the matching method on getInstance().
 */
package app.crash.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.message.cache.holder.PluginHook;

@ServiceImpl
public class LifecycleServiceImpl implements PluginHook {
    @Override
    public void onActivityCreate(Activity activity) {
        StringDecoder3.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        StringDecoder3.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        StringDecoder3.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationAttach(Application application, Context base) {
        // Only the Application is forwarded, and the base Context is not used.
        StringDecoder3.getInstance().applicationAttachBaseContext(application);
    }

    @Override
    public void onApplicationCreate(Application application) {
        StringDecoder3.getInstance().applicationOnCreate(application);
    }

    @Override
    public void prepare() {
        // Only calls getInstance(), so the singleton exists before any later lifecycle call.
        StringDecoder3.getInstance();
    }

    @Override
    public void init(Context base) {
        // The base Context is ignored, and init() is called with no arguments.
        StringDecoder3.getInstance().init();
    }
}
