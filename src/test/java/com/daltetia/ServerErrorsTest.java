/*
 * Serves every path from a JDK HttpServer on loopback with whatever status and body the test has
 * just set. The test points UnityGameActivity at that server and checks the one Unity message that
 * netCashLogin produces for each failure. Each expected message is built as NET_CASH + code +
 * SEP_MSG + text + SEP_DATA + data + ")". answer and newEventBus come from ServerFeaturesTest, so
 * their waiting and EventBus reset apply here too.
 */
package com.daltetia;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static com.daltetia.ServerFeaturesTest.answer;
import static org.junit.Assert.assertEquals;

/** What reaches Unity when the game's server is down, answers with another status, or answers no JSON. */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorsTest {

    /**
     * The call prefix of the net-cash answer to Unity; the expected messages are assembled from it
     * and the two separators below.
     */
    private static final String NET_CASH = "StringDecoder2_12.StringDecoder2_125(";
    private static final String SEP_MSG = "StringDecoder2_122";
    private static final String SEP_DATA = "StringDecoder_199";

    private HttpServer server;
    /**
     * The handler reads status and body only when a request arrives, so each test sets them before
     * calling. The down-server test leaves them unset because no request reaches the handler.
     */
    private int status;
    private String body;
    private UnityGameActivity game;

    @Before
    public void start() throws Exception {
        // Gives this test a fresh EventBus, so activities left over from earlier tests do not also
        // answer.
        ServerFeaturesTest.newEventBus();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The byte length, not the character count, is sent as the content length, so
                // non-ASCII bodies stay whole.
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        game.setGameSystemUrl("http://127.0.0.1:" + server.getAddress().getPort(), "");
        // Discards the startup messages so answer() finds exactly one.
        UnityPlayer.takeMessages();
    }

    @After
    public void stop() {
        // Clears the URL set in start before the server goes away.
        game.setGameSystemUrl("", "");
        server.stop(0);
    }

    @Test
    public void aServerThatIsDownGivesTheClientsFailure() throws Exception {
        // With the server stopped, the connection fails and the answer has code 500, an empty text
        // and empty data.
        server.stop(0);
        game.netCashLogin();
        assertEquals(NET_CASH + "500" + SEP_MSG + SEP_DATA + ")", answer());
        // After the failed call, getHostUrl for "web" gives an empty string.
        assertEquals("", game.getHostUrl("web", ""));
    }

    @Test
    public void anotherStatusIsHandedOnWithItsText() throws Exception {
        status = 503;
        body = "busy";
        game.netCashLogin();
        // "Service Unavailable" is the standard HTTP reason phrase for 503, and the body "busy" is
        // handed on unchanged as the data.
        assertEquals(NET_CASH + "503" + SEP_MSG + "Service Unavailable" + SEP_DATA + "busy)", answer());
    }

    @Test
    public void aBodyOfAnotherShapeIsMalformed() throws Exception {
        status = 200;
        body = "<html>maintenance</html>";
        game.netCashLogin();
        // A 200 whose body is not JSON gives code -1 and the text "malformed answer", with the raw
        // body as data.
        assertEquals(NET_CASH + "-1" + SEP_MSG + "malformed answer" + SEP_DATA + body + ")", answer());
        // The body is now JSON but has no code field, and getTasksActvitys then returns an empty
        // string.
        body = "{\"msg\":\"no code\"}";
        assertEquals("", game.getTasksActvitys());
    }
}
