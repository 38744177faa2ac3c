/*
 * Covers local notifications scheduled through UnityGameActivity and the link to the system
 * notification settings. With alarm auto-scheduling on, alarms fire as the main looper's clock
 * advances. This lets the test check that nothing shows before the delay, read the repeat
 * interval, and then read the shown notification. Replaying the notification's content intent into
 * the running activity shows what it sends to Unity.
 */
package com.daltetia;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import game.core.manager.NotificationReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** Shown at offTime, again every loop, carrying the data map; opening it tells Unity. */
    @Test
    public void aScheduledNotificationIsShownAndOpened() throws Exception {
        ServerFeaturesTest.newEventBus();
        ShadowAlarmManager.setAutoSchedule(true);
        ActivityController<UnityGameActivity> controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        UnityGameActivity game = controller.get();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE));
        // Queued Unity messages are drained first, so only the ones produced by opening the
        // notification are left.
        UnityPlayer.takeMessages();

        // The arguments are id 7, the text, a 60 s delay and a 3600 s repeat. Seconds become
        // milliseconds, so 3600 gives an alarm interval of 3 600 000 ms.
        game.notifyNotification(7, "Energy full", 60, 3600, new HashMap<>(Collections.singletonMap("page", "energy")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // At 59 s the delay has not run out, so notification 7 is not there yet; one more second
        // shows it.
        assertNull(notifications.getNotification(7));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(3600 * 1000L, alarm.getIntervalMs());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Notification shown = notifications.getNotification(7);
        assertEquals("Energy full", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        // The data map travels as a serializable HashMap under EXTRA_DATA, so its "page" entry is
        // still there when the notification is opened.
        assertEquals("energy", ((HashMap<?, ?>) open.getSerializableExtra(NotificationReceiver.EXTRA_DATA)).get("page"));
        // Passing the saved intent to newIntent models a tap on the notification while the game is
        // running.
        controller.newIntent(open);
        // Opening the notification is expected to send exactly one message to Unity.
        assertEquals("[StringDecoder_114.StringDecoder_117(StringDecoder2_94)]", UnityPlayer.takeMessages().toString());
    }

    @Test
    public void theSettingsPageOpens() {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // openNotificationSettings answers true here and starts the app notification settings page
        // for this package.
        assertTrue(game.openNotificationSettings());
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(game.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
