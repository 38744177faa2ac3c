package game.core.manager;

import android.text.TextUtils;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.sdk.config.AdListener;
import ad.sdk.config.FeedItem;
import ads.base.agent.AdRequest;
import ads.base.agent.AdSource;
import ads.core.agent.host.AppContextHolder;
import ads.ui.overlay.HandlerUtils;
import ads.ui.overlay.PrefsStore;
import app.core.util.cache.ConfigManager;
import app.ui.widget.videoad.AdViewBase;
import game.core.common.ui.util.Logger2;

/**
 * The game core's side of the ads: the ad positions that the game names (ConfigManager's
 * asset), each loaded and opened through the ad hub (AppContextHolder), and every ad's report
 * handed to Unity on the EventBus: a show as onAdStart (AdListener 20), a click as a FeedItem
 * click, the end of a show as a FeedItem result, or, for the splash and the message ads, as
 * coolSplashCallUnity (AdListener 25) and msgAdResultCall (AdListener 21). A position is loaded
 * again when its show ends.
 *
 * A position's "load", "open" and "close" name the ad type that the hub and the vivo agents
 * compare at that step. The tree compares each step's type with a different hidden string, and
 * the stand-ins of those strings differ, so the positions name the type under each stand-in.
 * A native position's "view" holds what the native view dispatcher and its views read: the type
 * that it compares ("dispatch"), the open type and style that pick its view, and the view's other
 * parameters; they go with the load (the hub's open splits its text where a list of ads would).
 */
final class AdPositions implements AdRequest.Listener {

    static final String KIND_SPLASH = "splash";
    static final String KIND_MSG = "msg";
    static final String KIND_VIDEO = "video";

    private static final String TAG = "AdPositions";

    /** One ad position of the config. */
    static final class Position {
        final JSONObject json;
        final String name;
        final String kind;
        final int id;

        Position(JSONObject json) {
            this.json = json;
            name = json.optString("name");
            kind = json.optString("kind");
            id = json.optInt("id", -1);
        }

        String get(String key) {
            return json.optString(key, "");
        }
    }

    private final Map<String, Position> positions = new LinkedHashMap<>();
    private final Map<String, List<String>> auto = new HashMap<>();
    private final Map<String, String> appIds = new HashMap<>();
    /** The request whose ad each position showed last (a position loads its next one meanwhile). */
    private final Map<String, AdRequest> showing = new HashMap<>();
    private boolean started;

    private static AppContextHolder hub() {
        return AppContextHolder.getInstance();
    }

    /** Reads the positions, initializes their ad SDKs and loads every position, once. */
    synchronized AdPositions start() {
        if (!started) {
            started = true;
            read();
            AdRequest.setListener(this);
            for (Map.Entry<String, String> sdk : appIds.entrySet()) {
                hub().loadAdSource(new AdSource(sdk.getKey(), sdk.getValue()));
            }
            for (Position p : positions.values()) {
                load(p);
            }
        }
        return this;
    }

    /** Reads the config again and loads every position anew. */
    synchronized void restart() {
        ConfigManager.init();
        started = false;
        start();
    }

    private void read() {
        positions.clear();
        auto.clear();
        appIds.clear();
        JSONObject config = ConfigManager.getPositions();
        if (config == null) {
            ConfigManager.init();
            config = ConfigManager.getPositions();
        }
        if (config == null) {
            return;
        }
        JSONArray sdks = config.optJSONArray("sdks");
        for (int i = 0; sdks != null && i < sdks.length(); i++) {
            JSONObject sdk = sdks.optJSONObject(i);
            appIds.put(sdk.optString("sdk"), sdk.optString("appId"));
        }
        JSONArray list = config.optJSONArray("positions");
        for (int i = 0; list != null && i < list.length(); i++) {
            Position p = new Position(list.optJSONObject(i));
            positions.put(p.name, p);
        }
        JSONObject scenes = config.optJSONObject("auto");
        if (scenes != null) {
            for (java.util.Iterator<String> it = scenes.keys(); it.hasNext(); ) {
                String scene = it.next();
                JSONArray names = scenes.optJSONArray(scene);
                List<String> list2 = new ArrayList<>();
                for (int i = 0; names != null && i < names.length(); i++) {
                    list2.add(names.optString(i));
                }
                auto.put(scene, list2);
            }
        }
    }

    Position get(String name) {
        return name == null ? null : positions.get(name);
    }

    List<String> scene(String name) {
        List<String> names = auto.get(name);
        return names == null ? new ArrayList<String>() : names;
    }

    /** The request's parameter text of the position at one step: its type is that step's. */
    String params(Position p, String step, Map<String, String> extra) {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdRequest.KEY_ID, String.valueOf(p.id));
        map.put(AdRequest.KEY_NAME, p.name);
        map.put("kind", p.kind);
        map.put(AdRequest.KEY_TYPE, p.get(step));
        map.put(AdRequest.KEY_CODE, p.get("code"));
        if ("load".equals(step)) { // the request keeps them for its show
            map.putAll(ConfigManager.parseJsonMap(p.get("view")));
        }
        String sdk = p.get("sdk");
        if (sdk.isEmpty() && appIds.size() == 1) {
            sdk = appIds.keySet().iterator().next();
        }
        map.put(AdRequest.KEY_SDK, sdk);
        map.put(AdRequest.KEY_APP_ID, appIds.containsKey(sdk) ? appIds.get(sdk) : "");
        if (extra != null) {
            map.putAll(extra);
        }
        return new JSONObject(map).toString();
    }

    void load(Position p) {
        hub().loadAd(params(p, "load", null));
    }

    AdRequest request(Position p) {
        return p == null ? null : hub().getAdRequestByIndex(p.id);
    }

    /** Whether the position's ad is loaded; one that is not (or whose show ended) loads again. */
    boolean isReady(String name) {
        Position p = get(name);
        if (p == null) {
            return false;
        }
        AdRequest r = request(p);
        if (r != null && r.isReady()) {
            return true;
        }
        if (r == null || r.getState() == AdRequest.STATE_FAILED || r.getState() == AdRequest.STATE_FINISHED
                || r.getState() == AdRequest.STATE_EXPIRED) {
            load(p);
        }
        return false;
    }

    /**
     * Opens the position's ad through the hub. An unknown position, ads switched off or an ad
     * that is not loaded end at once with a failed result (and a load, for the last).
     */
    void open(String name, Map<String, String> extra) {
        Position p = get(name);
        if (p == null) {
            failed(name, "", "no ad position " + name);
            return;
        }
        if (!hub().isAdEnabled()) {
            failed(p.name, p.kind, "ads are hidden");
            return;
        }
        if (!isReady(name)) {
            failed(p.name, p.kind, "the ad is not ready");
            return;
        }
        hub().openAd(params(p, "open", extra));
    }

    void close(String name) {
        Position p = get(name);
        if (p != null) {
            hub().closeAdAsync(params(p, "close", null));
        }
    }

    /** The view of the ad that the position shows, or null when none is on screen. */
    private View shownView(String name) {
        AdRequest r = showing.get(name);
        View view = r == null ? null : r.getAdView();
        return view != null && view.isAttachedToWindow() ? view : null;
    }

    /** Takes the message ad's view off the screen, which ends its show. */
    void closeView(String name) {
        if (shownView(name) != null) {
            showing.remove(name).detach();
        }
    }

    /** The height in pixels of the ad that the position shows, 0 when it shows none. */
    int viewHeight(String name) {
        View view = shownView(name);
        return view == null ? 0 : view.getHeight();
    }

    /** The loaded native ad's data of the position, as JSON, or "" when there is none. */
    String nativeData(String name) {
        AdRequest r = request(get(name));
        AdViewBase data = r == null ? null : r.getNativeData();
        if (data == null) {
            return "";
        }
        HashMap<String, Object> json = new HashMap<>();
        json.put("name", name);
        json.put("title", data.getTitle());
        json.put("desc", data.getName());
        json.put("icon", data.getDescription());
        json.put("cta", data.getLabel());
        json.put("images", new JSONArray(data.getTags()));
        return new JSONObject(json).toString();
    }

    /** How many more reward videos the game may open today. */
    int videoOpensLeft() {
        int limit = 0;
        for (Position p : positions.values()) {
            if (KIND_VIDEO.equals(p.kind)) {
                limit += p.json.optInt("limit", 0);
            }
        }
        return Math.max(0, limit - PrefsStore.getInt(todayKey(), 0));
    }

    private static String todayKey() {
        return "ad_video_opens_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    // ---- every ad's reports, to Unity ----

    @Override
    public void onLoaded(AdRequest request, boolean ready, String error) {
        Logger2.logDebug(TAG, request.describe() + (ready ? " is ready" : " failed to load: " + error));
    }

    @Override
    public void onShown(AdRequest request) {
        showing.put(request.getKey(), request);
        if (KIND_VIDEO.equals(request.getParam("kind"))) {
            PrefsStore.putInt(todayKey(), PrefsStore.getInt(todayKey(), 0) + 1);
        }
        EventBus.getDefault().post(new AdListener(20, true, request.getKey()));
    }

    @Override
    public void onClicked(AdRequest request) {
        EventBus.getDefault().post(feed(request.getKey(), request.getId(), request.getParam("kind"), true, "", true, 0));
    }

    /** The show is over: Unity hears its result, and the position loads again once the agent is done. */
    @Override
    public void onResult(AdRequest request, boolean success, String error) {
        result(request.getKey(), request.getId(), request.getParam("kind"), success, error, request.isClicked());
        final Position p = get(request.getKey());
        if (p != null) {
            HandlerUtils.post4(new Runnable() {
                @Override
                public void run() {
                    load(p);
                }
            });
        }
    }

    /** An ad that could not start: Unity hears that it did not, and its failed result. */
    private void failed(String name, String kind, String error) {
        Logger2.logDebug(TAG, name + ": " + error);
        EventBus.getDefault().post(new AdListener(20, false, error));
        Position p = get(name);
        result(name, p == null ? -1 : p.id, kind, false, error, false);
    }

    private void result(String name, int id, String kind, boolean success, String error, boolean clicked) {
        if (KIND_SPLASH.equals(kind)) {
            EventBus.getDefault().post(new AdListener(25, name, success ? "1" : "0"));
        } else if (KIND_MSG.equals(kind)) {
            HashMap<String, Object> json = new HashMap<>();
            json.put("name", name);
            json.put("success", success);
            json.put("msg", error);
            EventBus.getDefault().post(new AdListener(21, new JSONObject(json).toString()));
        } else {
            EventBus.getDefault().post(feed(name, id, kind, success, error, clicked, 3));
        }
    }

    /** A FeedItem: a click (limit 0) or a result (limit 3; priority 0 on success). */
    private static FeedItem feed(String name, int id, String kind, boolean success, String error, boolean clicked, int limit) {
        return new FeedItem(name, id, kind, "", "", TextUtils.isEmpty(error) ? "" : error,
                clicked ? 1 : 0, kind, success ? 0 : 1, limit);
    }
}
