/*
 * Drives the game activity's account calls under Robolectric and checks the messages that reach
 * Unity through UnityPlayer.takeMessages. Before each test a fresh activity is built and set up,
 * signed out, and its message queue drained, so each test starts signed out with no earlier
 * messages. Sign-in is answered by clicking a button on the latest AlertDialog, and the main
 * looper must be idled so that posted work runs before messages are read. Delayed replies, such as
 * user info, are reached by moving the looper's clock forward with idleFor.
 */
package com.daltetia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, user info, account level and the real-name check, against vivo's sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    // the Unity messages read as the stand-ins of UnityGameActivity's hidden strings
    private static final String LOGIN_OK = "StringDecoder_80.StringDecoder_161(StringDecoder_33)";
    /**
     * The same call as LOGIN_OK with a different argument; the tests compare whole messages
     * against both.
     */
    private static final String LOGIN_FAILED = "StringDecoder_80.StringDecoder_161(StringDecoder2_2)";
    /**
     * Only the prefix up to the open parenthesis: the user-info JSON follows it and a fixed suffix
     * closes the message, so tests cut the JSON out from between the two.
     */
    private static final String USER_INFO = "StringDecoder_247.StringDecoder_46(";

    private ActivityController<UnityGameActivity> controller;
    private UnityGameActivity game;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the account calls below
        // run on a live activity.
        controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        game = controller.get();
        // Signing out first, then idling and draining the queue, keeps one test's sign-in and its
        // messages from leaking into the next.
        game.closeAccount();
        idle();
        UnityPlayer.takeMessages();
    }

    @After
    public void close() {
        // Runs the activity down so the next test's setup gets a new one.
        controller.pause().stop().destroy();
    }

    @Test
    public void signInThenUserInfo() throws Exception {
        game.loginAndGetUserInfo(0);
        answerSignIn(AlertDialog.BUTTON_POSITIVE);
        List<String> messages = UnityPlayer.takeMessages();
        // Only the last message is checked; earlier ones in the same batch may be the plain login
        // result.
        String signedIn = messages.get(messages.size() - 1);
        assertTrue(signedIn, signedIn.startsWith(USER_INFO) && signedIn.endsWith("StringDecoder_255)"));
        // The JSON runs from just after the prefix up to the first index of the closing suffix,
        // which must not occur inside the JSON itself.
        JSONObject user = new JSONObject(signedIn.substring(USER_INFO.length(), signedIn.indexOf("StringDecoder_255")));
        assertTrue(game.isPayReady());
        // No log line may carry the auth token that the sign-in returned.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(user.getString("authToken")));
        }

        // the account module hands over the openId once the sign-in had its two seconds
        game.getUserInfo(0);
        // Before the two seconds have passed, idling alone must deliver nothing; idleFor then
        // moves the fake clock so the delayed reply is posted.
        idle();
        assertTrue(UnityPlayer.takeMessages().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String info = UnityPlayer.takeMessages().get(0);
        assertTrue(info, info.contains(user.getString("openId")) && info.endsWith("StringDecoder_255)"));
    }

    @Test
    public void cancelledSignInAndSignOutAnswerFalse() {
        game.login(0);
        answerSignIn(AlertDialog.BUTTON_NEGATIVE);
        // A cancelled prompt reports the failure message and leaves payment unavailable.
        assertEquals(LOGIN_FAILED, last(UnityPlayer.takeMessages()));
        assertFalse(game.isPayReady());

        game.login(0);
        answerSignIn(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LOGIN_OK, last(UnityPlayer.takeMessages()));
        game.closeAccount();
        idle();
        // Signing out after a successful sign-in reports the same failure message as a cancel.
        assertEquals(LOGIN_FAILED, last(UnityPlayer.takeMessages()));
        assertFalse(game.isPayReady());

        game.getUserInfo(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Signed out, user info still answers after the delay, with the fixed suffix in place of
        // JSON.
        assertEquals(USER_INFO + "StringDecoder_153)", last(UnityPlayer.takeMessages()));
    }

    /** The stand-in account has no real name on record, so every answer is code 1 and level 0. */
    @Test
    public void realNameStateComesFromTheAccount() throws Exception {
        game.openAuth();
        idle();
        // Before any sign-in, openAuth already answers with code 1.
        assertEquals(1, realNameCode(last(UnityPlayer.takeMessages())));

        game.login(0);
        answerSignIn(AlertDialog.BUTTON_POSITIVE);
        game.certification("11010519491231002X", "Zhang San");
        idle();
        assertEquals(1, realNameCode(last(UnityPlayer.takeMessages())));
        assertEquals(0, game.authState());
        game.getAccountLevel();
        idle();
        assertEquals("StringDecoder2_72.StringDecoder_93(0)", last(UnityPlayer.takeMessages()));

        // a malformed number is refused before vivo is asked
        game.certification("110105194912310021", "Zhang San");
        // No idle is needed here: the refusal message is already queued when the call returns.
        assertEquals(1, realNameCode(last(UnityPlayer.takeMessages())));
    }

    @Test
    public void idCardNumbersAreChecked() {
        assertTrue(game.identityCardVerification("11010519491231002X"));
        // A lower-case x is accepted as the check character.
        assertTrue(game.identityCardVerification("11010519491231002x"));
        assertTrue(game.identityCardVerification("440524188001010014"));
        // a wrong check character; then right check characters over a 13th month, a future
        // birthday and the 29th of February 1949
        assertFalse(game.identityCardVerification("110105194912310021"));
        assertFalse(game.identityCardVerification("110105194913310021"));
        assertFalse(game.identityCardVerification("110105209912310029"));
        assertFalse(game.identityCardVerification("110105194902290029"));
        // A 16-character number is refused.
        assertFalse(game.identityCardVerification("1101051949123100"));
        // Null is refused rather than throwing.
        assertFalse(game.identityCardVerification(null));
    }

    /**
     * Idles first so the prompt is on screen, then idles again after the click so the sign-in
     * callback has run.
     */
    private void answerSignIn(int button) {
        idle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(button).performClick();
        idle();
    }

    /** The answer code of a real-name message "code, separator, JSON, separator, is_adult". */
    private static int realNameCode(String message) throws Exception {
        // Slices from the first '{' to the last '}' inclusive, which drops the code and is_adult
        // parts on either side.
        JSONObject json = new JSONObject(message.substring(message.indexOf('{'), message.lastIndexOf('}') + 1));
        return json.getInt("StringDecoder2_131");
    }

    private static String last(List<String> messages) {
        // Throws IndexOutOfBoundsException when no message came, which fails the test.
        return messages.get(messages.size() - 1);
    }

    private static void idle() {
        // Runs tasks already due without moving the clock; delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
