/*
 * Robolectric tests that call the game activity's analytics methods and check what reaches two
 * recording sinks: the Umeng call log drained by UmengRecord.take() and the record list kept by
 * EventReporter2. startTheGame gives each test a new hub and activity, discards Umeng calls made
 * during launch and remembers how many reporter records already exist. umeng() runs pending
 * main-looper work before draining. reporter() returns only records added since its last call and
 * moves the mark forward, so two calls return disjoint slices.
 */
package com.daltetia;

import android.app.Application;
import android.os.Looper;

import com.pi.analytics.AnalyticsHub;
import com.umeng.analytics.UmengRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import app.analytics.event.store.cache.EventReporter2;
import app.message.singleton.AssetBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private UnityGameActivity game;
    /**
     * Index into EventReporter2's records up to which this test has read; earlier records belong
     * to earlier tests or earlier reads.
     */
    private int reported;

    /**
     * The hub and the reporter are singletons that outlive Robolectric's application between
     * tests; each test starts with a new hub, attached as GameApplication does.
     */
    @Before
    public void startTheGame() {
        launchWithNewHub();
        game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // Drains and drops the calls made while launching, so a test's first umeng() holds only
        // its own calls.
        UmengRecord.take();
        EventReporter2.getInstance().saveValue(null); // no account id from an earlier test
        reported = EventReporter2.getInstance().getRecords().size();
    }

    /**
     * Removing the cached hub from the registry makes getInstance build a new one; the three calls
     * then run in application start order: attach, create, init.
     */
    private static void launchWithNewHub() {
        Application app = RuntimeEnvironment.getApplication();
        AssetBase.SingletonRegistry.instances.remove(AnalyticsHub.class);
        AnalyticsHub.getInstance().applicationAttachBaseContext(app, app);
        AnalyticsHub.getInstance().applicationOnCreate(app);
        AnalyticsHub.getInstance().init(app);
    }

    private List<String> umeng() {
        // Runs tasks posted to the main thread, so calls they make are recorded before take()
        // drains the log.
        shadowOf(Looper.getMainLooper()).idle();
        return UmengRecord.take();
    }

    private List<String> reporter() {
        List<String> records = EventReporter2.getInstance().getRecords();
        List<String> recent = records.subList(reported, records.size());
        // Advances the mark: with 5 records and reported at 3, this returns records 3 and 4 and
        // sets reported to 5.
        reported = records.size();
        return recent;
    }

    /**
     * Counts entries beginning with prefix; an empty list gives 0.
     */
    private static int count(List<String> calls, String prefix) {
        int n = 0;
        for (String call : calls) {
            if (call.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void customEventsReachEverySink() {
        game.TJCustomEvent("open_shop");
        game.TJCustomEvent("open_shop", "gold");
        game.TJCustomEvent("win", new HashMap<String, String>() {{ put("stars", "3"); }});
        // Each event yields two Umeng calls, one per sink, so the six calls pair up: indexes 0 and
        // 1 for the first event, 2 and 3 for "gold", 4 and 5 for "win".
        List<String> calls = umeng();
        // UmengAnalytics and the tracker sink com.evtelin.AnalyticsReporter each send every event
        assertEquals(4, count(calls, "MobclickAgent.onEventObject(open_shop, {"));
        assertEquals(2, count(calls, "MobclickAgent.onEventObject(win, {"));
        assertTrue(calls.get(2).contains("open_shop=gold"));
        assertTrue(calls.get(4).contains("stars=3"));
        // The reporter keeps one record per event, written as the name then its parameter map.
        List<String> records = reporter();
        assertEquals("open_shop {}", records.get(0));
        assertEquals("open_shop {open_shop=gold}", records.get(1));
        assertEquals("win {stars=3}", records.get(2));
    }

    @Test
    public void theJsonEventValueIsACustomEventAtLevelMinusOne() {
        game.TJEventValue("kill_boss", "{\"boss\":\"dragon\"}", 3);
        assertEquals(List.of("MobclickAgent.onEventValue(kill_boss, {boss=dragon}, 3)"), umeng());
        game.TJEventValue("kill_boss", "{\"boss\":\"dragon\"}", -1);
        List<String> calls = umeng();
        assertEquals(2, count(calls, "MobclickAgent.onEventObject(kill_boss, {"));
        assertEquals(List.of("kill_boss {boss=dragon}"), reporter());
        // Text that does not parse as JSON produces no Umeng call at all.
        game.TJEventValue("kill_boss", "not json", -1);
        assertEquals(List.of(), umeng());
    }

    @Test
    public void payBuyUseAndBonusReachUmeng() {
        game.TJPay(6, 60, 1);
        game.TJPay("12.5", "125", 101);
        game.TJPayAndBuy(6, "sword", 1, 60, 2);
        game.TJBuy("sword", 2, 30);
        game.TJUse("potion", 1, 5);
        game.TJBonus(100, 1);
        game.TJBonus("gem", 5, 10, 2);
        // UmengAnalytics maps the game's pay source onto Umeng's (1..29 -> +20, 100..149 -> -50);
        // the tracker sink passes it as it is
        assertEquals(List.of(
                "UMGameAgent.pay(6.0, 60.0, 21)", "UMGameAgent.pay(6.0, 60.0, 1)",
                "UMGameAgent.pay(12.5, 125.0, 51)", "UMGameAgent.pay(12.5, 125.0, 101)",
                "UMGameAgent.pay(6.0, sword, 1, 60.0, 22)", "UMGameAgent.pay(6.0, sword, 1, 60.0, 2)",
                "UMGameAgent.buy(sword, 2, 30.0)", "UMGameAgent.use(potion, 1, 5.0)",
                "UMGameAgent.bonus(100.0, 1)", "UMGameAgent.bonus(gem, 5, 10.0, 2)"), umeng());
    }

    @Test
    public void levelsAndPagesReachUmengAndTheReporter() {
        game.startLevel("level_1");
        game.finishLevel("level_1", "300");
        game.failLevel("level_2", "time_out");
        game.onPageStart("shop");
        game.onPageEnd("shop");
        // Each level and page call gives one Umeng call; only the three level calls reach the
        // reporter.
        assertEquals(List.of("UMGameAgent.startLevel(level_1)", "UMGameAgent.finishLevel(level_1)",
                "UMGameAgent.failLevel(level_2)", "MobclickAgent.onPageStart(shop)",
                "MobclickAgent.onPageEnd(shop)"), umeng());
        // start records action 0 with an empty score, finish action 1 with the score, fail action
        // -1 with the reason in the score field.
        assertEquals(List.of("level {score=, action=0, level=level_1}", "level {score=300, action=1, level=level_1}",
                "level {score=time_out, action=-1, level=level_2}"), reporter());
    }

    @Test
    public void theProfileTheAccountAndTheParametersReachTheSinks() {
        game.TJProfileSignIn("vivo", "player_42");
        game.TJProfileSignOff();
        assertEquals(List.of("MobclickAgent.onProfileSignIn(vivo, player_42)", "MobclickAgent.onProfileSignOff()"), umeng());
        // Once an account id is set it is added to later records; the non-JSON common parameter
        // adds no record, which is why only three follow.
        game.setAccountId("player_42");
        game.setCommonParameter("{\"channel\":\"vivo\"}");
        game.setCommonParameter("not json");
        game.setTjParameter("vip_3");
        assertEquals(List.of("account_id {account_id=player_42}",
                "common_parameter {channel=vivo, account_id=player_42}",
                "custom_parameter {value=vip_3, account_id=player_42}"), reporter());
    }

    @Test
    public void aFirstLaunchSendsTheFirstLaunchEventOnce() {
        // the app started once in startTheGame; this is its second launch
        launchWithNewHub();
        List<String> second = umeng();
        launchWithNewHub();
        List<String> third = umeng();
        // Later launches produce the same Umeng calls: StringDecoder2_56 twice, once per sink, and
        // StringDecoder2_59 not at all.
        assertEquals(second, third);
        assertEquals(2, count(second, "MobclickAgent.onEventObject(StringDecoder2_56, "));
        assertEquals(0, count(second, "MobclickAgent.onEventObject(StringDecoder2_59, "));
    }

    @Test
    public void aSinkThatFailsToLoadIsLeftOut() throws Exception {
        // Reflection reaches the private registerListener; a class that cannot be found and one
        // that is not a listener both leave the sink set as it was.
        Method register = AnalyticsHub.class.getDeclaredMethod("registerListener", String.class, android.content.Context.class);
        register.setAccessible(true);
        register.invoke(AnalyticsHub.getInstance(), "com.example.MissingSink", game);
        register.invoke(AnalyticsHub.getInstance(), "java.lang.String", game);
        game.TJCustomEvent("open_shop");
        // Still exactly two Umeng calls and one record, so neither bad name added a sink.
        assertEquals(2, count(umeng(), "MobclickAgent.onEventObject(open_shop, {"));
        assertEquals(List.of("open_shop {}"), reporter());
    }

    @Test
    public void aCrashLogReachesTheHubThroughReportLog() {
        Thread.UncaughtExceptionHandler crashSdk = Thread.getDefaultUncaughtExceptionHandler();
        // The installed default handler is recognised by its class name prefix.
        assertTrue(crashSdk.getClass().getName().startsWith("StringDecoder_29"));
        try {
            // The handler is called directly with a thread object that was never started.
            crashSdk.uncaughtException(new Thread("worker"), new IllegalStateException("boom"));
        } catch (IllegalStateException passedOn) {
            // the handler that was there before the crash SDK may throw it again
        }
        // CrashClientImpl.onLogGenerated -> AnalyticsReporter.reportLog -> RequestHub.statsCore
        // -> AnalyticsHub.crashUpload -> AnalyticsBridge -> its reporter
        List<String> records = reporter();
        assertEquals(1, records.size());
        // Exactly one record, named with the StringDecoder2_184 prefix and holding a value that
        // begins with "java".
        assertTrue(records.get(0), records.get(0).startsWith("StringDecoder2_184 {") && records.get(0).contains("=java"));
    }
}
