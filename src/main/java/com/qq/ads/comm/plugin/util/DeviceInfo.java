/*
 * Collects device and app state for the ad plugin: free external storage, screen size, IP address,
 * carrier code, memory size, screen and keyguard state, and whether this app is in the foreground.
 * All members are static and most read Android system services, either from a passed Context or
 * from the application context held by GDTADManager. Foreground detection tries several sources in
 * order, each falling back to the next when it fails. The one shared state is cachedEnabled, which
 * isFeatureEnabled fills on its first call.
 */
package com.qq.ads.comm.plugin.util;

import game.core.common.ui.util.Logger2;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.encoding.Charsets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ads.strings.codec.runtime.impl.StringDecoder2;
import ads.strings.codec.runtime.impl.StringDecoder3;

public class DeviceInfo {

    /**
     * Three states: null means not computed yet; after the first isFeatureEnabled call it holds
     * the final answer for the rest of the process.
     */
    private static Boolean cachedEnabled; // 缓存 isFeatureEnabled 的结果
    public static long getAvailableExternalStorageSize() {
		// Only measures when the storage state equals the expected string; any other state, a
		// missing directory or a StatFs failure gives 0.
		if (StringDecoder2.timer(new byte[]{}, 47).equals(
                Environment.getExternalStorageState())) {
			File file = Environment.getExternalStorageDirectory();
			if (file != null && file.exists())
				try {
					StatFs statfs = new StatFs(file.getPath());
					long i = statfs.getBlockSize();
					long j = statfs.getAvailableBlocks();
					// Free bytes are available blocks times block size, e.g. 1000 blocks of 4096
					// bytes give 4,096,000.
					return j * i;
				} catch (Exception exception) {
				}
		}
		return 0L;
	}

    // 按行读取文件内容，行与行之间以分隔符连接
    private static String readFileContent(String fileName) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(fileName), Charsets.DEFAULT));
            // The prefix starts empty and becomes the separator only after the first line, so
            // separators go between lines and never before the first. An empty file yields an
            // empty string.
            String prefix = "", lineStr = reader.readLine();
            while (null != lineStr) {
                sb.append(prefix);
                sb.append(lineStr);
                prefix = StringDecoder3.dbHelper(new byte[]{}, 85);
                lineStr = reader.readLine();
            }
            return sb.toString();
        } finally {
            if (null != reader) {
                reader.close();
            }
        }
    }

    /**
     * 通过读取进程信息文件来判断进程是否处于前台
     *
     * @param pid 进程的pid
     * @return true表示进程处于前台，false表示不在前台
     * @throws IOException 读取失败或内容为空时
     */
    private static boolean isProcessRunningFromProc(int pid) throws IOException {
        // The path is built by formatting the pid into a pattern string, so each pid reads its own
        // file.
        String cmdLineInfo = readFileContent(String.format(StringDecoder2.timer(new byte[]{}, 240), pid));
        Logger2.d(StringDecoder3.dbHelper(new byte[]{}, 62), StringDecoder3.dbHelper(new byte[]{}, 29), cmdLineInfo);
        boolean result = true;
        if (TextUtils.isEmpty(cmdLineInfo)) {
            throw new IOException(StringDecoder2.timer(new byte[]{}, 242));
        } else {
            // Content containing either of the two marker strings means not foreground; anything
            // else non-empty counts as foreground.
            if (cmdLineInfo.contains(StringDecoder2.timer(new byte[]{}, 113)) || cmdLineInfo.contains(StringDecoder3.dbHelper(new byte[]{}, 133))) {
                result = false;
            }
        }

        return result;
    }


    /**
     * 判断APP是否处于前台
     * <p>
     * 如果得到了 {@link android.app.ActivityManager}.{@link android.app.ActivityManager.RunningAppProcessInfo} 列表，则使用该方法判断APP是否处于前台
     *
     * @param context {@link Context}
     * @return true 表示当前进程处于前台，false 表示当前进程不在前台
     */
    private static boolean isForegroundProcess(Context context) {
        boolean isForeground = false;

        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder3.dbHelper(new byte[]{}, 34));
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();

            // A null or empty list leaves the result false.
            if (appProcessInfoList != null && !appProcessInfoList.isEmpty()) {
                final String packageName = context.getPackageName();

                for (ActivityManager.RunningAppProcessInfo processInfo : appProcessInfoList) {
                    // Both conditions must hold: foreground importance and a process name equal to
                    // the package name, so other processes of the same app never match.
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && packageName.equals(processInfo.processName)) {
                        isForeground = true;
                        break;
                    }
                }

            }
        }

        return isForeground;
    }

    // 判断intent中的状态extra是否为2或5
    public static boolean hasIntentStateTwoOrFive(Intent intent) {
        boolean isForeground = false;

        final int EXTRA_STATE_RUNNING_VALUE = 2, EXTRA_STATE_STARTED_VALUE = 5;
        if (null != intent) {
            // A missing extra defaults to -1, which matches neither value, so the result is false.
            int status = intent.getIntExtra(StringDecoder3.dbHelper(new byte[]{}, 79), -1);

            if (status == EXTRA_STATE_RUNNING_VALUE || status == EXTRA_STATE_STARTED_VALUE) {
                isForeground = true;
            }
        }

        return isForeground;
    }

    // 得到屏幕高度和宽度
    // first为高度，单位为像素
    // second为宽度，单位为像素
    @SuppressWarnings("deprecation")
    public static Pair<Integer, Integer> getScreenSize() {
        WindowManager wm = (WindowManager) GDTADManager.getInstance().getAppContext().getSystemService(StringDecoder2.timer(new byte[]{}, 121));
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // From API 17 real metrics are used, which include areas covered by system decorations;
        // older versions fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }

        return new Pair<Integer, Integer>(displayMetrics.heightPixels, displayMetrics.widthPixels);
    }

    public static boolean isAppForeground(Context context) {
        // First source is the top running task; security and state failures are logged and the
        // next source is tried.
        try {
            return isTopActivityOfApp(context);
        } catch (SecurityException e) {
            Logger2.d(StringDecoder2.timer(new byte[]{}, 81));
        } catch (IllegalStateException e) {
            Logger2.d(e.getMessage(), e);
        }

        int pid = android.os.Process.myPid();
        // Whether this file exists decides between the two file-based checks; their IOException
        // also falls through.
        if ((new File(StringDecoder2.timer(new byte[]{}, 33))).exists()) {
            try {
                return isProcessRunningFromProc(pid);
            } catch (IOException e) {
                // 读取失败，略过
                Logger2.d(StringDecoder3.dbHelper(new byte[]{}, 42));
            }
        } else {
            try {
                return isProcessRunningFromStat(pid);
            } catch (IOException e) {
                // 读取失败，略过
                Logger2.d(StringDecoder2.timer(new byte[]{}, 223));
            }

        }

        // 如果因异常无法判断是否处于前台，则直接使用系统API去获取
        return isForegroundProcess(context);

    }

    private static boolean isProcessRunningFromStat(int pid) throws IOException {
        boolean result = true;

        String statInfo = readFileContent(String.format(StringDecoder3.dbHelper(new byte[]{}, 249), pid));
        Logger2.d(StringDecoder3.dbHelper(new byte[]{}, 5), StringDecoder3.dbHelper(new byte[]{}, 59), statInfo);
        if (TextUtils.isEmpty(statInfo)) {
            throw new IOException(StringDecoder3.dbHelper(new byte[]{}, 185));
        } else {
            // The content is split on the separator string and the token at index 40, the 41st, is
            // parsed; the process counts as foreground only when it equals 0.
            String[] statInfos = statInfo.split(StringDecoder2.timer(new byte[]{}, 6));

            // Fewer than 41 tokens means the value is absent, which is reported as an IOException
            // so isAppForeground tries the next source.
            if (statInfos == null || statInfos.length <= 40) {
                throw new IOException(StringDecoder2.timer(new byte[]{}, 14));
            } else {
                int statusInfo = Integer.parseInt(statInfos[40]);
                result = statusInfo == 0;
            }
        }

        return result;
    }


    // 用getRunningTasks来判断APP是否处于前台
    // 如果有错误，抛出异常IllegalStateException
    private static boolean isTopActivityOfApp(Context context) throws IllegalStateException {
        // Thrown exceptions signal that this source cannot decide, which isAppForeground catches
        // to try the file-based checks.
        if (context == null) {
            throw new IllegalStateException(StringDecoder3.dbHelper(new byte[]{}, 52));
        }

        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder3.dbHelper(new byte[]{}, 253));
        final String packageName = context.getPackageName();
        boolean isForeground = false;
        // Asking for one task returns only the top task, whose top activity is compared with this
        // package.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);

        if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
            throw new IllegalStateException(StringDecoder3.dbHelper(new byte[]{}, 5));
        } else {
            ActivityManager.RunningTaskInfo info = runningTaskInfos.get(0);
            ComponentName componentName = info.topActivity;
            // A null top activity yields false rather than an exception.
            if (componentName != null) {
                if (packageName.equals(componentName.getPackageName())) {
                    isForeground = true;
                }
            }

        }

        return isForeground;
    }

    // 判断intent中的状态extra是否为1或2
    public static boolean hasIntentStateOneOrTwo(Intent intent) {
        boolean isForeground = false;

        final int EXTRA_STATE_RUNNING_VALUE = 2, EXTRA_STATE_RESUMED_VALUE = 1;
        if (null != intent) {
            // Unlike hasIntentStateTwoOrFive, the accepted values are 1 and 2; a missing extra
            // gives -1 and so false.
            int status = intent.getIntExtra(StringDecoder2.timer(new byte[]{}, 119), -1);

            if (status == EXTRA_STATE_RUNNING_VALUE || status == EXTRA_STATE_RESUMED_VALUE) {
                isForeground = true;
            }
        }

        return isForeground;
    }

    // 以空接收者注册，取得当前的粘性广播intent
    public static Intent getStickyIntent(Context context) {
        Intent intent = null;

        if (null != context) {
            try {
                // Registering with a null receiver registers nothing; Android just returns the
                // current sticky Intent for the filter, or null if none exists.
                intent = context.registerReceiver(null, new IntentFilter(StringDecoder2.timer(new byte[]{}, 46)));
            } catch (Exception e) {
                // 忽略任何异常...
            }
        }

        // Null when the context is null, no sticky broadcast exists, or registration threw.
        return intent;
    }

	@SuppressLint("MissingPermission")
	public static String getIpAddress() {
        String ip = "";
        try {
            Context context = GDTADManager.getInstance().getAppContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder3.dbHelper(new byte[]{}, 61));
            if (connectivityManager == null) {
                ip = StringDecoder2.timer(new byte[]{}, 136);
            } else {
                // Mobile is checked before Wi-Fi, so when both report connected the interface-scan
                // path wins.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null && networkInfo.isConnected()) {
                    // This scan returns the first non-loopback IPv4 address over all interfaces,
                    // which may not belong to the mobile network.
                    ip = getLocalIpAddress();
                    Logger2.d(StringDecoder3.dbHelper(new byte[]{}, 48) + ip);
                } else if (wifiInfo != null && wifiInfo.isConnected()) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(StringDecoder3.dbHelper(new byte[]{}, 149));
                    if (wifiManager == null) {
                        ip = StringDecoder2.timer(new byte[]{}, 136);
                    } else {
                        WifiInfo info = wifiManager.getConnectionInfo();
                        if (info == null) {
                            ip = StringDecoder2.timer(new byte[]{}, 136);
                        } else {
                            // Wi-Fi reports the address as an int that formatIpAddress turns into
                            // text.
                            ip = formatIpAddress(info.getIpAddress());
                            Logger2.d(StringDecoder2.timer(new byte[]{}, 165) + ip);
                        }
                    }
                } else {
                    ip = StringDecoder2.timer(new byte[]{}, 136);
                }
            }
        } catch (Exception e) {
            Logger2.d(StringDecoder2.timer(new byte[]{}, 141) + e.getMessage());
            // Any exception gives a separate fallback string from the one used for unavailable
            // services or no connection.
            ip = StringDecoder3.dbHelper(new byte[]{}, 15);
        }
        return ip;
	}

    private static String formatIpAddress(int ipInt) {
        // Bytes are taken low byte first, e.g. 0x0100A8C0 gives 192, 168, 0, 1 joined by the three
        // separator strings.
        return (ipInt & 0xFF) + StringDecoder3.dbHelper(new byte[]{}, 48) + ((ipInt >> 8) & 0xFF) + StringDecoder3.dbHelper(new byte[]{}, 38)
                + ((ipInt >> 16) & 0xFF) + StringDecoder3.dbHelper(new byte[]{}, 87) + ((ipInt >> 24) & 0xFF);
    }

    public static int getNetworkType(Context context) {
        // The carrier code comes from getNetworkOperator, which gives an empty string on failure.
        String networkOperator = getNetworkOperator(context);
        int type = 0;
        // Returns 0 for an empty or unlisted code; four codes map to 1, two to 2 and two to 3.
        if (!TextUtils.isEmpty(networkOperator)) {
            if (networkOperator.equals(StringDecoder3.dbHelper(new byte[]{}, 64)) || networkOperator.equals(StringDecoder2.timer(new byte[]{}, 205))
                    || networkOperator.equals(StringDecoder2.timer(new byte[]{}, 165)) || networkOperator.equals(StringDecoder2.timer(new byte[]{}, 153))) {
                type = 1;
            } else if (networkOperator.equals(StringDecoder2.timer(new byte[]{}, 152)) || networkOperator.equals(StringDecoder2.timer(new byte[]{}, 188))) {
                type = 2;
            } else if (networkOperator.equals(StringDecoder2.timer(new byte[]{}, 128)) || networkOperator.equals(StringDecoder2.timer(new byte[]{}, 94))) {
                type = 3;
            }
        }
        return type;
    }

    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en != null && en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Loopback and IPv6 addresses are skipped, so only the first other address
                    // found is returned.
                    if (!inetAddress.isLoopbackAddress()
                            && !(inetAddress instanceof Inet6Address))
                        return inetAddress.getHostAddress();
                }
            }
        } catch (SocketException e) {
            Logger2.d(StringDecoder2.timer(new byte[]{}, 58) + e.toString());
        }
        return StringDecoder3.dbHelper(new byte[]{}, 23);
    }

    public static int getAvailableMemoryMb(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder2.timer(new byte[]{}, 86));
        int memorySize = 0;
        if (am != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            // On API 16 and later this reports total memory; below that only available memory
            // exists, so that is used.
            long totalMemory = Build.VERSION.SDK_INT >= 16 ? memoryInfo.totalMem : memoryInfo.availMem;// unit in bytes
            // Bytes become megabytes by dividing by 1024 twice, e.g. 3,221,225,472 bytes give
            // 3072.
            memorySize = (int) (totalMemory / 1024L / 1024L);
        }
        return memorySize;
    }
    public static boolean isFeatureEnabled() {
        if (cachedEnabled == null) {
            // Set to false before parsing, so a malformed config caches false and is never read
            // again.
            cachedEnabled = false;
            // Config is read from the settings object with a fallback string for when the key is
            // absent.
            String configString = GDTADManager.getInstance().getSM().getString(StringDecoder2.timer(new byte[]{}, 236), StringDecoder2.timer(new byte[]{}, 12));
            try {
                JSONObject json = new JSONObject(configString);
                // optInt returns 0 for a missing key, and no SDK level is 0 or less, so a missing
                // value sends the check to the memory branch.
                int minRequiredSDK = json.optInt(StringDecoder3.dbHelper(new byte[]{-74, -58, -81, -7, -100, -18, -99, -12, -101, -11}, 215));
                // Devices at or below the configured SDK level are enabled regardless of memory.
                if (Build.VERSION.SDK_INT <= minRequiredSDK) {
                    cachedEnabled = true;
                }
                else {
                    int physicalMemory = getAvailableMemoryMb(GDTADManager.getInstance().getAppContext());
                    int minRequiredMemory = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 193));
                    // Otherwise enabled only with less memory than configured, e.g. 2048 MB
                    // against a limit of 3072 gives true; a missing limit reads as 0 and gives
                    // false.
                    cachedEnabled = physicalMemory < minRequiredMemory;
                }
            }
            catch (JSONException e) {
                // ignore parse config exception
            }
        }
        return cachedEnabled;
    }

    public static String getNetworkOperator(Context context) {
        String networkOperator = "";
        try {
            // getNetworkOperator returns the MCC plus MNC of the registered network; a missing
            // manager or exception leaves the empty string.
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.timer(new byte[]{}, 167));
            if (mTelephonyManager != null) {
                networkOperator = mTelephonyManager.getNetworkOperator();
            }
        } catch (Exception e) {
            Logger2.d(StringDecoder2.timer(new byte[]{}, 81), e);
        }
        return networkOperator;
    }

    public static boolean isRunningOnMainLooper() {
        // The main looper thread's stack is taken and its last element, the outermost frame, is
        // compared by class name.
        StackTraceElement[] elements = Looper.getMainLooper().getThread().getStackTrace();
        if (elements != null && elements.length > 0) {
            StackTraceElement e = elements[elements.length - 1];
            return e != null && StringDecoder3.dbHelper(new byte[]{}, 90).equals(e.getClassName());
        } else {
            // An empty stack gives false.
            return false;
        }
    }

    // 通过系统API来判断当前是否处于锁屏状态
    public static boolean isKeyguardLocked(Context context) {
        boolean isKeyguardLocked = false;
        if (context != null) {
            KeyguardManager keyGuardManager = (KeyguardManager) context.getSystemService(StringDecoder3.dbHelper(new byte[]{}, 55));
            if (null != keyGuardManager) {
                // False when the context or the manager is null.
                isKeyguardLocked = keyGuardManager.inKeyguardRestrictedInputMode();
            }
        }

        return isKeyguardLocked;
    }

    static public boolean isScreenOff(Context context) {
        boolean isScreenOff = false;
        if (context != null) {
            // From API 20 every display is checked and any single display in the off state makes
            // the result true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                DisplayManager dm = (DisplayManager) context.getSystemService(StringDecoder2.timer(new byte[]{}, 183));
                if (null != dm) {
                    Display[] displayArray = null;
                    try {
                        // A failing getDisplays is ignored, leaving the result false.
                        displayArray = dm.getDisplays();
                    } catch (Exception e) {
                    }
                    if (displayArray != null && displayArray.length > 0) {
                        for (Display display : displayArray) {
                            if (display != null && display.getState() == Display.STATE_OFF) {
                                isScreenOff = true;
                                break;
                            }
                        }
                    }

                }

            } else {
                PowerManager powerManager = (PowerManager) context.getSystemService(StringDecoder3.dbHelper(new byte[]{}, 137));
                if (null != powerManager) {
                    // Before API 20 the power manager's screen-on flag is inverted instead.
                    isScreenOff = !powerManager.isScreenOn();
                }
            }
        }

        return isScreenOff;
    }
}
