/*
 * Starts a GameServer on a free port before each test and points UnityGameActivity at it. The
 * tests then drive net cash, invite, PvP, points, CD keys, the account system, the rank and the
 * config through the activity's public methods. Each call sends a request, and answer() waits
 * until GameServerClient has no request outstanding. It then idles the main looper so the posted
 * callback runs, and returns the single message Unity received. The tests chain calls, so later
 * expected balances depend on earlier ones within the same test.
 */
package com.daltetia;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.log.core.client.net.HttpClientManager;
import game.core.manager.GameServerClient;
import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server features through UnityGameActivity against the stand-in of the game's server. The
 * Unity objects, methods and separators are hidden strings and read as their stand-ins' names.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerFeaturesTest {

    /**
     * The call prefixes of each feature's Unity message. assertAnswer matches a prefix followed by
     * the result code, where "0" means accepted and "1" refused.
     */
    private static final String NET_CASH = "StringDecoder2_12.StringDecoder2_125(";
    private static final String INVITE = "StringDecoder_91.StringDecoder2_227(";
    private static final String PVP = "StringDecoder_104.StringDecoder2_238(";
    private static final String POINTS = "StringDecoder2_82.StringDecoder2_72(";
    private static final String CDKEY = "StringDecoder2_75.StringDecoder2_209(";
    private static final String USER_DATA = "StringDecoder_138.StringDecoder2_191(";
    private static final String GAME_PARAM = "StringDecoder_203.StringDecoder2_197(";

    /**
     * Created in start and stopped in stop, so each test begins with empty accounts and balances.
     */
    private GameServer server;
    private UnityGameActivity game;

    /** Game activities of earlier tests in this JVM are still subscribed to the static EventBus: start a new one. */
    static void newEventBus() throws Exception {
        // Clears EventBus's static default instance by reflection, so the next
        // EventBus.getDefault() builds a new bus with no subscribers.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void start() throws Exception {
        newEventBus();
        // Port 0 picks a free port, and server.url() gives the address the activity is pointed at.
        server = GameServer.start(0);
        game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        game.setGameSystemUrl(server.url(), "");
        UnityPlayer.takeMessages();
    }

    @After
    public void stop() {
        game.setGameSystemUrl("", "");
        server.stop();
    }

    /**
     * A single parameter must appear once: base, separator, key, separator, value.
     */
    @Test
    public void aGetAddressCarriesEachParameterOnce() {
        // the query separators are hidden strings
        assertEquals("http://127.0.0.1/list" + "StringDecoder_162" + "page" + "StringDecoder2_197" + "2",
                HttpClientManager.getInstance().buildUrl("http://127.0.0.1/list", java.util.Collections.singletonMap("page", "2")));
    }

    /** The one message to Unity that the last call brought, once the server has answered. */
    static String answer() throws InterruptedException {
        // Polls every 5 ms with no time limit, so a request that never completes blocks the test.
        while (GameServerClient.pending() > 0) {
            Thread.sleep(5);
        }
        // Answers are posted to the main looper, which Robolectric runs only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = UnityPlayer.takeMessages();
        // The message list itself is the failure text, so an unexpected count shows what arrived.
        assertEquals(messages.toString(), 1, messages.size());
        return messages.get(0);
    }

    /**
     * The code must come right after the prefix, but the part may appear anywhere in the message.
     */
    private static void assertAnswer(String callback, String code, String part, String message) {
        assertTrue(message, message.startsWith(callback + code));
        assertTrue(message, message.contains(part));
    }

    /**
     * Worked trace: the award of 150 gives 150 coins, and withdrawing 1.0 leaves 50, so 1.0 costs
     * 100 coins. Withdrawing 5.0 would need 500 coins, so it is refused with code 1 and the
     * balance stays 50.
     */
    @Test
    public void netCashWithdrawsFromTheBalanceOnly() throws Exception {
        game.netCashLogin();
        assertAnswer(NET_CASH, "0", "\"coins\":0", answer());
        game.netCashAwardCoins(150);
        assertAnswer(NET_CASH, "0", "\"coins\":150", answer());
        game.netCashWithdraw(1, 1f);
        assertAnswer(NET_CASH, "0", "\"coins\":50", answer());
        game.netCashWithdraw(1, 5f);
        assertAnswer(NET_CASH, "1", "\"coins\":50", answer());
        game.netCashGetCoins();
        assertAnswer(NET_CASH, "0", "\"coins\":50", answer());
        assertTrue(game.redeemEnable());
    }

    @Test
    public void inviteVisitsFundWithdrawals() throws Exception {
        // A visit adds 0.5. Withdrawing 1.0 is more than the balance and is refused; withdrawing
        // 0.5 then empties it.
        game.getInviteInfo();
        assertAnswer(INVITE, "0", "\"visits\":0", answer());
        game.inviteVisit();
        assertAnswer(INVITE, "0", "\"balance\":0.5", answer());
        game.inviteWithDraw(1, 1f);
        assertAnswer(INVITE, "1", "\"balance\":0.5", answer());
        game.inviteWithDraw(1, 0.5f);
        assertAnswer(INVITE, "0", "\"balance\":0", answer());
    }

    @Test
    public void pvpAwardsEachStartedGameOnce() throws Exception {
        // Login gives 3 tickets, and starting a game spends one, leaving 2.
        game.pvpLogin("", "", "");
        assertAnswer(PVP, "0", "\"tickets\":3", answer());
        game.pvpGameStart("");
        String started = answer();
        assertAnswer(PVP, "0", "\"tickets\":2", started);
        // The leading and trailing .* make replaceAll leave only the round id; if nothing matches,
        // the whole message stays.
        String round = started.replaceAll(".*\"round\":\"(\\w+)\".*", "$1");
        game.pvpReceiveAward(round);
        assertAnswer(PVP, "0", "\"money\":0.2", answer());
        // The same round claimed a second time is refused with code 1, and the money stays 0.2.
        game.pvpReceiveAward(round);
        assertAnswer(PVP, "1", "\"money\":0.2", answer());
    }

    @Test
    public void pointsAddUpAndCDKeysAreRefused() throws Exception {
        game.reportIntegral("25");
        assertAnswer(POINTS, "0", "\"points\":25", answer());
        // "many" is no number, so the report is refused and the total stays 25.
        game.reportIntegral("many");
        assertAnswer(POINTS, "1", "\"points\":25", answer());
        game.getIntegralData();
        assertAnswer(POINTS, "0", "\"points\":25", answer());

        assertTrue(game.CDKeyIsSupport());
        // The key is refused with code 1 and the text "invalid key".
        game.useCDKey("ABCD-1234");
        assertAnswer(CDKEY, "1", "invalid key", answer());
    }

    @Test
    public void theGameAccountSystemKeepsAccountsAndUserData() throws Exception {
        HashMap<String, String> none = new HashMap<>();
        // Querying an unregistered phone gives code 1002 with "no such account". Registering gives
        // 1001 with logins 1, and logging in raises logins to 2.
        game.gameSystemQuery("13800000000", "", "", "", 0, 0, 0, 0, none, "", "", "");
        assertAnswer(USER_DATA, "1002#StringDecoder_90#", "no such account", answer());
        game.gameSystemRegister("13800000000", "", "alice", 1, 1, 1, 0, none, "", "", "");
        assertAnswer(USER_DATA, "1001#StringDecoder_77#", "\"logins\":1", answer());
        game.gameSystemLogin("13800000000", "", "", "alice", 1, 1, 0, 0, none, "", "", "");
        assertAnswer(USER_DATA, "1001#StringDecoder_77#", "\"logins\":2", answer());
        game.gameSystemReport("13800000000", 1, 900, 7, none, "", "");
        // The report's own message is drained here, so the query that follows is the only one
        // pending.
        answer();
        // The one-argument overload answers with the score 900 and level 7 just reported.
        game.gameSystemQuery("13800000000");
        assertAnswer(USER_DATA, "1002#StringDecoder_77#", "\"score\":900,\"level\":7", answer());

        game.reportUserData("level 4");
        answer();
        game.getReportUserData();
        // The stored text comes back unchanged inside the getReportUserData message.
        assertEquals(USER_DATA + "getReportUserData#StringDecoder_77#level 4)", answer());
    }

    @Test
    public void theRankHoldsTheLastSubmittedScore() throws Exception {
        // The first score for "weekly" ranks 1. The second submission of 800 replaces 500 instead
        // of adding a second entry.
        game.sumbitRankData("weekly", 1, 0, 500, 0);
        assertAnswer(USER_DATA, "sumbitRankData#StringDecoder_77#", "rank 1", answer());
        game.sumbitRankData("weekly", 1, 0, 800, 0);
        answer();
        game.openRank();
        String rank = answer();
        assertAnswer(USER_DATA, "openRank#StringDecoder_77#", "\"score\":800", rank);
        assertFalse(rank, rank.contains("\"score\":500"));
    }

    @Test
    public void theServerHoldsTheConfig() throws Exception {
        // getHostUrl and getTasksActvitys return at once, so no answer() is needed.
        assertEquals("http://127.0.0.1/web/", game.getHostUrl("web", ""));
        assertTrue(game.getTasksActvitys().startsWith("[{\"id\":1"));

        game.gameHolidays();
        assertEquals(GAME_PARAM + "0)", answer());
        // Adds today's date in yyyy-MM-dd to the running server's config, and the next
        // gameHolidays call answers 1 instead of 0. Locale.US keeps the digits ASCII.
        server.config.getJSONArray("holidays").put(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        game.gameHolidays();
        assertEquals(GAME_PARAM + "1)", answer());

        game.getMailConfig("");
        assertEquals(GAME_PARAM + "0)", answer());
        // At 100 coins per 1.0, withdrawing 0.3 uses all 30 awarded coins. After that withdrawal,
        // getMailConfig answers 1 instead of 0.
        game.netCashAwardCoins(30);
        answer();
        game.netCashWithdraw(1, 0.3f);
        answer();
        game.getMailConfig("");
        assertEquals(GAME_PARAM + "1)", answer());
    }
}
