/*
 * Drives the exit flow of UnityGameActivity: isSupportExit, the confirmation AlertDialog that
 * openExitGame shows, and what each button leads to. A fresh activity controller is built before
 * each test and taken through pause, stop and destroy after it. The text of the player view, the
 * first child of the content frame, shows whether the Unity player is still alive.
 */
package com.daltetia;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exit: vivo's exit prompt (a stand-in), then the exit through Unity and AppUtils. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    private ActivityController<UnityGameActivity> controller;
    private UnityGameActivity game;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void close() {
        // Runs the remaining lifecycle steps, so each test ends with its activity destroyed,
        // including the one the exit test has set finishing.
        controller.pause().stop().destroy();
    }

    /** The text of the Unity player view, the first view of the content. */
    private String player() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The cast assumes the first content child is a TextView; any other view there would throw
        // ClassCastException.
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void theExitPromptAsksAndCancelKeepsTheGame() {
        assertTrue(game.isSupportExit());
        game.openExitGame();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // AlertDialog buttons dismiss through a message on the main looper, so the looper is idled
        // before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertFalse(game.isFinishing());
        assertEquals("Unity player", player());
    }

    /** Yes hands the exit to Unity (the player is destroyed), then AppUtils ends the activity and the program. */
    @Test
    public void exitHandsTheExitToUnityThenEndsTheProgram() {
        game.openExitGame();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the posted exit steps. ExitTrap turns the System.exit they reach into its
        // status, so 0 is a normal exit and -1 would mean no exit was attempted.
        assertEquals(0, ExitTrap.exitStatus(new Runnable() {
            @Override
            public void run() {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }));
        assertTrue(game.isFinishing());
        // The player text has changed to its destroyed form, showing the exit also went through
        // the player's teardown.
        assertEquals("Unity player destroyed", player());
    }
}
