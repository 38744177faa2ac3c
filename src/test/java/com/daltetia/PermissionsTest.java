/*
 * Checks UnityGameActivity's permission helpers under Robolectric. grantedPermission follows the
 * grants held by the shadow application. requestPermissions issues a request through the activity,
 * and the test reads that request back from the shadow. onRequestPermissionsResult turns each
 * answer into a UnityPlayer message whose JSON carries the request code, a result code and the
 * permission list.
 */
package com.daltetia;

import android.Manifest;
import android.app.Application;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    @Test
    public void grantedAndRequestedPermissions() {
        // setup() runs the activity through create, start and resume. No permission has been
        // granted yet, so the first check is false.
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        assertFalse(game.grantedPermission(Manifest.permission.CAMERA));
        // The grant goes to the shadow application, and the same activity sees it at once without
        // being rebuilt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(game.grantedPermission(Manifest.permission.CAMERA));

        game.requestPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // The activity's own request uses code 1, and the next test passes the same code back as
        // its answer.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
    }

    /** The answer goes to Unity as JSON {code, result, list}: 0 for the game's request, 3 for any other. */
    @Test
    public void theAnswerGoesToUnity() throws Exception {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // Drains the messages sent during startup, so that only the two results are counted.
        UnityPlayer.takeMessages();

        game.onRequestPermissionsResult(1, new String[0], new int[0]);
        game.onRequestPermissionsResult(5, new String[0], new int[0]);
        List<String> messages = UnityPlayer.takeMessages();
        assertEquals(2, messages.size());
        assertResult(messages.get(0), 1, 0);
        assertResult(messages.get(1), 5, 3);
    }

    /**
     * Takes what lies between the first '(' and the last character of the call text, so
     * "x.y({...})" leaves "{...}". Both results passed no permissions, so the list is empty.
     */
    private static void assertResult(String message, int code, int result) throws Exception {
        // the keys are hidden strings and read as their stand-ins' names
        JSONObject json = new JSONObject(message.substring(message.indexOf('(') + 1, message.length() - 1));
        assertEquals(code, json.getInt("StringDecoder_148"));
        assertEquals(result, json.getInt("StringDecoder_219"));
        assertEquals(0, json.getJSONArray("StringDecoder2_218").length());
    }
}
