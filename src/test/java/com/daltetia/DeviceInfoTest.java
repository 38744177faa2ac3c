/*
 * Checks, under Robolectric, the device and app facts UnityGameActivity hands to the game: names,
 * battery level, network type, cutout and safe-area string, address, system flag and device ids,
 * plus its toast and vibration helpers. Each test builds a fresh activity through setup(), which
 * runs create, start and resume. It then adjusts the shadow system services before reading the
 * answers.
 */
package com.daltetia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.UUID;

import app.deviceid.DeviceIdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void theDeviceAnswersThroughTheGame() throws Exception {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // The shadow battery manager is seeded with 42 before the read, so getCurBatteryLev is
        // expected to pass the capacity property through unchanged.
        shadowOf((BatteryManager) game.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);

        assertEquals("com.yh.gdahc.vivo", game.getPkgName());
        assertEquals("1.0", game.getVerName());
        assertEquals("Game", game.getAppName());
        assertEquals(42, game.getCurBatteryLev());
        // No network is set here, so the answer is the type of Robolectric's default active
        // network, a connected mobile one.
        assertEquals(ConnectivityManager.TYPE_MOBILE, game.getNetState());
        assertFalse(UnityGameActivity.checkHasCutout());
        View content = game.getWindow().getDecorView();
        // The safe rect is a space-separated "left top right bottom" string. With no cutout it
        // spans the whole decor view from 0,0, for example "0 0 320 470" for a 320 by 470 view.
        assertEquals("0 0 " + content.getWidth() + " " + content.getHeight(), UnityGameActivity.getScreenSafeRect());
        assertFalse(game.getIp().isEmpty());
        assertEquals(0, game.getIsHarmonyOs());

        game.showToast("hello");
        // The main looper is drained first, so a toast that was posted rather than shown at once
        // is still seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        game.shockPhoneTime(300);
        assertEquals(300, shadowOf((android.os.Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void noConnectedNetworkReadsAsMinusOne() {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // With no active network, getNetState falls through to its no-network answer of -1.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(-1, game.getNetState());
    }

    /** The uuid is derived once the id manager has waited 1.5 s for a better source, and then kept. */
    @Test
    public void theUuidIsDerivedAfterTheFirstAsk() throws InterruptedException {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // The singleton is reset so the first ask below meets a manager that has no id yet,
        // whatever earlier tests left behind.
        DeviceIdManager.instance = null;
        // Before the wait the uuid is still empty, so callers must cope with an empty answer on
        // the first ask.
        assertEquals("", game.getUuid());
        Thread.sleep(1600); // the id manager reads the wall clock
        String uuid = game.getUuid();
        // Round-tripping through UUID.fromString checks for canonical lowercase UUID form; a
        // malformed string would throw or come back different.
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertNotEquals("", game.getDnid());
    }
}
