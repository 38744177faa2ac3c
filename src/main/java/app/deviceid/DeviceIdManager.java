/*
 * Keeps one device identifier for the app, cached in a lazily created shared instance and
 * persisted through PrefsStore. getDeviceId reads the stored id and, once the ad SDK is ready and
 * more than 1500 ms have passed since the first empty read, calls setCandidateId. setCandidateId
 * either hashes a supplied id directly or calls resolveDeviceId. resolveDeviceId walks a chain of
 * hardware and system sources, each turned into a name-based UUID, and saves the result together
 * with a tag recording which source produced it.
 */
package app.deviceid;

import android.os.Build;
import android.text.TextUtils;

import com.device.DeviceInfo;

import java.util.UUID;
import java.util.regex.Pattern;

import ads.ui.overlay.Base64Codec;
import game.core.common.ui.util.Logger2;
import ads.ui.overlay.PrefsStore;
import ads.util.codec.text.text.StringDecoder;
import ads.util.codec.text.text.StringDecoder2;
import app.hook.AdSdkContext;

public class DeviceIdManager {
    /**
     * Created on the first getInstance call, and returned by every later call.
     */
    public static DeviceIdManager instance;
    public int retryCount;
    public String deviceId;
    public String sourceId;
    public long lastAttemptTime;

    public static DeviceIdManager getInstance() {
        if (instance == null) instance = new DeviceIdManager();
        return instance;
    }

    public String loadSourceId() {
        if (TextUtils.isEmpty(sourceId)) {
            sourceId = PrefsStore.getMMKV().getString(StringDecoder2.decrypt(new byte[]{}, 157), "");
            if (TextUtils.isEmpty(sourceId)) sourceId = StringDecoder.decrypt(new byte[]{}, 162);
        }
        // The cached or default sourceId is turned into bytes with the platform default charset
        // and Base64-encoded; only this encoded form is logged and returned.
        String encoded = Base64Codec.encode(sourceId.getBytes());
        Logger2.logInfo(StringDecoder.decrypt(new byte[]{}, 253), StringDecoder.decrypt(new byte[]{}, 19) + encoded);
        return encoded;
    }

    // Tries each identifier source in turn until a usable id is found, then stores it
    public final void resolveDeviceId() {
        String aaid, hardwareId;

        // Only devices below Android O try this source first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            aaid = DeviceInfo.getBootTimeMillis() + DeviceInfo.getBrand();
            if (!TextUtils.isEmpty(aaid)) {
                sourceId = DeviceInfo.getBrand() + StringDecoder.decrypt(new byte[]{}, 137);
                // UUID.nameUUIDFromBytes is MD5-based, so the same input string always yields the
                // same id across runs.
                deviceId = UUID.nameUUIDFromBytes(aaid.getBytes()).toString();
            }
            Logger2.logInfo(StringDecoder2.decrypt(new byte[]{}, 82), StringDecoder2.decrypt(new byte[]{}, 74) + aaid);
        }

        // This and each later step run only while deviceId is empty or still matches the filter
        // pattern, so the first source giving a non-matching id wins and its sourceId tag is kept.
        if (!isInvalidId(deviceId)) {
            hardwareId = DeviceInfo.getHardwareInfo();
            if (!TextUtils.isEmpty(hardwareId)) {
                sourceId = hardwareId + StringDecoder2.decrypt(new byte[]{}, 240);
                deviceId = UUID.nameUUIDFromBytes(hardwareId.getBytes()).toString();
            }
            Logger2.logInfo(StringDecoder.decrypt(new byte[]{}, 79), StringDecoder.decrypt(new byte[]{}, 6) + hardwareId);
        }

        if (!isInvalidId(deviceId)) {
            aaid = DeviceInfo.getStoredHardwareId();
            if (!TextUtils.isEmpty(aaid)) {
                sourceId = aaid + StringDecoder2.decrypt(new byte[]{}, 98);
                deviceId = UUID.nameUUIDFromBytes(aaid.getBytes()).toString();
            }
            Logger2.logInfo(StringDecoder2.decrypt(new byte[]{}, 37), StringDecoder.decrypt(new byte[]{}, 155) + aaid);
        }

        if (!isInvalidId(deviceId)) {
            aaid = DeviceInfo.getCompatibilityId();
            // Accepted only when the lowercased value equals one of two fixed decoded strings.
            if (!TextUtils.isEmpty(aaid) && (aaid.toLowerCase().equals(StringDecoder2.decrypt(new byte[]{}, 67))
                    || aaid.toLowerCase().equals(StringDecoder.decrypt(new byte[]{}, 217)))) {
                hardwareId = DeviceInfo.readIdentifier("") + DeviceInfo.getBrand();
                if (!TextUtils.isEmpty(hardwareId)) {
                    sourceId = DeviceInfo.getBrand() + StringDecoder2.decrypt(new byte[]{}, 253);
                    deviceId = UUID.nameUUIDFromBytes(hardwareId.getBytes()).toString();
                }
                Logger2.logInfo(StringDecoder2.decrypt(new byte[]{}, 127), StringDecoder.decrypt(new byte[]{}, 21) + hardwareId);
            }
        }

        if (!isInvalidId(deviceId)) {
            // This source is tried only on Android O and above, and only when the serial is
            // non-empty and differs from a fixed decoded value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                aaid = DeviceInfo.getSerialId();
                if (!TextUtils.isEmpty(aaid) && !aaid.equals(StringDecoder2.decrypt(new byte[]{}, 218))) {
                    hardwareId = DeviceInfo.getSerialId() + DeviceInfo.getSystemAbi();
                    if (!TextUtils.isEmpty(hardwareId)) {
                        sourceId = DeviceInfo.getSystemAbi() + StringDecoder2.decrypt(new byte[]{}, 131);
                        deviceId = UUID.nameUUIDFromBytes(hardwareId.getBytes()).toString();
                    }
                    Logger2.logInfo(StringDecoder2.decrypt(new byte[]{}, 153), StringDecoder2.decrypt(new byte[]{}, 187) + hardwareId);
                }
            }
        }

        if (!isInvalidId(deviceId)) {
            aaid = DeviceInfo.getPrimaryID() + DeviceInfo.getBrand();
            if (!TextUtils.isEmpty(aaid)) {
                sourceId = DeviceInfo.getBrand() + StringDecoder2.decrypt(new byte[]{}, 14);
                deviceId = UUID.nameUUIDFromBytes(aaid.getBytes()).toString();
            }
            Logger2.logInfo(StringDecoder2.decrypt(new byte[]{}, 48), StringDecoder.decrypt(new byte[]{}, 64) + aaid);
        }

        if (!isInvalidId(deviceId)) {
            Logger2.logInfo(StringDecoder2.decrypt(new byte[]{}, 228), StringDecoder.decrypt(new byte[]{}, 64));
            // The last resort is a fixed decoded constant rather than a derived UUID.
            deviceId = StringDecoder2.decrypt(new byte[]{}, 226);
        }

        // Nothing is persisted when the final id equals this decoded value.
        if (!deviceId.equals(StringDecoder.decrypt(new byte[]{}, 153))) {
            PrefsStore.getMMKV().putString(StringDecoder.decrypt(new byte[]{}, 31), deviceId);
            PrefsStore.getMMKV().putString(StringDecoder.decrypt(new byte[]{}, 130), sourceId);
        }
    }

    public void setCandidateId(String id) {
        setCandidateId(id, false);
    }

    public void setCandidateId(String id, boolean override) {
        // The stored id is reloaded first, so the argument matters only when storage holds nothing
        // usable.
        deviceId = PrefsStore.getString(StringDecoder.decrypt(new byte[]{}, 221), "");
        if (!isInvalidId(deviceId)) {
            // With retryCount at zero and an empty id, the first call only bumps the counter;
            // getDeviceId raises retryCount before calling, so its calls always pass this check.
            if (retryCount <= 0 && TextUtils.isEmpty(id)) {
                retryCount++;
            } else {
                Logger2.logInfo(StringDecoder.decrypt(new byte[]{}, 191), StringDecoder.decrypt(new byte[]{}, 223) + id);

                // A non-empty id that fails the pattern is hashed directly and saved with its own
                // tag.
                if (isInvalidId(id)) {
                    sourceId = StringDecoder2.decrypt(new byte[]{}, 210);
                    deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();

                    PrefsStore.getMMKV().putString(StringDecoder2.decrypt(new byte[]{}, 6), deviceId);
                    PrefsStore.getMMKV().putString(StringDecoder2.decrypt(new byte[]{}, 31), sourceId);
                } else if (AdSdkContext.getInstance().getAdId() != null || override) {
                    resolveDeviceId();
                }
            }
        }
    }

    // True for a non-empty id that does not match the filter pattern
    public boolean isInvalidId(String id) {
        if (TextUtils.isEmpty(id)) return false;

        // The pattern is compiled anew on every call.
        return !Pattern.compile(StringDecoder2.decrypt(new byte[]{}, 198)).matcher(id).matches();
    }

    public String getDeviceId() {
        deviceId = PrefsStore.getString(StringDecoder.decrypt(new byte[]{}, 192), "");
        if (TextUtils.isEmpty(deviceId) && AdSdkContext.getInstance().isReady()) {
            long last = lastAttemptTime;
            long now = System.currentTimeMillis();
            // For example, a first empty read at t=1000 sets lastAttemptTime; a read at t=2600 is
            // 1600 ms later, above 1500, so retryCount rises and setCandidateId runs with override
            // true.
            if (last == 0) lastAttemptTime = now;
            else if (now - lastAttemptTime > 1500) {
                retryCount++;
                setCandidateId(DeviceInfo.getCachedIdentifier(), true);
            }
        }
        // The value returned is the one read from storage at the start of the call, or the id
        // setCandidateId left in deviceId.
        return deviceId;
    }
}
