/*
 * Checks that UnityGameActivity forwards its lifecycle, activity results, new intents and
 * configuration changes to module slots held as static fields on RequestHub. It also checks that
 * the activity is registered with the default EventBus only while alive, holds back keys for a
 * while after resume, and is not finished by the back key. Tests swap recording modules into those
 * static slots, and each callback appends its name to heard. The @After method puts the slots back
 * so no module leaks into the next test.
 */
package com.daltetia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.manager.RequestHub;
import app.config.util.text.manager.holder.AdSdkConfig;
import app.config.util.text.manager.holder.ApproveDialog;
import app.message.cache.holder.ActivityHook;
import app.message.cache.holder.AppModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    private final List<String> heard = new ArrayList<>();
    private final ActivityHook activityHook = RequestHub.activityHook; // the registered module, put back after each test

    @After
    public void clearModules() {
        // dbHelper, adSdkConfig and approveDialog go back to null, so later tests in this class
        // run without them unless they set their own.
        RequestHub.dbHelper = null;
        RequestHub.activityHook = activityHook;
        RequestHub.adSdkConfig = null;
        RequestHub.approveDialog = null;
    }

    @Test
    public void theActivityLifecycleReachesTheModulesAndEventBus() {
        // warmUp and the application hooks record nothing, so the expected list checks only the
        // calls the activity makes.
        RequestHub.dbHelper = new AppModule() {
            public void warmUp() { }
            public void init(Context context) { heard.add("init"); }
            public void onApplicationAttachBaseContext(Application app, Context base) { }
            public void onApplicationCreate(Application app) { }
            public void onActivityCreate(Activity activity) { heard.add("create"); }
            public void onActivityResume(Activity activity) { heard.add("resume"); }
            public void onActivityPause(Activity activity) { heard.add("pause"); }
            public void onActivityDestroy(Activity activity) { heard.add("destroy"); }
        };
        ActivityController<UnityGameActivity> controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        UnityGameActivity game = controller.get();
        // setup() has driven create, start and resume, so the lifecycle owner is expected to
        // report RESUMED.
        assertEquals(Lifecycle.State.RESUMED, game.getLifecycle().getCurrentState());
        assertTrue(EventBus.getDefault().isRegistered(game));

        controller.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, game.getLifecycle().getCurrentState());
        assertFalse(EventBus.getDefault().isRegistered(game));
        // init is expected before create, so the module is set up ahead of its onActivityCreate.
        // The interface has no stop callback, so the list goes straight from pause to destroy.
        assertEquals(List.of("init", "create", "resume", "pause", "destroy"), heard);
    }

    @Test
    public void keysReachTheGameOnly600msAfterResume() {
        ActivityController<UnityGameActivity> controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        UnityGameActivity game = controller.get();
        // One back-key down event is reused for both onKeyDown and onKeyUp below.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        controller.pause();
        // While paused, key events are not consumed and onKeyDown returns false.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        controller.resume();
        // Right after resume keys are still refused, because enabling them is posted with a delay.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // Advancing the main looper by 600 ms runs the delayed enable, after which the back key is
        // consumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));

        // a pause before the delay runs out cancels the pending enable
        controller.pause().resume();
        // This pause comes before 600 ms have passed since the resume above. Idling a full second
        // afterwards would have run the enable had the pause not removed it.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // onKeyUp goes through the same gate as onKeyDown, so it also reports the key as not
        // handled.
        assertFalse(game.onKeyUp(KeyEvent.KEYCODE_BACK, back));
    }

    @Test
    public void resultsIntentsAndConfigurationChangesReachTheModules() {
        // The hooks record their arguments too, so the expected list also checks the values that
        // were passed through.
        RequestHub.activityHook = new ActivityHook() {
            public void warmUp() { }
            public void init(Context context) { }
            public void onApplicationAttachBaseContext(Application app, Context base) { }
            public void onApplicationCreate(Application app) { }
            public void onActivityCreate(Activity activity) { }
            public void onActivityResume(Activity activity) { }
            public void onActivityPause(Activity activity) { }
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                heard.add("result " + requestCode + " " + resultCode);
            }
            public void onNewIntent(Intent intent) { heard.add("intent " + intent.getAction()); }
        };
        RequestHub.adSdkConfig = new AdSdkConfig() {
            public void flush() { heard.add("flush"); }
        };
        RequestHub.approveDialog = new ApproveDialog() {
            public void refresh() { heard.add("refresh"); }
        };
        ActivityController<UnityGameActivity> controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        UnityGameActivity game = controller.get();

        // RESULT_OK is -1, which is where the "-1" in the expected "result 7 -1" comes from.
        game.onActivityResult(7, Activity.RESULT_OK, null);
        // newIntent on the controller delivers through onNewIntent, and the intent's action
        // "again" is recorded.
        controller.newIntent(new Intent("again"));
        // A configuration change is expected to call flush on the ad config and then refresh on
        // the approve dialog, in that order.
        game.onConfigurationChanged(new Configuration());
        assertEquals(List.of("result 7 -1", "intent again", "flush", "refresh"), heard);
    }

    @Test
    public void theBackKeyDoesNotCloseTheGame() {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // onBackPressed would finish an activity by default; here the game is expected to stay
        // open.
        game.onBackPressed();
        assertFalse(game.isFinishing());
    }
}
