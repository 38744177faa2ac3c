package app.message.cache.holder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * A module slot of the registry RequestHub that hears the application's and the activity's
 * lifecycle, activity results and new intents.
 */
public interface ActivityHook {
    void warmUp();

    void init(Context context);

    void onApplicationAttachBaseContext(Application app, Context base);

    void onApplicationCreate(Application app);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
