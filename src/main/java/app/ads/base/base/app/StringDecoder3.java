package app.ads.base.base.app;

import com.device.DeviceInfo;

/**
 * The system's properties, as a device's build or "adb shell setprop" sets them.
 */
public final class StringDecoder3 {

    private static final StringDecoder3 instance = new StringDecoder3();

    public static StringDecoder3 getInstance() {
        return instance;
    }

    /** The property called key, or "" when it is unset. */
    public String getProperty(String key) {
        return DeviceInfo.readIdentifier(key);
    }
}
