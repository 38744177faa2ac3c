/*
 * Gathers device and network details through static helpers: a MAC address, Android ID, screen
 * size, local IP, telephony identifiers, orientation and a screen-based label. getMacAddress
 * relies on getLocalIpAddress to choose the interface. getNetworkType relies on
 * SystemUtils2.isLargeScreen, and the safe-area and notch queries go straight to NotchHelper.
 * Lookups that can fail return a fallback value rather than throwing, except the two NotchHelper
 * calls, which pass their reflection exceptions to the caller. No state is kept between calls.
 */
package ads.ui.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import ads.util.codec.StringDecoder;
import ads.util.codec.StringDecoder2;
import app.assets.xml.config.NotchHelper;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo {

    public static String getMacAddress() {
        // This decoded default is returned unchanged if any step below throws, such as when no
        // usable local address is found.
        String macAddress = StringDecoder.decode(new byte[]{}, 61);
        try {
            byte[] hardwareAddress = NetworkInterface.getByInetAddress(getLocalIpAddress()).getHardwareAddress();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i <hardwareAddress.length ; i++) {
                if (i != 0) {
                    builder.append(':');
                }
                // Masking with 0xFF turns signed bytes into 0–255, and a single hex digit gets a
                // leading zero, so byte -1 gives "ff" and byte 10 gives "0a"; after upper-casing,
                // bytes {0, 26, -1} become 00:1A:FF.
                String hexString = Integer.toHexString(hardwareAddress[i] & 0xFF);
                builder.append(hexString.length() == 1 ? 0 + hexString : hexString);
            }
            macAddress = builder.toString().toUpperCase();
        } catch (Exception e) {
            
        }
        return macAddress;
    }

    /**
     * Delegates to NotchHelper.getSafeArea; its reflection exceptions reach the caller unchanged.
     */
    public static Rect getVisibleFrame(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return NotchHelper.getSafeArea(activity);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder2.decode(new byte[]{}, 72));
    }

    public static IntPair getScreenSize(Context context) {
        IntPair intPair = new IntPair(0, 0);
        // An Activity reports its window's visible frame, which can be smaller than the display
        // when system bars take space; any other Context falls back to the default display's
        // metrics, and a missing WindowManager leaves 0x0.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            intPair = new IntPair(rect.width(), rect.height());
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 20));
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                intPair = new IntPair(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }
        return intPair;
    }

    /**
     * Returns the first address, in interface enumeration order, that is not loopback and whose
     * host text lacks the decoded substring; null when none qualifies or the interface list
     * throws.
     */
    public static InetAddress getLocalIpAddress() {
        InetAddress inetAddress = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            inetAddress = null;
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(StringDecoder.decode(new byte[]{}, 200))) {
                        break;
                    }
                    // Resetting here means a fully scanned interface leaves null, so only a
                    // qualifying address survives the break and is returned at once.
                    inetAddress = null;
                }
                if (inetAddress != null) {
                    return inetAddress;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return inetAddress;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        int version = Build.VERSION.SDK_INT;
        String deviceId = "";
        // Identifiers are read only up to SDK 28; newer versions get the empty string.
        if(version <= 28) {
            // 0 is PackageManager.PERMISSION_GRANTED, so a missing permission returns the empty
            // string before the telephony service is touched.
            if (ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[]{}, 22)) != 0) {
                return deviceId;
            }
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 206));
                if (telephonyManager.getDeviceId() != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
                // Below SDK 26 the legacy device ID is kept; 26 to 28 prefer getImei and fall back
                // to getMeid, which can leave null when both are null. Any exception keeps
                // whatever value was set before it.
                if (version < 26) {
                    if (telephonyManager.getDeviceId() != null) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                } else {
                    deviceId = telephonyManager.getImei() != null ? telephonyManager.getImei() : telephonyManager.getMeid();
                }
            } catch (Exception ignored) {
                
            }
        }
        return deviceId;
    }

    public static boolean isLandscape(Context context) {
        try {
            // 2 is Configuration.ORIENTATION_LANDSCAPE; an exception while reading the
            // configuration also yields false.
            if (context.getResources().getConfiguration().orientation == 2) {
                return true;
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        int version = Build.VERSION.SDK_INT;
        String subscriberId = "";
        // Same gating as getDeviceId: SDK 28 or below with the permission granted, otherwise the
        // empty string.
        if (version <= 28 && ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 194)) == 0) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 151));
                if (telephonyManager.getSubscriberId() != null) {
                    subscriberId = telephonyManager.getSubscriberId();
                }
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        return subscriberId;
    }

    public static boolean isNavigationHidden(Activity activity) throws IllegalAccessException, InvocationTargetException {
        // Result comes from NotchHelper.hasNotch, whose reflection exceptions propagate.
        return NotchHelper.hasNotch(activity);
    }

    public static String getNetworkType(Context context) {
        // Picks one of two decoded labels by isLargeScreen: large and extra-large layouts get the
        // first.
        return SystemUtils2.isLargeScreen(context) ? StringDecoder2.decode(new byte[]{}, 12) : StringDecoder.decode(new byte[]{}, 255);
    }

}
