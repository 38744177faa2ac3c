/*
 * Sets up the analytics SDK once per process and turns app events into analytics events carrying
 * device and timing fields. init records the start time, configures UMConfigure and MobclickAgent
 * from manifest metadata and the device name, then registers a crash client by reflection.
 * trackPage, onTimedEvent and onEventWithExtras build their fields through buildDurationParams and
 * all end in onEvent, which sends to MobclickAgent only when AdSdkContext supplies a context.
 * reportLog goes to RequestHub.statsCore instead.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bridge.DeviceBridge;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.hook.AdSdkContext;
import app.hook.StatsReporter;
import game.core.common.ui.util.Logger2;
import ads.ui.overlay.SystemUtils2;
import app.ads.manager.RequestHub;
import app.crash.client.CrashClientImpl;
import app.support.encoding.text.codec.StringDecoder;
import app.support.encoding.text.codec.StringDecoder2;

public class AnalyticsReporter {

    /**
     * Set once by init and never reset, so SDK configuration and crash-client registration run at
     * most once.
     */
    private static boolean initialized = false;
    private static String sessionId = "";
    /**
     * Set by init; buildDurationParams measures elapsed milliseconds from it.
     */
    private static long startTime;
    public static final String APP_TAG = StringDecoder.decode(new byte[]{}, 25);

    // Registers the crash client through a reflectively loaded class.
    private static void registerCrashClient() {
        // The method is invoked with a null receiver, so it must be static and accept an
        // ICrashClient; any failure, such as a missing class or method or an exception inside the
        // call, is caught, logged and swallowed so init still finishes.
        try {
            CrashClientImpl crashClient = new CrashClientImpl();
            Class<?> apiClass = Class.forName(StringDecoder.decode(new byte[]{}, 29));
            apiClass.getMethod(StringDecoder2.decode(new byte[]{}, 196), ICrashClient.class).invoke(null, crashClient);
            Logger2.logTrace(StringDecoder.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 163));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 50) + e);
        }
    }

    public static void init(Context context) {
        // The flag is set before any SDK call, so if a later step throws, later calls still return
        // here and nothing is retried.
        if (initialized) {
            return;
        }
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);

        String ltel = SystemUtils2.getMetaDataValue(context, StringDecoder.decode(new byte[]{}, 212));
        String ch = SystemUtils2.getMetaDataValue(context, StringDecoder2.decode(new byte[]{}, 242));
        String type = DeviceBridge.getDeviceName();
        Logger2.logTrace(StringDecoder.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 224) + type);
        // ltel is the first string argument, the device name the second and the ch metadata value
        // the last.
        UMConfigure.init(context,
                ltel,
                type,
                UMConfigure.DEVICE_TYPE_PHONE, ch);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // Automatic page collection is off; trackPage reports pages as ordinary events instead.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        registerCrashClient();
    }

    public static void onEvent(String event, Map<String, Object> params) {
        // Logged before the context check, so dropped events still appear in the log.
        Log.i(StringDecoder2.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 188) + event + StringDecoder.decode(new byte[]{}, 72) + params);
        Context context = AdSdkContext.getInstance().getContext();
        // Without a context the event is dropped; with null params the plain onEvent call sends no
        // device fields, otherwise params are merged over them by buildEventParams.
        if (context != null) {
            if (params != null) {
                MobclickAgent.onEventObject(context, event, buildEventParams(params));
            } else {
                MobclickAgent.onEvent(context, event);
            }
        }
    }

    public static HashMap<String, Object> buildCommonParams(Map<String, String> extras) {
        HashMap<String, Object> event = new HashMap<>();
        event.put(StringDecoder.decode(new byte[]{}, 89), DeviceBridge.getAppId());
        // Device id and stored id are added only when non-empty, and each is fetched twice; app id
        // and installer id are always added.
        if (!TextUtils.isEmpty(DeviceBridge.resolveDeviceId())) {
            event.put(StringDecoder2.decode(new byte[]{}, 152), DeviceBridge.resolveDeviceId());
        }
        if (!TextUtils.isEmpty(DeviceBridge.getStoredId())) {
            event.put(StringDecoder.decode(new byte[]{}, 98), DeviceBridge.getStoredId());
        }
        event.put(StringDecoder.decode(new byte[]{}, 229), DeviceBridge.getInstallerId());
        // Extras are copied last, so an extra with a matching key replaces a device field.
        if (extras != null) {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                Object value = extras.get(key);
                event.put(key, value);
            }
        }
        return event;
    }

    public static void trackPage(String pageName) {
        // Only one page name refreshes sessionId; every page, that one included, is then sent with
        // a passed duration of 0.
        if (StringDecoder.decode(new byte[]{}, 183).equals(pageName)) {
            sessionId = DeviceBridge.getWifiSsid();
        }
        onEvent(pageName, buildDurationParams(pageName, 0));
    }

    /**
     * Same steps as buildCommonParams but with Object-valued extras and its own keys; onEvent runs
     * every non-null params map through it, so maps built by buildCommonParams get device fields
     * added again here.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> extras) {
        HashMap<String, Object> event = new HashMap<>();
        event.put(StringDecoder.decode(new byte[]{}, 91), DeviceBridge.getAppId());
        if (!TextUtils.isEmpty(DeviceBridge.resolveDeviceId())) {
            event.put(StringDecoder.decode(new byte[]{}, 65), DeviceBridge.resolveDeviceId());
        }
        if (!TextUtils.isEmpty(DeviceBridge.getStoredId())) {
            event.put(StringDecoder2.decode(new byte[]{}, 120), DeviceBridge.getStoredId());
        }
        event.put(StringDecoder.decode(new byte[]{}, 31), DeviceBridge.getInstallerId());
        if (extras != null) {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                Object value = extras.get(key);
                event.put(key, value);
            }
        }
        return event;
    }

    public static void reportLog(String msg) {
        Log.d(StringDecoder2.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 81) + msg);
        // Without statsCore the message only reaches logcat; each report carries the message plus
        // one fixed field.
        if (RequestHub.statsCore != null) {
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put(StringDecoder.decode(new byte[]{}, 73), msg);

            eventParams.put(StringDecoder.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 2));
            RequestHub.statsCore.send(StringDecoder2.decode(new byte[]{}, 184), eventParams);
        }
    }

    private static HashMap<String, Object> buildDurationParams(String pageName, int params) {
        HashMap<String, Object> event = AnalyticsReporter.buildCommonParams(null);
        // Milliseconds since init, clamped at 0.
        int duration = (int) (System.currentTimeMillis() - startTime);
        if (duration < 0) {
            duration = 0;
        }
        event.put(StringDecoder.decode(new byte[]{}, 244), duration);
        int sec = params;
        // A passed value of 0 means derive seconds from StatsReporter's start time; any other
        // value, negative included, is used as is.
        if (sec == 0) {
            // The cast applies to the millisecond difference before integer division, so 1999 ms
            // gives 1.
            sec = (int) (System.currentTimeMillis() - StatsReporter.getStartTime()) / 1000;
        }
        // Values above 40 seconds are reported as 40.
        if (sec > 40) {
            event.put(StringDecoder.decode(new byte[]{}, 153), 40);
            event.put(StringDecoder2.decode(new byte[]{}, 126), "" + 40);
            event.put(StringDecoder2.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 239));
        } else {
            event.put(StringDecoder2.decode(new byte[]{}, 242), sec);
            event.put(StringDecoder2.decode(new byte[]{}, 201), "" + sec);
        }
        return event;
    }

    public static void onTimedEvent(String event, int duration) {
        Log.i(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 63) + event);
        // A duration of 0 makes buildDurationParams compute seconds itself.
        onEvent(event, buildDurationParams(event, duration));
    }

    public static void onEventWithExtras(String event, Map<String, Object> extras) {
        HashMap<String, Object> dict = buildDurationParams(event, 0);
        if (extras != null) {
            // Extras are added after the timing fields, so matching keys replace them.
            dict.putAll(extras);
        }
        onEvent(event, dict);
    }
}
