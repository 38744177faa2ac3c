package app.net.config;

import android.app.Activity;
import android.content.Context;

import com.yh.gdahc.vivo.R;

import org.json.JSONException;
import org.json.JSONObject;

import ads.ui.overlay.PrefsStore;
import app.config.xml.ActivityTargetProvider;
import app.hook.AdSdkContext;
import app.share.nav.ShareLauncher;
import game.core.common.ui.util.Logger2;
import game.core.manager.GameServerClient;

/**
 * The start config: what a declined consent leads to, which buttons the consent screen offers,
 * and the agreement pages it links to. The game's server holds the first two (config "start");
 * load() asks for them once the start goes on and keeps them for the next start; until then the
 * shipped settings (res/values/pages.xml) hold.
 */
public class ConfigLoader {

    private static final String TAG = "ConfigLoader";
    private static final String MODE_KEY = "start_consent_mode";
    private static final String FLAG_KEY = "start_agreement_flag";
    private static final ConfigLoader instance = new ConfigLoader();

    /** Hears the code of the server's answer. */
    public interface IntCallback {
        void onCode(int code);
    }

    public static ConfigLoader getInstance() {
        return instance;
    }

    public static ConfigLoader shared() {
        return instance;
    }

    private static Context context() {
        return AdSdkContext.getInstance().getContext();
    }

    /** What a declined consent leads to: 1 or 4, the game goes on without it; any other, the game exits. */
    public int getVersionCode() {
        return PrefsStore.getInt(MODE_KEY, context().getResources().getInteger(R.integer.consent_mode));
    }

    /** Which close and decline buttons the consent screen offers (1 to 6); -1 when none is set. */
    public int getAgeLevel() {
        return PrefsStore.getInt(FLAG_KEY, context().getResources().getInteger(R.integer.agreement_flag));
    }

    /** The company whose agreements the pages show: meta-data "company_index", else 0. */
    public int getCompanyIndex() {
        try {
            return Integer.parseInt(ActivityTargetProvider.getInstance().getMetaData("company_index"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Asks the game's server for the start config, keeps it and hands on the answer's code. */
    public void load(final IntCallback callback) {
        GameServerClient.send("config/get", GameServerClient.body("name", "start"), new GameServerClient.Answer() {
            @Override
            public void onAnswer(GameServerClient.Reply reply) {
                if (reply.code == 0) {
                    try {
                        JSONObject start = new JSONObject(reply.data);
                        PrefsStore.putInt(MODE_KEY, start.optInt("consentMode", getVersionCode()));
                        PrefsStore.putInt(FLAG_KEY, start.optInt("agreementFlag", getAgeLevel()));
                    } catch (JSONException e) {
                        Logger2.warn(TAG, "start config is no JSON object: " + reply.data);
                    }
                }
                callback.onCode(reply.code);
            }
        });
    }

    /** The page of this setting for a company; a company below 0 stands for none. */
    public static String page(Context context, int setting, int company) {
        return context.getString(setting) + (company < 0 ? "" : "?company=" + company);
    }

    /** Opens the user agreement. */
    public void reportAction(Activity activity, int company) {
        ShareLauncher.getInstance().openPage(activity, page(activity, R.string.page_user_agreement, company), activity.getString(R.string.title_user_agreement), null);
    }

    /** Opens the privacy policy. */
    public void reportEvent(Activity activity, int company) {
        ShareLauncher.getInstance().openPage(activity, page(activity, R.string.page_privacy_policy, company), activity.getString(R.string.title_privacy_policy), null);
    }

    /** Opens the children's privacy policy. */
    public void reportError(Activity activity, int company) {
        ShareLauncher.getInstance().openPage(activity, page(activity, R.string.page_child_privacy, company), activity.getString(R.string.title_child_privacy), null);
    }
}
