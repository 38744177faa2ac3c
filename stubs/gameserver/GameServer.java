package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's server, which is not rebuilt: a plain HTTP server on this machine (the
 * JDK's com.sun.net.httpserver) that answers the app's requests from the state it keeps. Each
 * request is a POST of a JSON body to a path; each answer is {"code", "msg", "data"}, code 0 for
 * done. It keeps per device (the body's "uid") coins, a piggy bank, withdrawals and mails, the
 * invite account, PVP tickets and rounds, points, the reported user data and game info, the
 * survey and questionnaire answers; per account name the game-system accounts; the rank boards;
 * its config (seeded below, as a server's database would be); and files (pages, APKs) that it
 * serves to GET requests. It refuses every CDKey.
 */
public class GameServer {

    private final HttpServer server;
    /** The server-held config; a test may change it. */
    public final JSONObject config;
    /** The files and pages it serves to GET requests, by path. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, List<JSONObject>> boards = new HashMap<>();
    private final List<JSONObject> feed = new ArrayList<>();
    private int rounds;

    private GameServer(int port) throws IOException, JSONException {
        config = new JSONObject()
                .put("rate", 100) // coins for one yuan
                .put("gears", new JSONArray("[0.3,1,5]"))
                .put("inviteReward", 0.5)
                .put("pvpTickets", 3)
                .put("pvpAward", 0.2)
                .put("cdkey", true)
                .put("integralPage", "points.html")
                .put("hosts", new JSONObject().put("web", "http://127.0.0.1/web/").put("cdn", "http://127.0.0.1/cdn/"))
                .put("tasks", new JSONArray("[{\"id\":1,\"name\":\"sign in\",\"coins\":10},{\"id\":2,\"name\":\"watch a video\",\"coins\":20}]"))
                .put("black", new JSONArray())
                .put("holidays", new JSONArray())
                .put("chat", new JSONArray("[\"welcome\"]"))
                .put("gameNotice", new JSONObject().put("title", "Notice").put("text", "Server maintenance at 2:00").put("version", 1))
                .put("loginNotice", new JSONObject().put("title", "Welcome").put("text", "Log in daily for rewards").put("version", 1))
                .put("survey", new JSONObject().put("version", 1).put("url", "survey.html").put("open", true))
                .put("question", new JSONObject().put("version", 1).put("url", "question.html").put("open", true))
                .put("update", new JSONObject().put("versionCode", 2).put("versionName", "1.1").put("url", "files/game-1.1.apk").put("force", false))
                .put("activityNotice", new JSONObject().put("title", "Event").put("text", "Double coins this weekend").put("version", 1))
                .put("activityPage", "activity.html")
                .put("moreGame", "more.html")
                .put("xyx", new JSONArray().put(new JSONObject().put("id", "1001").put("name", "Puzzle").put("pkg", "com.example.puzzle")
                        .put("apk", "files/puzzle.apk")))
                .put("start", new JSONObject().put("consentMode", 0).put("agreementFlag", -1));
        for (String page : new String[]{"survey.html", "question.html", "activity.html", "more.html"}) {
            files.put(page, ("<html><body><h1>" + page + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        files.put("files/puzzle.apk", "PK stand-in of an APK".getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts a server on this port of this machine (0: any free port). */
    public static GameServer start(int port) throws IOException, JSONException {
        return new GameServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] file = files.get(path);
            send(exchange, file == null ? 404 : 200, file == null ? ("no such file: " + path).getBytes(StandardCharsets.UTF_8) : file);
            return;
        }
        int status = 200;
        String text;
        try {
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            synchronized (this) {
                JSONObject answer = answer(path, body);
                if (answer == null) {
                    status = 404;
                    text = "no such request: " + path;
                } else {
                    text = answer.toString();
                }
            }
        } catch (JSONException e) {
            status = 400;
            text = "bad request: " + e.getMessage();
        }
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static JSONObject reply(int code, String msg, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? "" : data);
    }

    private JSONObject user(String uid) throws JSONException {
        JSONObject user = users.get(uid);
        if (user == null) {
            user = new JSONObject().put("uid", uid).put("coins", 0).put("piggy", 0).put("wx", "").put("alipay", "")
                    .put("withdrawals", new JSONArray()).put("mails", new JSONArray())
                    .put("invite", new JSONObject().put("code", "I" + (users.size() + 1000)).put("visits", 0).put("shares", 0)
                            .put("balance", 0.0).put("devotes", new JSONArray()).put("draws", new JSONArray()))
                    .put("pvp", new JSONObject().put("tickets", config.getInt("pvpTickets")).put("money", 0.0).put("ads", 0)
                            .put("open", new JSONArray()).put("draws", new JSONArray()))
                    .put("points", 0).put("userData", "").put("gameInfo", new JSONObject())
                    .put("answers", new JSONObject()).put("results", new JSONObject());
            users.put(uid, user);
        }
        return user;
    }

    private static JSONObject summary(JSONObject user) throws JSONException {
        return new JSONObject().put("uid", user.getString("uid")).put("coins", user.getInt("coins")).put("piggy", user.getInt("piggy"))
                .put("wx", user.getString("wx")).put("alipay", user.getString("alipay"));
    }

    private static JSONArray page(JSONArray list, int index, int count) {
        JSONArray page = new JSONArray();
        int size = count > 0 ? count : list.length();
        for (int i = Math.max(0, index) * size; i < list.length() && page.length() < size; i++) {
            page.put(list.opt(i));
        }
        return page;
    }

    private static double round2(double money) {
        return Math.round(money * 100) / 100.0;
    }

    private JSONObject answer(String path, JSONObject body) throws JSONException {
        JSONObject user = user(body.optString("uid"));
        JSONObject invite = user.getJSONObject("invite");
        JSONObject pvp = user.getJSONObject("pvp");
        switch (path) {
            // ---- net cash and cash ----
            case "netcash/login":
                if (!body.optString("wx").isEmpty()) {
                    user.put("wx", body.getString("wx"));
                }
                return reply(0, "logged in", summary(user));
            case "netcash/bind":
                if (body.has("wx")) {
                    user.put("wx", body.getString("wx"));
                }
                if (body.has("alipay")) {
                    user.put("alipay", body.getString("alipay"));
                }
                return reply(0, "bound", summary(user));
            case "netcash/user":
                return reply(0, "user", summary(user));
            case "netcash/wallet":
                return reply(0, "wallet", summary(user).put("money", round2(user.getInt("coins") / config.getDouble("rate")))
                        .put("withdrawals", user.getJSONArray("withdrawals")));
            case "netcash/records":
                return reply(0, "records", user.getJSONArray("withdrawals"));
            case "netcash/config":
            case "cash/config":
                return reply(0, "config", new JSONObject().put("rate", config.getInt("rate")).put("gears", config.getJSONArray("gears")));
            case "netcash/award":
                int coins = body.optInt("coins");
                if (coins <= 0) {
                    return reply(1, "nothing to award", summary(user));
                }
                String into = body.optBoolean("piggy") ? "piggy" : "coins";
                user.put(into, user.getInt(into) + coins);
                return reply(0, "awarded " + coins + " into " + into, summary(user));
            case "netcash/piggy":
                if (body.optBoolean("take")) {
                    if (user.getInt("piggy") == 0) {
                        return reply(1, "piggy bank empty", summary(user));
                    }
                    user.put("coins", user.getInt("coins") + user.getInt("piggy")).put("piggy", 0);
                    return reply(0, "piggy bank taken", summary(user));
                }
                return reply(0, "piggy bank", summary(user));
            case "netcash/withdraw": {
                double money = body.optDouble("money", 0);
                int cost = (int) Math.round(money * config.getInt("rate"));
                if (money <= 0) {
                    return reply(2, "no amount", summary(user));
                }
                if (cost > user.getInt("coins")) {
                    return reply(1, "balance too low", summary(user));
                }
                user.put("coins", user.getInt("coins") - cost);
                JSONObject withdrawal = new JSONObject().put("id", user.getJSONArray("withdrawals").length() + 1)
                        .put("kind", body.optString("kind")).put("money", money).put("coins", cost);
                user.getJSONArray("withdrawals").put(withdrawal);
                user.getJSONArray("mails").put("withdrawal of " + money + " accepted");
                feed.add(new JSONObject().put("uid", user.getString("uid")).put("money", money));
                return reply(0, "withdrawal accepted", summary(user).put("withdrawal", withdrawal));
            }
            case "cash/balance":
                user.put("reportedCoins", body.optInt("coins")).put("gear", body.optInt("gear"));
                return reply(0, "balance reported", summary(user).put("reportedCoins", body.optInt("coins")).put("gear", body.optInt("gear")));
            case "cash/redeem": {
                double least = config.getJSONArray("gears").getDouble(0);
                return reply(0, "redeem", user.getInt("coins") >= Math.round(least * config.getInt("rate")));
            }
            case "hbgroup/msgs": {
                JSONArray msgs = new JSONArray();
                for (int i = feed.size() - 1; i >= 0 && msgs.length() < 20; i--) {
                    msgs.put(feed.get(i));
                }
                return reply(0, "group", msgs);
            }
            // ---- invite ----
            case "invite/login":
            case "invite/info":
                return reply(0, "invite", inviteInfo(invite));
            case "invite/bind":
                user.put("wx", body.optString("wx"));
                return reply(0, "bound", inviteInfo(invite));
            case "invite/share":
                invite.put("shares", invite.getInt("shares") + 1);
                return reply(0, "shared", inviteInfo(invite));
            case "invite/visit":
                invite.put("visits", invite.getInt("visits") + 1)
                        .put("balance", round2(invite.getDouble("balance") + config.getDouble("inviteReward")));
                return reply(0, "visit counted", inviteInfo(invite));
            case "invite/report":
                invite.getJSONArray("devotes").put(new JSONObject().put("kind", body.optString("kind")).put("type", body.optInt("type")));
                return reply(0, "reported", inviteInfo(invite));
            case "invite/devotes":
                return reply(0, "devotes", page(invite.getJSONArray("devotes"), body.optInt("page"), body.optInt("count")));
            case "invite/draws":
                return reply(0, "draws", page(invite.getJSONArray("draws"), 0, body.optInt("count")));
            case "invite/withdraw": {
                double money = body.optDouble("money", 0);
                if (money <= 0 || money > invite.getDouble("balance")) {
                    return reply(1, "invite balance too low", inviteInfo(invite));
                }
                invite.put("balance", round2(invite.getDouble("balance") - money));
                invite.getJSONArray("draws").put(new JSONObject().put("type", body.optInt("type")).put("money", money));
                return reply(0, "invite withdrawal accepted", inviteInfo(invite));
            }
            case "invite/rank": {
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject each : users.values()) {
                    all.add(new JSONObject().put("code", each.getJSONObject("invite").getString("code"))
                            .put("visits", each.getJSONObject("invite").getInt("visits")));
                }
                sort(all, "visits");
                return reply(0, "rank", new JSONArray(all));
            }
            // ---- PVP ----
            case "pvp/login":
            case "pvp/bind":
                if (body.has("wx")) {
                    user.put("wx", body.getString("wx"));
                }
                return reply(0, "pvp", pvpInfo(pvp));
            case "pvp/start":
                if (pvp.getInt("tickets") <= 0) {
                    return reply(1, "no ticket", pvpInfo(pvp));
                }
                String round = "R" + (++rounds);
                pvp.put("tickets", pvp.getInt("tickets") - 1).getJSONArray("open").put(round);
                return reply(0, "game started", pvpInfo(pvp).put("round", round));
            case "pvp/award": {
                JSONArray open = pvp.getJSONArray("open");
                for (int i = 0; i < open.length(); i++) {
                    if (open.getString(i).equals(body.optString("round"))) {
                        open.remove(i);
                        pvp.put("money", round2(pvp.getDouble("money") + config.getDouble("pvpAward")));
                        return reply(0, "award received", pvpInfo(pvp));
                    }
                }
                return reply(1, "no open round " + body.optString("round"), pvpInfo(pvp));
            }
            case "pvp/ticket":
                pvp.put("tickets", pvp.getInt("tickets") + 1);
                return reply(0, "ticket added", pvpInfo(pvp));
            case "pvp/ad":
                pvp.put("ads", pvp.getInt("ads") + body.optInt("count"));
                return reply(0, "ads counted", pvpInfo(pvp));
            case "pvp/withdraw":
                if (pvp.getDouble("money") <= 0) {
                    return reply(1, "nothing to withdraw", pvpInfo(pvp));
                }
                pvp.getJSONArray("draws").put(new JSONObject().put("round", body.optString("round")).put("money", pvp.getDouble("money")));
                pvp.put("money", 0.0);
                return reply(0, "pvp withdrawal accepted", pvpInfo(pvp));
            case "pvp/draws":
                return reply(0, "draws", page(pvp.getJSONArray("draws"), body.optInt("page"), body.optInt("count")));
            // ---- points ----
            case "points/get":
                return reply(0, "points", new JSONObject().put("points", user.getInt("points")));
            case "points/report":
                try {
                    user.put("points", user.getInt("points") + Integer.parseInt(body.optString("points").trim()));
                } catch (NumberFormatException e) {
                    return reply(1, "points are no number", new JSONObject().put("points", user.getInt("points")));
                }
                return reply(0, "points reported", new JSONObject().put("points", user.getInt("points")));
            case "points/page":
                return reply(0, "points page", new JSONObject().put("points", user.getInt("points")).put("page", config.getString("integralPage"))
                        .put("datas", body.optString("datas")));
            // ---- CDKey: every key is refused ----
            case "cdkey/use":
                return reply(1, "invalid key", body.optString("key"));
            case "cdkey/info":
                return reply(0, "cdkey", new JSONObject().put("support", config.getBoolean("cdkey")));
            // ---- game account system, user data, rank ----
            case "gamesystem":
                return gameSystem(body);
            case "gamesystem/bind": {
                JSONObject account = accounts.get(body.optString("account"));
                if (account == null) {
                    return reply(1, "no such account", "");
                }
                account.put("bound", body.optString("gameInfo")).put("areaId", body.optInt("areaId"));
                return reply(0, "bound", account);
            }
            case "userdata/report":
                user.put("userData", body.optString("data"));
                return reply(0, "user data kept", "");
            case "userdata/get":
                return reply(0, "user data", user.getString("userData"));
            case "userdata/gameinfo":
                body.remove("uid");
                user.put("gameInfo", body);
                return reply(0, "game info kept", "");
            case "rank/submit": {
                List<JSONObject> board = boards.get(body.optString("key"));
                if (board == null) {
                    board = new ArrayList<>();
                    boards.put(body.optString("key"), board);
                }
                for (int i = board.size() - 1; i >= 0; i--) {
                    if (board.get(i).getString("uid").equals(user.getString("uid"))) {
                        board.remove(i);
                    }
                }
                body.remove("ip");
                board.add(body);
                sort(board, "score");
                return reply(0, "rank " + (board.indexOf(body) + 1), "");
            }
            case "rank/list": {
                JSONObject all = new JSONObject();
                for (Map.Entry<String, List<JSONObject>> board : boards.entrySet()) {
                    all.put(board.getKey(), new JSONArray(board.getValue()));
                }
                return reply(0, "ranks", all);
            }
            // ---- server-held config ----
            case "config/host":
                return reply(0, "host", config.getJSONObject("hosts").optString(body.optString("type")));
            case "config/tasks":
                return reply(0, "tasks", config.getJSONArray("tasks"));
            case "config/black":
                return reply(0, "black", contains(config.getJSONArray("black"), user.getString("uid")) ? 1 : 0);
            case "config/mail":
                return reply(0, "mail", user.getJSONArray("mails").length());
            case "config/holiday":
                return reply(0, "holiday", contains(config.getJSONArray("holidays"), body.optString("date")) ? 1 : 0);
            case "config/chat":
                return reply(0, "chat", config.getJSONArray("chat").length());
            // ---- survey and questionnaire: 0 none open, 1 to answer, 2 this version answered ----
            case "survey/state": {
                JSONObject survey = config.optJSONObject(body.optString("name"));
                if (survey == null || !survey.optBoolean("open")) {
                    return reply(0, "none", 0);
                }
                return reply(0, "state", user.getJSONObject("answers").optInt(body.optString("name"), -1) == survey.optInt("version") ? 2 : 1);
            }
            case "survey/answer": {
                JSONObject survey = config.optJSONObject(body.optString("name"));
                if (survey == null || !survey.optBoolean("open")) {
                    return reply(1, "no open " + body.optString("name"), "");
                }
                user.getJSONObject("answers").put(body.optString("name"), survey.optInt("version"));
                user.getJSONObject("results").put(body.optString("name"), body.optString("result"));
                return reply(0, "answered", "");
            }
            case "config/get":
                return config.has(body.optString("name")) ? reply(0, body.optString("name"), config.get(body.optString("name")))
                        : reply(1, "no config " + body.optString("name"), "");
            default:
                return null;
        }
    }

    /** 1001 registers an account or logs it in, 1002 reads it, 2001 takes a report of score and level. */
    private JSONObject gameSystem(JSONObject body) throws JSONException {
        String name = body.optString("account");
        int type = body.optInt("type");
        if (name.isEmpty()) {
            return reply(2, "no account name", "");
        }
        JSONObject account = accounts.get(name);
        if (type == 1001) {
            boolean registered = account == null;
            if (registered) {
                account = new JSONObject().put("account", name).put("score", 0).put("level", 0).put("logins", 0);
                accounts.put(name, account);
            }
            account.put("logins", account.getInt("logins") + 1);
            return reply(0, registered ? "registered" : "logged in", account);
        }
        if (account == null) {
            return reply(1, "no such account", "");
        }
        if (type == 2001) {
            account.put("score", body.optInt("score")).put("level", body.optInt("level")).put("reportType", body.optInt("reportType"));
            return reply(0, "report kept", account);
        }
        return reply(0, "account", account);
    }

    private static JSONObject inviteInfo(JSONObject invite) throws JSONException {
        return new JSONObject().put("code", invite.getString("code")).put("visits", invite.getInt("visits"))
                .put("shares", invite.getInt("shares")).put("balance", invite.getDouble("balance"));
    }

    private static JSONObject pvpInfo(JSONObject pvp) throws JSONException {
        return new JSONObject().put("tickets", pvp.getInt("tickets")).put("money", pvp.getDouble("money")).put("ads", pvp.getInt("ads"));
    }

    private static boolean contains(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static void sort(List<JSONObject> list, final String key) {
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(b.optInt(key), a.optInt(key));
            }
        });
    }
}
