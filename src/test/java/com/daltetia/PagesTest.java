/*
 * Each test starts a local game server on a free port, points the activity at it, and then follows
 * the Intent the activity starts into the page it names, which Robolectric builds. Server calls
 * and tasks finish on other threads, so settle() waits for both pending counters and advances the
 * main looper between rounds. next() also drops the consent screen that a first start queues.
 * After each test the server address is cleared and the server is stopped.
 */
package com.daltetia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyvitor.AgeNoticeActivity;
import com.selnedor.NoticeActivity;
import com.unity3d.player.UnityPlayer;
import com.web.WebViewActivity;
import com.webbrowser.WebActivity;
import com.yh.gdahc.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ad.sdk.config.ExitConfirmCallback;
import ads.ui.overlay.PrefsStore;
import app.account.model.TaskManager;
import app.bridge.ConsentManager;
import game.core.manager.GameServerClient;
import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pages through UnityGameActivity as the program starts them, against the stand-in of the
 * game's server: web pages, the browser page, notices, the consent at the start, the survey, the
 * update check and the links that leave the app. Hidden extra keys and Unity names read as their
 * stand-ins' names.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private GameServer server;
    private UnityGameActivity game;

    @Before
    public void start() throws Exception {
        ServerFeaturesTest.newEventBus();
        // The consent singleton is cleared so each new activity goes through the first-start
        // consent flow again.
        ConsentManager.instance = null;
        server = GameServer.start(0);
        game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // The first argument is the server base address, which later checks such as the survey
        // address build on.
        game.setGameSystemUrl(server.url(), "");
        // Messages sent during startup are dropped, so each test sees only what it triggers.
        UnityPlayer.takeMessages();
    }

    @After
    public void stop() {
        game.setGameSystemUrl("", "");
        server.stop();
    }

    private static void settle() throws InterruptedException {
        // Five rounds cover chains where a main-thread step starts new background work. Each round
        // polls every 5 ms until both pending counts reach zero, then runs 150 ms of main-looper
        // time so posted callbacks can start the next stage.
        for (int i = 0; i < 5; i++) {
            while (GameServerClient.pending() > 0 || TaskManager.pending() > 0) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
    }

    /** The next activity of the app that was asked for, skipping the consent screen of the start. */
    private Intent next() throws InterruptedException {
        settle();
        Intent next;
        do {
            // Intents are taken from the application's queue, and consent-screen intents are
            // skipped. null means the queue is empty.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(AgeNoticeActivity.class.getName()));
        return next;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The target class is checked before the activity is built, so a wrong page fails here
        // rather than as a cast error later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void innerPageShowsItsAddressAndTitleAndItsButtonsAndBridgeWork() throws Exception {
        game.openPrivacyPolicy();
        WebViewActivity page = open(WebViewActivity.class, next());
        // openPrivacyPolicy is expected to load a bundled asset page, not a server address.
        assertEquals("file:///android_asset/pages/privacy.html?company=0", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Privacy policy", ((TextView) page.findViewById(R.id.izx)).getText().toString());

        // The error view is forced visible first, so the retry click can be seen hiding it.
        page.getErrorLayout().setVisibility(android.view.View.VISIBLE);
        page.retryView.performClick();
        assertEquals(android.view.View.GONE, page.getErrorLayout().getVisibility());

        // The bridge object is fetched by the name it was registered under on the WebView.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(page.webView).getJavascriptInterface("StringDecoder2_203");
        bridge.giveReward("coins");
        // giveReward sets RESULT_FIRST_USER + 1, which is 2, and puts the reward name in the
        // result intent. jumpTo in the next test sets RESULT_FIRST_USER + 2, which is 3.
        assertEquals(Activity.RESULT_FIRST_USER + 1, shadowOf(page).getResultCode());
        assertEquals("coins", shadowOf(page).getResultIntent().getStringExtra("StringDecoder2_170"));

        page.findViewById(R.id.web_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLocalPageReadsNoOtherFilesAndAPageFromAnotherSiteGetsNoBridgeAnswer() throws Exception {
        game.openInnerUrl("https://example.com/a.html");
        WebViewActivity page = open(WebViewActivity.class, next());
        assertFalse(page.webView.getSettings().getAllowFileAccessFromFileURLs());

        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(page.webView).getJavascriptInterface("StringDecoder2_203");
        // onPageStarted is called directly to set the page the bridge checks against. A page on
        // the same site as the opened address still gets answers.
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, "https://example.com/b.html", null);
        bridge.jumpTo("level 2");
        assertEquals(Activity.RESULT_FIRST_USER + 2, shadowOf(page).getResultCode());
        // After moving to another site, giveReward leaves the result code at jumpTo's value of 3,
        // so the call had no effect.
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, "https://other.example/c.html", null);
        bridge.giveReward("coins");
        assertEquals(Activity.RESULT_FIRST_USER + 2, shadowOf(page).getResultCode());
    }

    @Test
    public void aFailedImageLeavesThePageShownAndAFailedPageShowsTheErrorView() throws Exception {
        game.openInnerUrl("https://example.com/a.html");
        WebViewActivity page = open(WebViewActivity.class, next());
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // A failed subresource, here an image with isForMainFrame false, leaves the page shown.
        // Only a failed main-frame load brings up the error view.
        client.onReceivedError(page.webView, request(false), null);
        assertEquals(View.GONE, page.getErrorLayout().getVisibility());
        client.onReceivedError(page.webView, request(true), null);
        assertEquals(View.VISIBLE, page.getErrorLayout().getVisibility());
    }

    @Test
    public void aDownloadDialogClosedWithBackOpensAgainForTheNextDownload() throws Exception {
        game.openInnerUrl("https://example.com/a.html");
        WebViewActivity page = open(WebViewActivity.class, next());
        DownloadListener downloads = shadowOf(page.webView).getDownloadListener();
        // The first download shows a dialog, which back dismisses. The second download is expected
        // to show a dialog again, so dismissing with back does not block later prompts.
        downloads.onDownloadStart("https://example.com/a.apk", "", "", "", 0);
        ShadowDialog.getLatestDialog().onBackPressed();
        downloads.onDownloadStart("https://example.com/a.apk", "", "", "", 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Only the URL and isForMainFrame change with the argument; the other answers are fixed
     * values.
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(mainFrame ? "https://example.com/a.html" : "https://example.com/a.png"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void pageLeavesNonHttpLinksToOtherAppsAndTakesTheChosenFile() throws Exception {
        game.openInnerUrl("https://example.com/a.html");
        WebViewActivity page = open(WebViewActivity.class, next());
        // A client is built straight from the inner class, so its link handling is tested on its
        // own.
        WebViewActivity.WebViewClientImpl client = page.new WebViewClientImpl();
        // the link schemes are hidden strings: a link that starts with neither leaves the app
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "puzzle://open"));
        // A custom-scheme link is handed to another app as a view intent carrying the link as its
        // data. Returning true keeps the WebView from loading it.
        assertEquals("puzzle://open", shadowOf(page).getNextStartedActivity().getDataString());
        // This link starts with a scheme the page keeps, so the method returns false and the
        // WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "StringDecoder_216//example.com"));

        // An array holder lets the anonymous callback pass the chosen URIs back out.
        final Uri[][] chosen = new Uri[1][];
        page.new WebChromeClientImpl().onShowFileChooser(page.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        // The chooser is started for result with request code 0x9001 (36865). Feeding that code
        // back with a data URI delivers a one-element array to the callback.
        assertEquals(0x9001, shadowOf(page).getNextStartedActivityForResult().requestCode);
        page.onActivityResult(0x9001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals(Uri.parse("content://files/1"), chosen[0][0]);
    }

    @Test
    public void pageWithoutAddressToastsAndCloses() throws Exception {
        // With an empty address the page shows a toast and finishes at once.
        game.openInnerUrl("");
        WebViewActivity page = open(WebViewActivity.class, next());
        assertTrue(page.isFinishing());
        assertEquals("StringDecoder2_132", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserPageShowsTheAddress() throws Exception {
        game.openUrl("https://example.com/b.html");
        WebActivity page = open(WebActivity.class, next());
        android.view.ViewGroup content = page.findViewById(android.R.id.content);
        // The browser page's WebView is the first child of the content frame.
        assertEquals("https://example.com/b.html", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void noticeShowsTheServersText() throws Exception {
        game.getLoginNoticeConfig();
        NoticeActivity notice = open(NoticeActivity.class, next());
        // The notice text is the one the server's login-notice config sends.
        assertEquals("Log in daily for rewards", notice.messageView.getText().toString());
        notice.findViewById(R.id.qxj).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void consentAtTheFirstStartIsRemembered() throws Exception {
        // The consent screen is the first activity a fresh start queues. It is read straight from
        // the queue here because next() would skip it.
        AgeNoticeActivity consent = open(AgeNoticeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ExitConfirmCallback callback = (ExitConfirmCallback) ConsentManager.instance.callback;
        // Back is consumed and the screen stays up, so the consent screen cannot be dismissed
        // without a choice.
        assertTrue(consent.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(consent.isFinishing());

        consent.findViewById(R.id.d_f).performClick();
        // Agreeing starts server work. settle() lets that finish before the test checks that the
        // screen closed and the manager went on to splash and start.
        settle();
        assertTrue(consent.isFinishing());
        assertTrue(callback.manager.isSplash());
        assertTrue(callback.manager.isStarted());

        Robolectric.buildActivity(UnityGameActivity.class).setup();
        // next() skips consent-screen intents, so null here means the second start asked for no
        // other page.
        assertNull(next());
    }

    @Test
    public void declinedConsentExitsOrGoesOnAsTheStartConfigSays() throws Exception {
        AgeNoticeActivity consent = open(AgeNoticeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ExitConfirmCallback callback = (ExitConfirmCallback) ConsentManager.instance.callback;
        // Declining is asked again in a dialog. Its negative button ends in System.exit with
        // status 0, which ExitTrap catches so the test can go on.
        assertEquals(0, ExitTrap.exitStatus(new Runnable() {
            @Override
            public void run() {
                consent.findViewById(R.id.q8l).performClick(); // the cancel dialog asks again
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
            }
        }));
        // The exit also finishes the game activity, and consent stays not given.
        assertTrue(game.isFinishing());
        assertFalse(ConsentManager.getInstance(game).isConsentGiven());

        // With start_consent_mode stored as 4, onFailure is expected to skip the splash and still
        // start the game.
        PrefsStore.putInt("start_consent_mode", 4);
        callback.onFailure();
        settle();
        assertFalse(callback.manager.isSplash());
        assertTrue(callback.manager.isStarted());
    }

    @Test
    public void surveyConfigStateAndAnswersReachUnity() throws Exception {
        game.getSurveyWinConfig();
        settle();
        // Only the start of the config message is matched, up to the JSON's version field of 1.
        // The survey state is 1 after the config arrives and 2 once answers are sent.
        assertTrue(UnityPlayer.takeMessages().get(0).startsWith("StringDecoder2_248.StringDecoder_36(0StringDecoder_1{\"version\":1"));
        assertEquals(1, game.getQuestionResState());
        game.openQuestionnaire("q1=a");
        settle();
        assertEquals("StringDecoder2_208.StringDecoder2_227(true)", UnityPlayer.takeMessages().get(0));
        assertEquals(2, game.getQuestionResState());
        game.openSurveyH5("player1");
        // The survey address is the server base plus survey.html with the user id as a query
        // parameter, and it is passed to the page as an intent extra.
        assertEquals(server.url() + "survey.html?userId=player1", next().getStringExtra("StringDecoder2_9"));
    }

    @Test
    public void newerVersionReachesUnityUnlessHiddenAndNotForced() throws Exception {
        game.getVerForNet();
        settle();
        // The server offers versionCode 2, and the first check passes it on to Unity.
        assertTrue(UnityPlayer.takeMessages().get(0).startsWith("StringDecoder_24.StringDecoder_45({\"versionCode\":2"));
        // After hideUpdateWin an update that is not forced is no longer sent. setForceUpdate(true)
        // makes it reach Unity again, with force set to true.
        game.hideUpdateWin();
        game.getVerForNet();
        settle();
        assertTrue(UnityPlayer.takeMessages().isEmpty());
        game.gameManager.setForceUpdate(true);
        game.getVerForNet();
        settle();
        assertTrue(UnityPlayer.takeMessages().get(0).contains("\"force\":true"));
        // With the server's versionCode lowered to 1, getUpdateInfo is expected to answer an empty
        // string.
        server.config.getJSONObject("update").put("versionCode", 1);
        assertEquals("", game.getUpdateInfo());
    }

    @Test
    public void linksLeaveTheAppAndDownloadsGoToTheInstaller() throws Exception {
        // openDeepLink answers 1 here and starts a VIEW intent whose data is the link.
        assertEquals(1, game.openDeepLink("puzzle://open?level=1"));
        Intent link = next();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("puzzle://open?level=1", link.getDataString());

        // downloadApp with id 1001 ends by starting the installer on a content URI for
        // downloads/puzzle.apk. No Unity message is sent on this path.
        game.downloadApp("1001");
        Intent install = next();
        assertEquals("content://com.yh.gdahc.vivoStringDecoder2_181/downloads/puzzle.apk", install.getDataString());
        List<String> none = UnityPlayer.takeMessages();
        assertTrue(none.isEmpty());
    }
}
