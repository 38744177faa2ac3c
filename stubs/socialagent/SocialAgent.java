package socialagent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrovio.ads.AdCallbackBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.sdk.lifecycle.DataPopulator;
import app.sdk.lifecycle.EventParams;
import game.text.codec.strings.decode.StringDecoder;
import game.text.codec.strings.decode.StringDecoder2;

/**
 * Stand-in for the social platforms' agents (WeChat's and the others'), which are sign-in
 * services that are not in the tree. SocialManager loads it by the class name listed in
 * assets/social/ as the agent of type 1, the one it asks for WeChat's customer service. It reaches
 * no platform: login signs in a stand-in user (an openId made when the agent is created), share
 * and the customer service answer done, a mini program is only noted. Each call it is given is
 * kept, one line each, for a run or a test to show (take()).
 */
public class SocialAgent extends AdCallbackBase {

    private static final List<String> CALLS = new ArrayList<>();

    private final String openId = UUID.randomUUID().toString();
    private EventParams user;

    private static void note(String call) {
        synchronized (CALLS) {
            CALLS.add(call);
        }
    }

    /** Hands over the calls kept so far and forgets them. */
    public static List<String> take() {
        synchronized (CALLS) {
            List<String> taken = new ArrayList<>(CALLS);
            CALLS.clear();
            return taken;
        }
    }

    /** A result as UnityGameActivity reads the customer service's: an error text and a code, 0 for done. */
    private static EventParams done() {
        return new EventParams().put(StringDecoder2.decode(new byte[]{}, 110), "").put(StringDecoder.decode(new byte[]{}, 250), "0");
    }

    @Override
    public void runAfterInit(Context context, Runnable task) {
        task.run();
    }

    /** The login result: the signed-in user, or null. */
    @Override
    public EventParams getAdInfo() {
        return user;
    }

    /** The user info: the signed-in user, or null. */
    @Override
    public EventParams getConfig() {
        return user;
    }

    /** Login: signs the stand-in user in. */
    @Override
    public void setListener(DataPopulator pop) {
        note("login");
        user = new EventParams().put("openId", openId).put("nickName", "Stand-in user");
        pop.populate(user);
    }

    @Override
    public void onTrimLevel(int level, DataPopulator data) {
        setListener(data);
    }

    /** Updates the user info: the user's values, none when signed out. */
    @Override
    public void initSdk(DataPopulator pop) {
        pop.populate(user != null ? user : new EventParams());
    }

    @Override
    public void showAd(DataPopulator data, int adType) {
        initSdk(data);
    }

    @Override
    public void requestAd(HashMap<String, String> data, DataPopulator pop) {
        note("share " + data);
        pop.populate(done());
    }

    @Override
    public void trackEvent(String event, String data, DataPopulator ext) {
        note("customer service " + event + " " + data);
        ext.populate(done());
    }

    @Override
    public void setUserData(String key, String value) {
        note("mini program " + key + " " + value);
    }

    /** Inited. */
    @Override
    public boolean canShow() {
        return true;
    }

    /** Signed in. */
    @Override
    public boolean isReady() {
        return user != null;
    }

    /** Supported. */
    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onActivityCreate(Activity activity) {
        note("activity created");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        note("activity result " + requestCode + " " + resultCode);
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        note("new intent " + intent.getData());
    }

    /** It asks for no permissions of its own: an empty answer. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, String extra, String scenario, DataPopulator listener) {
        listener.populate(new EventParams());
    }

    /** Logout. */
    @Override
    public void release() {
        note("logout");
        user = null;
    }
}
