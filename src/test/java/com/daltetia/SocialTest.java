/*
 * Drives UnityGameActivity's social calls through SocialManager and checks two records after
 * idling the main looper. One is what the agent recorded, which SocialAgent.take() drains; the
 * other is what Unity heard, with repeats removed. Each test builds its own activity, and close
 * destroys it afterwards. One test empties the manager's agent list to check the fallbacks, then
 * restores the list.
 */
package com.daltetia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.r.social.SocialManager;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import socialagent.SocialAgent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share, WeChat's customer service, mini programs and social login, through SocialManager to its stand-in agent (type 1). */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    // the Unity messages read as the stand-ins of UnityGameActivity's hidden strings
    private static final String SHARE_RESULT = "StringDecoder2_239.StringDecoder_10(";
    /**
     * LOGIN_OK is a whole message, while the other two constants are call prefixes.
     */
    private static final String CUSTOMER_RESULT = "StringDecoder_75.StringDecoder2_55(";
    private static final String USER_INFO = "StringDecoder_247.StringDecoder_46(";
    private static final String LOGIN_OK = "StringDecoder_80.StringDecoder_161(StringDecoder_33)";

    /**
     * The controller is kept so that close can destroy this test's activity; otherwise it stays
     * subscribed and repeats answers in later tests.
     */
    private ActivityController<UnityGameActivity> controller;
    private UnityGameActivity game;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        game = controller.get();
        // Idles, then drains both Unity's messages and the agent's records from startup, so each
        // test starts empty.
        idle();
        heard();
        SocialAgent.take();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void theListedTypeIsSupported() {
        // Agent type 1 is present in the list and type 2 is not.
        assertTrue(game.isSupportSocialAgent(1));
        assertFalse(game.isSupportSocialAgent(2));
    }

    @Test
    public void bothShareFormsReachTheAgentAndUnityHearsTheResult() throws Exception {
        HashMap<String, String> fields = fields("1");
        game.share(fields);
        idle();
        assertEquals(List.of("share " + fields), SocialAgent.take());
        assertShared(heard());

        game.share(new JSONObject(fields).toString());
        idle();
        assertEquals(List.of("share " + fields), SocialAgent.take());
        assertShared(heard());
    }

    @Test
    public void theCustomerServiceAnswersUnity() {
        game.openWxCustomer("support", "https://example.com/kf");
        idle();
        assertEquals(List.of("customer service support https://example.com/kf"), SocialAgent.take());
        // error text "", separator, code 0
        assertEquals(List.of(CUSTOMER_RESULT + "StringDecoder2_1160)"), heard());
    }

    @Test
    public void aMiniProgramOpensThroughTheWeChatAgent() {
        game.openMiniProgram("gh_0123", "pages/index");
        idle();
        assertEquals(List.of("mini program gh_0123 pages/index"), SocialAgent.take());
    }

    @Test
    public void weChatInfoIsTheUserOfTheSocialLogin() throws Exception {
        // Logs out first, so getWeChatInfo gives its not-logged-in answer whatever an earlier test
        // did.
        SocialManager.getInstance().logout(1);
        idle();
        game.getWeChatInfo(0);
        assertEquals(List.of(USER_INFO + "StringDecoder_153)"), heard());

        // the type names the agent: it signs in, vivo's prompt is not asked
        game.login(1);
        idle();
        assertEquals(List.of(LOGIN_OK), heard());
        game.getWeChatInfo(0);
        String info = heard().get(0);
        assertTrue(info, info.endsWith("StringDecoder_255)"));
        // The user JSON lies between the prefix and the trailing separator.
        JSONObject user = new JSONObject(info.substring(USER_INFO.length(), info.indexOf("StringDecoder_255")));
        assertEquals("Stand-in user", user.getString("nickName"));
        assertFalse(user.getString("openId").isEmpty());
    }

    @Test
    public void theActivitysResultsAndIntentsReachTheAgents() {
        // The request code 7 and RESULT_OK (-1) are forwarded, then the new intent's URI, in that
        // order.
        game.onActivityResult(7, Activity.RESULT_OK, null);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wx://back")));
        assertEquals(List.of("activity result 7 -1", "new intent wx://back"), SocialAgent.take());
    }

    @Test
    public void withNoAgentLoadedTheCallsAnswerEmptyAndLoginIsVivos() {
        // getAgents returns the manager's own list, so clearing it removes every agent. The copy
        // is put back in finally, so later tests still have their agents.
        List<Object> agents = SocialManager.getAgents(SocialManager.getInstance());
        List<Object> loaded = new ArrayList<>(agents);
        agents.clear();
        try {
            assertFalse(game.isSupportSocialAgent(1));
            game.share(fields("1"));
            game.openWxCustomer("support", "https://example.com/kf");
            game.openMiniProgram("gh_0123", "pages/index");
            game.getWeChatInfo(0);
            idle();
            // the customer service answers empty (error text "", separator, code ""); no share result
            assertEquals(List.of(USER_INFO + "StringDecoder_153)", CUSTOMER_RESULT + "StringDecoder2_116)"), heard());

            game.login(1);
            idle();
            // With no agent, login falls back to a dialog, which is dismissed after the check.
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(prompt != null && prompt.isShowing());
            prompt.dismiss();
        } finally {
            agents.addAll(loaded);
        }
        // Runs after the agents are restored; because the calls were made while the list was
        // empty, nothing was recorded.
        assertTrue(SocialAgent.take().isEmpty());
    }

    @Test
    public void anUnknownTypeSharesNothing() {
        // Type "9" matches no agent. The second map lacks the first of the two type keys, and
        // neither map produces a message or an agent call.
        game.share(fields("9"));
        HashMap<String, String> untyped = fields("1");
        untyped.remove("StringDecoder2_36");
        game.share(untyped);
        idle();
        assertTrue(heard().isEmpty());
        assertTrue(SocialAgent.take().isEmpty());
    }

    /** Share fields for the agent of that type: the key that must be there and the key that names the type. */
    private static HashMap<String, String> fields(String type) {
        // Both keys hold the same type, so one argument selects the agent both ways.
        HashMap<String, String> fields = new HashMap<>();
        fields.put("StringDecoder2_36", type);
        fields.put("StringDecoder2_67", type);
        fields.put("title", "Invite");
        return fields;
    }

    private static void assertShared(List<String> messages) throws Exception {
        assertEquals(1, messages.size());
        String message = messages.get(0);
        assertTrue(message, message.startsWith(SHARE_RESULT));
        // The JSON between the prefix and the final ')' must carry "0" in its result field.
        assertEquals("0", new JSONObject(message.substring(SHARE_RESULT.length(), message.length() - 1)).getString("StringDecoder_250"));
    }

    /**
     * What Unity heard, each message once: activities of earlier tests that were not destroyed
     * stay registered with EventBus and hand the same answer to Unity again.
     */
    private static List<String> heard() {
        // A LinkedHashSet drops repeated messages and keeps them in first-heard order.
        return new ArrayList<>(new LinkedHashSet<>(UnityPlayer.takeMessages()));
    }

    private static void idle() {
        // Runs every task due now on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
