/*
 * Decides whether this install falls into a gray-release bucket, storing an SDK-plus-plugin
 * version string in shared preferences when it does and removing the entry otherwise. The version
 * string and the threshold are both computed once when the class loads, from the GDTADManager
 * singleton, so that manager must be ready before this class is first used and later threshold
 * changes are not seen.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;

import ads.common.text.codec.CipherUtil.StringDecoder;
import ads.common.text.codec.CipherUtil.StringDecoder2;

public class SdkGrayManager {

    // sdk版本号与插件版本号
    private static final String versionInfo =
            SDKStatus.getSDKVersion() + StringDecoder.decode(new byte[]{}, 218) + GDTADManager.getInstance().getPM().getPluginVersion();

    // sdk插件灰度阈值
    private static int grayThreshold = GDTADManager.getInstance().getSM().getInteger(StringDecoder2.decode(new byte[]{}, 138), 0);

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SdkGrayManager instance = null;

    public static SdkGrayManager getInstance() {
        if (instance == null) {
            synchronized (SdkGrayManager.class) {
                if (instance == null) {
                    instance = new SdkGrayManager();
                }
            }
        }
        return instance;
    }

    private SdkGrayManager() {
    }

    public void updateGrayBucket(String bucket) {
        try {
            // abs(hashCode % 100) puts every bucket string into 0..99, and the string is in the
            // gray group when that value is below the threshold. A hash of 1234 gives 34, kept
            // only when the threshold is above 34. The default threshold 0 admits nothing, and 100
            // admits every non-empty bucket. An empty bucket always clears.
            if (TextUtils.isEmpty(bucket) || (Math.abs(bucket.hashCode() % 100) >= grayThreshold)) {
                clearSavedVersion();
            } else {
                saveVersion();
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 250) + e.getMessage(), new Object[0]);
        }
    }

    private void saveVersion() {
        SharedPreferences.Editor editor = GDTADManager.getInstance().getAppContext()
                .getApplicationContext().getSharedPreferences(StringDecoder2.decode(new byte[]{}, 124), 0).edit();
        editor.putString(StringDecoder.decode(new byte[]{}, 57), versionInfo);
        // apply writes to disk asynchronously, so a read straight after sees the in-memory value.
        editor.apply();
    }

    private void clearSavedVersion() {
        SharedPreferences.Editor editor = GDTADManager.getInstance().getAppContext()
                .getApplicationContext().getSharedPreferences(StringDecoder2.decode(new byte[]{}, 234), 0).edit();
        editor.remove(StringDecoder.decode(new byte[]{}, 73));
        editor.apply();
    }
}
