/*
 * Robolectric tests for the activity's debug dialog, opened either by calling showYXDebugDialog or
 * by tapping the zone that tapZone finds five times within two seconds.
 */
package com.daltetia;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugEntryTest {

    @Test
    public void showYXDebugDialogShowsTheIds() {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        game.showYXDebugDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message lists the package name among the ids.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("package: com.yh.gdahc.vivo"));
    }

    @Test
    public void fiveTapsWithinTwoSecondsOpenTheDebugEntry() throws InterruptedException {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        View zone = tapZone(game);

        for (int i = 0; i < 4; i++) {
            zone.performClick();
        }
        // Four taps are one short of opening the dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // a tap more than 2 s after the first starts the count again (the zone reads the wall clock)
        Thread.sleep(2100);
        // More than two seconds after the first tap, this one starts a new count at one.
        zone.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        for (int i = 0; i < 4; i++) {
            zone.performClick();
        }
        // Four more taps make five within the window, which opens the dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The transparent zone that test() adds at the top right on each resume. */
    private static View tapZone(UnityGameActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The zone is the last child of the content view; the check below rejects a text view in
        // that place.
        View last = content.getChildAt(content.getChildCount() - 1);
        assertTrue(last instanceof FrameLayout && !(last instanceof TextView));
        return last;
    }
}
