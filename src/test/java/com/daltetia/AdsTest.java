/*
 * Exercises each ad position through the game activity under Robolectric and checks two outputs:
 * which ad views are on screen, found by their exact text, and which results Unity received.
 * Before each test the ad config is updated and the looper clock moves three seconds so the first
 * loads are done, and the messages from that start are dropped. Results are read as JSON from
 * messages holding "({", matched by title and limit 3. Native ads also need settle(), which waits
 * for real background threads (the image HTTP client and the SDK's small pool) as well as the
 * looper.
 */
package com.daltetia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daldavel.SplashActivity;
import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.util.thread.ThreadUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import ads.base.agent.AdRequest;
import ads.core.agent.host.AdController;
import ads.core.agent.host.AppContextHolder;
import ads.ui.overlay.PrefsStore;
import app.image.cache.ImageLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad jobs, each through UnityGameActivity: the game core, the ad hub, the vivo adapter and
 * agents, the vivo SDK stand-in, and the messages that reach Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private ActivityController<UnityGameActivity> controller;
    private UnityGameActivity game;

    @Before
    public void startTheGame() {
        controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        game = controller.get();
        game.updateADCfg();
        // Time passes only when the tests move the looper, so without this the native and splash
        // positions would not be ready.
        later(3000); // the native and splash agents load their first ad 3 s after the SDK's init
        // Drops the load messages so assertions see only what the test itself caused.
        UnityPlayer.takeMessages();
    }

    @After
    public void closeTheGame() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aBannerShowsAtTheBottomUntilClosed() throws Exception {
        assertTrue(game.isAdReady("banner"));
        game.openAd("banner");
        idle();
        // Found only if a visible TextView shows exactly this text.
        View banner = shown(game, "AD banner");
        assertNotNull(banner);
        assertTrue(game.getBannerHeight("banner") > 0);
        // The open result for the banner: "true", the separator, then the position name.
        assertTrue(messages().contains("true" + "StringDecoder_115" + "banner"));

        game.closeAd("banner");
        idle();
        assertNull(shown(game, "AD banner"));
        // Priority 0 is the result a completed ad gets here; the early-closed video test shows 1
        // for a failure.
        assertEquals(0, result("banner").getInt("priority"));
        assertEquals(0, game.getBannerHeight("banner"));
        // Closing the banner starts a new load, so it is ready again without extra time.
        assertTrue(game.isAdReady("banner")); // loaded again for the next show
    }

    @Test
    public void anInterstitialShowsOverTheGameUntilItsCloseIsTapped() throws Exception {
        game.openAd("plaque");
        idle();
        assertNotNull(shown(game, "AD interstitial video"));
        // The close text sits on a non-clickable view; tap climbs to the clickable parent.
        tap(game, "Close");
        assertNull(shown(game, "AD interstitial video"));
        assertEquals(0, result("plaque").getInt("priority"));
    }

    @Test
    public void aRewardVideoWatchedToTheEndIsASuccessAndCountsAgainstTheDailyLimit() throws Exception {
        // Zeroes today's counter, keyed by ad_video_opens_ and the date as yyyyMMdd, so the
        // remaining count starts at 5 whatever earlier tests did.
        PrefsStore.putInt("ad_video_opens_" + new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date()), 0);
        assertEquals(5, game.getVideoLimitOpenNum());
        game.openAd("video");
        idle();
        assertNotNull(shown(game, "AD reward video"));
        // Three seconds of play make the video count as watched to the end, so the close reports
        // success.
        later(3000);
        tap(game, "Close");
        JSONObject result = result("video");
        assertEquals(0, result.getInt("priority"));
        assertEquals(3, result.getInt("limit"));
        // One reward used: 5 - 1 = 4 opens left for today.
        assertEquals(4, game.getVideoLimitOpenNum());
    }

    @Test
    public void aRewardVideoClosedBeforeItsEndEarnsNothing() throws Exception {
        game.openAd("video");
        idle();
        tap(game, "Close");
        // Closed with no time passed, the reward fails with priority 1.
        assertEquals(1, result("video").getInt("priority"));
    }

    @Test
    public void aFloatIconShowsAndClosesAndATapReachesUnity() throws Exception {
        game.openAd("icon");
        idle();
        View icon = shown(game, "AD icon");
        assertNotNull(icon);
        icon.performClick();
        idle();
        String clicked = messages();
        // The click message carries the position name in parentheses.
        assertTrue(clicked, clicked.contains("(icon)"));
        game.closeAd("icon");
        idle();
        assertNull(shown(game, "AD icon"));
        // The icon's close result reports enabled 1 instead of a priority.
        assertEquals(1, result("icon").getInt("enabled"));
    }

    @Test
    public void anOpenOrAClickForAnAdThatIsNotThereDoesNothing() {
        // two requests (the hub's separator is a hidden string), the first naming no stored request
        AppContextHolder.getInstance().openAd("{}" + "TextDecoder_79" + "{}");
        // An event for a request id that was never stored; like the open above, it must send Unity
        // nothing.
        AdController.getInstance().getViews().eventCallBack(4242, 1, null);
        idle();
        assertTrue(UnityPlayer.takeMessages().isEmpty());
    }

    @Test
    public void aSplashShowsItsTimeAndTellsUnityTheCoolSplashResult() {
        game.openAd("splash");
        idle();
        // The splash appears only after three seconds, and five more seconds later it has gone
        // with result 1 for the splash.
        later(3000);
        assertNotNull(shown(game, "AD splash"));
        later(5000);
        assertNull(shown(game, "AD splash"));
        assertTrue(messages().contains("splash" + "StringDecoder2_211" + "1"));
    }

    @Test
    public void aMessageAdShowsInItsFrameAndClosesOnRequest() {
        assertTrue(game.isAdReady("msg"));
        // Shows with an empty JSON of options; the success message is a JSON naming the position.
        game.showMsgAD("msg", "{}");
        idle();
        assertNotNull(shown(game, "AD native express"));
        assertTrue(messages().contains("{\"msg\":\"\",\"success\":true,\"name\":\"msg\"}"));
        game.closeMSGAD("msg");
        idle();
        assertNull(shown(game, "AD native express"));
    }

    @Test
    public void aMessageAdOpenedAgainCountsItsFourSecondsFromTheSecondOpen() {
        game.openAd("msg");
        later(2000);
        // Timeline: first open at 0 ms, second at 2000. At 4500 the ad still shows, though four
        // seconds from the first open would have ended it at 4000; at 6500 it has gone, past 2000
        // + 4000.
        game.openAd("msg");
        later(2500);
        assertNotNull(shown(game, "AD native express"));
        later(2000);
        assertNull(shown(game, "AD native express"));
    }

    @Test
    public void aNativeAdGivesItsDataAndShowsInTheViewThatItsPositionPicks() throws Exception {
        assertTrue(game.isAdReady("native_small"));
        // The native data is a JSON with a title and one image; a non-native position such as
        // banner gives "".
        JSONObject data = new JSONObject(game.getNativeData("native_small"));
        assertEquals("AD native", data.getString("title"));
        assertEquals(1, data.getJSONArray("images").length());
        assertEquals("", game.getNativeData("banner"));

        game.openAd("native_small");
        // The native view waits on the dispatcher's delay and its image downloads, so idle alone
        // is not enough.
        settle();
        assertTrue(messages().contains("true" + "StringDecoder_115" + "native_small"));
        assertNotNull(shown(game, "AD")); // the ad's mark goes on its image once the image has loaded
        tap(game, "AD native");
        String clicked = messages();
        assertTrue(clicked, clicked.contains("(native_small)"));
        tap(game, "Close");
        assertNull(shown(game, "AD native"));
        assertEquals(0, result("native_small").getInt("priority"));
    }

    @Test
    public void aNativeTypeThatTheDispatcherDoesNotKnowFails() throws Exception {
        // Request 7 is the native position; setting its dispatch param to an unknown type must
        // make the open fail.
        AppContextHolder.getInstance().getAdRequestByIndex(7).putParam("dispatch", "unknown");
        game.openAd("native");
        settle();
        assertNull(shown(game, "AD"));
        JSONObject result = result("native");
        assertEquals(1, result.getInt("priority"));
        // The failure text ends with the position's role, checked here as native-position.
        assertTrue(result.getString("nickname").endsWith("native-position"));
    }

    @Test
    public void theOtherOpensTakeTheirSizesAndScenes() throws Exception {
        // The size arguments are stored on request 1 as string params.
        game.openAd("banner", 320, 50, 0, 0);
        idle();
        AdRequest banner = AppContextHolder.getInstance().getAdRequestByIndex(1);
        assertEquals("320", banner.getParam("width"));
        assertNotNull(shown(game, "AD banner"));
        game.closeAd("banner");
        idle();

        game.openYsAd("plaque", 1, 7, 2, 300);
        idle();
        // After this call the plaque request at index 2 has priority 2.
        assertEquals(2, AppContextHolder.getInstance().getAdRequestByIndex(2).getPriority());
        assertNotNull(shown(game, "AD interstitial video"));
        tap(game, "Close");

        game.openYsAd("plaque", 1, 2, 3, 4, 5);
        idle();
        // With the extra argument, the last value lands in the source param as the string "5".
        assertEquals("5", AppContextHolder.getInstance().getAdRequestByIndex(2).getParam("source"));
        tap(game, "Close");

        // One scene opens both banner and icon together, and closing the scene hides both.
        game.openAutoPos("home");
        idle();
        assertNotNull(shown(game, "AD banner"));
        assertNotNull(shown(game, "AD icon"));
        game.closeAutoPos("home");
        idle();
        assertNull(shown(game, "AD banner"));
        assertNull(shown(game, "AD icon"));
    }

    @Test
    public void thePositionsAnswerFromTheConfig() {
        assertTrue(game.isAdTypeExist("video"));
        assertFalse(game.isAdTypeExist("nothing"));
        // The icon is configured to open from level 3, not at level 2; an unknown position is
        // never open.
        assertFalse(game.isAdBeOpenInLevel("icon", 2));
        assertTrue(game.isAdBeOpenInLevel("icon", 3));
        assertFalse(game.isAdBeOpenInLevel("nothing", 9));
        // Params are returned as strings, and a missing key gives "".
        assertEquals("5", game.getAdPositionParam("video", "limit"));
        assertEquals("", game.getAdPositionParam("video", "nothing"));
    }

    @Test
    public void hiddenAdsDoNotOpen() throws Exception {
        // With the hide flag set, opening fails with priority 1 and shows no view; the flag is
        // reset so the banner state is not left hidden.
        game.setHideAdFlag(1);
        assertEquals(1, game.getHideAdFlag());
        game.openAd("banner");
        idle();
        assertNull(shown(game, "AD banner"));
        assertEquals(1, result("banner").getInt("priority"));
        game.setHideAdFlag(0);
        assertEquals(0, game.getHideAdFlag());
    }

    @Test
    public void anUnknownPositionOrAnAdNotReadyFailsAtOnce() throws Exception {
        game.openAd("nothing");
        idle();
        String unknown = messages();
        // An unknown position fails at once with a message that names it.
        assertTrue(unknown, unknown.contains("false" + "StringDecoder_115" + "no ad position nothing"));

        game.openAd("video");
        idle();
        // The video was consumed by the first open and has not loaded again, so the second open
        // fails at once as not ready.
        game.openAd("video");
        idle();
        JSONObject again = result("video");
        assertEquals(1, again.getInt("priority"));
        assertEquals("the ad is not ready", again.getString("nickname"));
    }

    @Test
    public void aLoadThatTheServiceRefusesLeavesTheRequestFailed() {
        AppContextHolder hub = AppContextHolder.getInstance();
        // A raw load with id 9 and an empty code: the service refuses it, so the request ends in
        // STATE_FAILED with that error.
        hub.loadAd("{\"" + AdRequest.KEY_ID + "\":\"9\",\"name\":\"x\",\"type\":\"StringTable_208\","
                + "\"sdk\":\"StringDecoder2_52\",\"code\":\"\"}");
        idle();
        AdRequest request = hub.getAdRequestByIndex(9);
        assertEquals(AdRequest.STATE_FAILED, request.getState());
        assertEquals("no ad position id", request.getError());
    }

    @Test
    public void anImageAddressThatIsNoUrlFailsToItsListener() {
        final ArrayList<String> failed = new ArrayList<>();
        // A source that is not a URL reaches onError with the same source string, after one idle.
        ImageLoader.getInstance().load(game, "no address", new ImageLoader.BitmapLoadListener() {
            @Override
            public void onLoaded(String src, Bitmap bmp) {
            }

            @Override
            public void onError(String src, String msg) {
                failed.add(src);
            }
        });
        idle();
        assertEquals("[no address]", failed.toString());
    }

    @Test
    public void closingAnAdThatDoesNotShowTellsUnityNothing() {
        game.closeAd("plaque");
        game.closeAd("nothing");
        // Neither close sends anything: the plaque was not showing and the other position does not
        // exist.
        idle();
        assertEquals("", messages());
        // Closing the plaque dropped its loaded ad; one idle loads it again.
        assertFalse(game.isAdReady("plaque")); // closing it dropped the loaded ad: it loads again
        idle();
        assertTrue(game.isAdReady("plaque"));
    }

    @Test
    public void theSplashScreenPositionStartsSplashActivityWithTheNativeAdsId() throws Exception {
        // This position does not show a view; it starts SplashActivity, passing the native ad id
        // 17 as an int extra.
        game.openAd("native_activity");
        settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(17, started.getIntExtra("StringDecoder2_223", -1));
    }

    @Test
    public void theNativeSplashScreenCountsDownShowsItsCloseAndCloses() {
        Intent intent = new Intent(game, SplashActivity.class).putExtra("StringDecoder2_252", 1);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        Activity screen = splash.get();
        // The close control starts hidden and becomes visible only after 15 seconds of clock time.
        View close = screen.findViewById(com.yh.gdahc.vivo.R.id.ex);
        assertEquals(View.GONE, close.getVisibility());
        later(15000);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Clicking close finishes the splash activity.
        assertTrue(screen.isFinishing());
        splash.pause().stop().destroy();
    }

    // ---- helpers ----

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(long millis) {
        // Moves the fake clock forward and runs every task that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the native ad views show: the dispatcher's delay passes and the ads' images come. */
    private static void settle() throws InterruptedException {
        ThreadPoolExecutor cache = ThreadUtils.SmallPoolHolder.getPool();
        // Four rounds of 250 ms give one second of looper time. After each round the loop polls
        // every 5 ms until the HTTP client and the pool are idle, because those run on real
        // threads that the looper does not drive.
        for (int i = 0; i < 4; i++) {
            later(250);
            while (ImageLoader.getInstance().client.dispatcher().runningCallsCount() > 0 || cache.getActiveCount() > 0 || !cache.getQueue().isEmpty()) {
                Thread.sleep(5);
            }
        }
        // Runs the callbacks that the last background work posted to the main thread.
        idle();
    }

    private static String messages() {
        StringBuilder all = new StringBuilder();
        for (String message : UnityPlayer.takeMessages()) {
            all.append(message).append('\n');
        }
        // Messages joined by newlines; with none, the result is "".
        return all.toString().trim();
    }

    /** The last result (a FeedItem of limit 3) that Unity heard for the ad. */
    private static JSONObject result(String name) throws Exception {
        JSONObject last = null;
        for (String message : UnityPlayer.takeMessages()) {
            int start = message.indexOf("({");
            if (start >= 0) {
                // Takes the text between '(' and the final character, so it relies on each result
                // message ending with ')'.
                JSONObject json = new JSONObject(message.substring(start + 1, message.length() - 1));
                // A later match replaces an earlier one, so the newest result for the position
                // wins.
                if (name.equals(json.optString("title")) && json.optInt("limit") == 3) {
                    last = json;
                }
            }
        }
        assertNotNull("no result for " + name, last);
        return last;
    }

    /** The view on screen that shows the text, or null. */
    private static View shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT also matches partial, case-insensitive text, so the loop keeps only
        // exact matches that are actually shown.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text) && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static void tap(Activity activity, String text) {
        View view = shown(activity, text);
        assertNotNull("nothing shows " + text, view);
        // Stops at the first clickable ancestor, or at the root when none is clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent(); // the tap lands on the clickable view under the text
        }
        view.performClick();
        idle();
    }
}
