/*
 * Starts the ad SDK once per process through a lazily created shared instance. init checks its
 * inputs, sets privacy consent and log level on AdManager, then passes a config built from the app
 * id to VivoAdManager. Its callback records success and the time, then notifies the InitCallback
 * registered at that moment. A callback set after success is not called, so callers should
 * register first or poll isInitSuccess.
 */
package app.ads.init;

import android.app.Application;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import ads.base.agent.AdManager;
import app.base.impl.core.core.StringDecoder;
import app.base.impl.core.core.StringDecoder2;
import game.core.common.ui.util.Logger2;

/**
 * SDK初始化辅助类
 */

public class AdSdkInitializer {

    /**
     * Set before the SDK call and never reset, so a later init does not retry after a failed
     * start.
     */
    private boolean inited = false;
    private boolean initSuccess = false;
    /**
     * Milliseconds since the epoch when success was recorded; stays 0 until then.
     */
    private long initTime;
    private InitCallback initCallback;
    private static AdSdkInitializer instance;

    public static AdSdkInitializer getInstance() {
        if (instance == null) {
            instance = new AdSdkInitializer();
        }
        return instance;
    }

    public long getInitTime() {
        return initTime;
    }

    public void init(final Application application, String appId) {
        if (inited) {
            return;
        }
        // A null argument or an app id shorter than two characters returns before inited is set,
        // so a later valid call can still start the SDK.
        if (null == application || null == appId || appId.length() < 2) {
            return;
        }
        inited = true;
        AdManager.getInstance().setPrivacyConsent(true);
        AdManager.getInstance().setLogLevel(1);

        VAdConfig adConfig = new VAdConfig.Builder()
                .setMediaId(appId)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                })
                .build();

        VivoAdManager.getInstance().init(application, adConfig, new VInitCallback() {
            @Override
            public void failed(VivoAdError vivoAdError) {
                Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 150) + vivoAdError.toString());
                // 该错误码同样视为初始化成功
                if (vivoAdError.getCode() == 402133) {
                    initSuccess = true;
                    initTime = System.currentTimeMillis();
                    if (initCallback != null) initCallback.onSuccess();
                }
            }

            @Override
            public void suceess() {
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 13));
                initSuccess = true;
                initTime = System.currentTimeMillis();
                if (initCallback != null) initCallback.onSuccess();
            }
        });
        VOpenLog.setEnableLog(false);
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public static interface InitCallback {
        void onSuccess();
    }
}
