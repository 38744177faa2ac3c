/*
 * Singleton front for the preload manager. The two add methods pass a unit and request id to the
 * matching manager queue and log any exception instead of throwing. start reads the preload
 * interval from server settings and starts the manager's loop.
 */
package com.mbridge.msdk.preload;

import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.ServerConfig;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.tools.Logger2;

import protection.strings.runtime.cipher.impl.CipherUtil;
import protection.strings.runtime.cipher.impl.StringDecoder;

public class PreloadFacade {

    private PreloadFacade() {
    }

    public static PreloadFacade getInstance() {
        return PreloadFacade.SingletonHolder.INSTANCE;
    }

    public void addInterstitialList(String unitId, String requestId) {
        try {
            PreloadManager.SingletonHolder.INSTANCE.addInterstitialCampaign(unitId, requestId);
        } catch (Exception e) {
            Logger2.d(CipherUtil.decrypt(new byte[]{}, 21),
                    StringDecoder.decode(new byte[]{}, 220) + e.getMessage());
        }
    }

    public void addRewardList(String unitId, String requestId) {
        try {
            PreloadManager.SingletonHolder.INSTANCE.addRewardCampaign(unitId, requestId);
        } catch (Exception e) {
            Logger2.d(StringDecoder.decode(new byte[]{}, 75),
                    CipherUtil.decrypt(new byte[]{}, 91) + e.getMessage());
        }
    }

    public void start() {
        // Settings for the resolved app id are used when present; otherwise the default settings
        // apply.
        ServerConfig config = ConfigManager.getInstance().getSetting(SdkEnvironment.getInstance().resolveAppId());
        if (config == null) {
            config = ConfigManager.getInstance().getDefaultSetting();
        }
        int time = config.getPreloadIntervalSeconds();
        // An interval of zero or less leaves preloading off. Otherwise seconds become
        // milliseconds, for example 30 gives a 30000 ms tick.
        if (time > 0) {
            PreloadManager.SingletonHolder.INSTANCE.start(time * 1000);
        }
    }


    public static final class SingletonHolder {
        public static PreloadFacade INSTANCE = new PreloadFacade();
    }


}
