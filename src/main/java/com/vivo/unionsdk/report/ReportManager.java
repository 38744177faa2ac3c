/*
 * Builds and sends report requests. A lazily created singleton holds the application context, a
 * background handler thread and a cached device id. Static helpers fill a caller's parameter map
 * with identifiers, time, network, app and package fields, and then post it through NetRequester.
 * report always runs fillParams before choosing an endpoint from appType. The first getInstance
 * call needs a non-null context, because it takes the application context from it.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.sdkplugin.params.RequestParams;
import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.network.NetRequester;
import com.vivo.unionsdk.utils.DeviceInfoUtils;
import com.vivo.unionsdk.utils.DeviceInfoUtils2;
import com.vivo.unionsdk.utils.LogUtils;
import com.vivo.unionsdk.utils.MiitHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import obfuscator.runtime.strings.codec.CipherUtil.StringDecoder;
import obfuscator.runtime.strings.codec.CipherUtil.StringDecoder2;

/**
 * Describe:上报中心
 */
public class ReportManager {
    /**
     * The one shared instance, created under the class lock in getInstance and kept for the life
     * of the process.
     */
    private static ReportManager instance;
    private Context context;
    private Handler handler;
    private String deviceId;

    /**
     * Starts a dedicated HandlerThread and binds handler to its looper, so tasks posted through
     * getHandler run off the caller's thread. Nothing in this class quits that thread.
     */
    private ReportManager(Context context) {
        this.context = context;
        HandlerThread ht = new HandlerThread(StringDecoder2.decode(new byte[]{},45));
        ht.start();
        this.handler = new Handler(ht.getLooper());
    }

    /**
     * Checks three sources in order: the cached field, then the id stored in AppConfig, then a new
     * random UUID. A new UUID is written back to AppConfig so later calls and later launches reuse
     * the same id.
     */
    private String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) return deviceId;
        deviceId = AppConfig.getInstance(context).getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            AppConfig.getInstance(context).setDeviceId(deviceId);
        }
        return deviceId;
    }

    /**
     * Keeps the application context rather than the one passed in, so the singleton does not hold
     * on to a short-lived context such as an Activity.
     */
    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * On SDK 28 and above, adds the OAID, VAID and AAID values from the IdInfo helper. If the
     * helper returns null, empty strings are stored instead, so the three keys are still present.
     * Below 28, none of these keys are added.
     */
    public static void fillDeviceInfo(HashMap<String, String> params, Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            MiitHelper.IdInfo idInfo = DeviceInfoUtils.getMiitHelper(context);
            if (idInfo != null) {
                params.put(StringDecoder2.decode(new byte[]{},47), idInfo.getOaid());
                params.put(StringDecoder.decode(new byte[]{},122), idInfo.getVaid());
                params.put(StringDecoder2.decode(new byte[]{},34), idInfo.getAaid());
            } else {
                params.put(StringDecoder.decode(new byte[]{},194), "");
                params.put(StringDecoder2.decode(new byte[]{},215), "");
                params.put(StringDecoder2.decode(new byte[]{},63), "");
            }
        }

        // IMSI is added only when a boolean in the default shared preferences is true. The lookup
        // defaults to false, and a null context skips this step entirely.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(StringDecoder2.decode(new byte[]{},145), false)) {
            String imsi = DeviceInfoUtils.getImsi(context);
            params.put(StringDecoder2.decode(new byte[]{},61), imsi);
        }
    }

    private static void fillParams(HashMap<String, String> params, Context context,
                                   int appType, String pkg, String pkgName,
                                   String pkgControl, boolean fillChannel) {
        if (params == null) {
            params = new HashMap<>();
        }

        // With no display name given, looks up the plugin registered under pkg. A match supplies
        // both the display name and the control package, replacing any pkgControl passed in. No
        // match falls back to the host package as the name and leaves pkgControl as given.
        if (TextUtils.isEmpty(pkgName)) {
            RequestParams requestParam = PluginRegistry.getInstance().getPluginByAlias(pkg);
            if (requestParam != null) {
                pkgName = requestParam.getDisplayName();
                pkgControl = requestParam.getPkgName();
            }else {
                pkgName = PluginRegistry.getInstance().getHostPackage();
            }
        }

        fillDeviceInfo(params, context);

        String imei = DeviceInfoUtils.getImei(); //imei
        params.put(StringDecoder.decode(new byte[]{},3), imei);

        String aId = DeviceInfoUtils.getAndroidId(); //androidId
        params.put(StringDecoder.decode(new byte[]{},222), aId);

        // Goes through the singleton, so this call creates the manager and starts its handler
        // thread if neither exists yet.
        String deviceId = ReportManager.getInstance(context).getDeviceId(); //顺便加上deviceId
        params.put(StringDecoder.decode(new byte[]{},107), deviceId);

        // Two forms of the time are sent, an epoch-millisecond string and the Date text form. They
        // come from separate clock reads and can differ by a few milliseconds.
        String currentTime = String.valueOf(System.currentTimeMillis());
        params.put(StringDecoder2.decode(new byte[]{},190), currentTime);

        String date = StringDecoder.decode(new byte[]{},138);
        // If building the readable date fails, the failure is logged and skipped, so the remaining
        // fields are still filled.
        try {
            String time = String.valueOf(new Date(System.currentTimeMillis()));
            params.put(date, time);
        } catch (Throwable th) {
            String th2 = th.toString();
            LogUtils.e(StringDecoder.decode(new byte[]{},44), th2);
        }
        String netWorkType = DeviceInfoUtils2.getNetworkType(context);//NET
        params.put(StringDecoder2.decode(new byte[]{},245), netWorkType);
        String appTypeString = String.valueOf(appType);
        params.put(StringDecoder.decode(new byte[]{},203), appTypeString); //APP类型

        params.put(StringDecoder.decode(new byte[]{},78), pkg);
        params.put(StringDecoder2.decode(new byte[]{},154), StringDecoder.decode(new byte[]{},250));
        params.put(StringDecoder2.decode(new byte[]{},165), pkgName);
        params.put(StringDecoder.decode(new byte[]{},139), pkgControl);

        String propertyKey = StringDecoder.decode(new byte[]{},215);
        // Concatenating with an empty string turns a null property result into the text "null"
        // rather than a null map value.
        String property = "" + DeviceInfoUtils2.getSystemProperty(context, propertyKey);
        params.put(StringDecoder.decode(new byte[]{},141), property);

        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder2.decode(new byte[]{},114), sdkInt);

        // The channel id is included only when fillChannel is true. The overloads in ReportUtils
        // mostly pass true.
        if (fillChannel) {
            String channelId = ChannelManager.getInstance().getChannel();
            params.put(StringDecoder2.decode(new byte[]{},126), channelId);
        }
    }

    /**
     * Fills params in place, then posts it with no callback or parser, so the server reply is not
     * examined. appType 0 selects the first endpoint and any other value selects the second; for
     * example, appType 2 goes to the second.
     */
    public static void report(HashMap<String, String> params, Context context, int appType,
                              String pkg, String pkgName, String pkgControl, boolean fillChannel) {
        fillParams(params, context, appType, pkg, pkgName, pkgControl, fillChannel);
        String earn_a = StringDecoder2.decode(new byte[]{},9);
        String pkg2 = appType == 0 ?
                earn_a : StringDecoder.decode(new byte[]{},167);
        NetRequester.post(pkg2, params, null, null);
    }

    /**
     * Exposes the background handler so callers can run report work on the dedicated thread.
     */
    public Handler getHandler() {
        return handler;
    }
}
