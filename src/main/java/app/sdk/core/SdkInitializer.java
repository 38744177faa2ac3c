/*
 * Initializes the vivo union SDK at most once per instance. It passes along whether the app's
 * privacy check passed, and records both the started flag and the privacy result for later
 * queries. One eagerly created instance in the nested holder is shared by every caller of
 * getInstance.
 */
package app.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import game.core.common.ui.util.Logger2;
import app.hook.AdSdkContext;
import app.lib.text.codec.strings.StringDecoder2;

public class SdkInitializer {
    public static SdkInitializer getInstance() {
        return Holder.getInstance();
    }

    public boolean isStarted() {
        return this.started;
    }

    public void start(Context context, String appId) {
        // A null or empty appId leaves started false, so a later call with a valid ID can still
        // initialize; once started, further calls do nothing.
        if (!TextUtils.isEmpty(appId) && !this.started) {
            // The flag is set before the SDK call, so any repeat call is skipped even while
            // initialization is under way.
            this.started = true;
            boolean passPrivacy = AdSdkContext.getInstance().checkPrivacy();
            this.privacyPassed = passPrivacy;
            String statusTip = StringDecoder2.decode(new byte[]{}, 29) + passPrivacy;
            Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 155), statusTip);
            VivoConfigInfo configInfo = new VivoConfigInfo();
            configInfo.setPassPrivacy(passPrivacy);
            VivoUnionSDK.initSdk(context, appId, false, configInfo);
        }
    }

    public boolean isPrivacyPassed() {
        return this.privacyPassed;
    }

    public static final class Holder {
        public static SdkInitializer instance = new SdkInitializer();

        public static SdkInitializer getInstance() {
            return instance;
        }
    }

    public boolean started = false;
    /**
     * Stays false until start runs with a non-empty appId and the privacy check passes.
     */
    public boolean privacyPassed;
}
