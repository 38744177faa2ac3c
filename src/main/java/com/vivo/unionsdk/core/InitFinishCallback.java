/*
 * Turns a fetched policy string into a stored on/off flag. Once the config load finishes, it reads
 * the value under its key from ConfigManager and writes a boolean under the same key into
 * AppConfig for the given context.
 */
package com.vivo.unionsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.utils.DeviceKeyUtils;

import ads.common.crypto.codec.text.StringDecoder;

public class InitFinishCallback implements ConfigManager.Callback2 {

    public final Context context;

    public final String key;

    public final SdkInitializer owner;

    public InitFinishCallback(SdkInitializer owner, String key, Context context) {
        this.owner = owner;
        this.key = key;
        this.context = context;
    }

    @Override
    public void onComplete() {
        String policy = ConfigManager.getInstance().getValue(key, "");
        // The flag is true only when the policy is non-empty and contains either a decoded
        // constant or this device's key. An empty or missing policy (default "") stores false.
        boolean enable = !TextUtils.isEmpty(policy) && (policy.contains(StringDecoder.decode(new byte[]{}, 240)) || policy.contains(DeviceKeyUtils.getDeviceKey()));
        AppConfig.getInstance(context).putBoolean(key, enable);
    }
}
