package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's entry (the SDK is an AAR that no registry serves). init answers
 * success when the config names a media id, and a failure when it names none; the stand-in's ads
 * load only after a successful init.
 */
public class VivoAdManager {

    public static final int NO_MEDIA_ID = 40000;

    private static final VivoAdManager instance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, final VAdConfig config, final VInitCallback callback) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (config == null || TextUtils.isEmpty(config.getMediaId())) {
                    callback.failed(new VivoAdError(NO_MEDIA_ID, "no media id"));
                    return;
                }
                AdPlaceholder.setInitialized(true);
                callback.suceess();
            }
        });
    }
}
