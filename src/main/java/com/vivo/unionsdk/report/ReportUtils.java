/*
 * Entry points for reporting payments, events and errors. An event becomes a map holding a type
 * plus numbered message values. It is then enriched with package and app-type details from the
 * plugin registry and VivoSdkManager, and sent through ReportManager.report. A payment builds its
 * own map and posts it to ReportConstants.PAY_ORDER, with ReportCallback and ReportDataParser
 * handling the reply. Every addEventParams overload forwards to ReportManager.report; where
 * omitted, pkgControl defaults to null and fillChannel to true.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.sdkplugin.params.RequestParams;
import com.vivo.unionsdk.ReportConstants;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.core.VivoSdkManager;
import com.vivo.unionsdk.network.NetRequester;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.AppInfoUtils;
import com.vivo.unionsdk.utils.DeviceInfoUtils;
import com.vivo.unionsdk.utils.DeviceInfoUtils2;

import java.util.HashMap;

import obfuscator.runtime.strings.codec.CipherUtil.StringDecoder;
import obfuscator.runtime.strings.codec.CipherUtil.StringDecoder2;

public class ReportUtils {
    /**
     * Creates the ReportManager singleton early, which also starts its handler thread.
     */
    public static void init(Context context) {
        ReportManager.getInstance(context);
    }

    public static void logEvent(Context context, String contentId) {
    }

    /**
     * Adds device info, IMEI and Android id first, then the app id. This map does not pass through
     * fillParams, so the time, network and package fields of event reports are absent here.
     */
    public static void reportPay(Context context, VivoPayInfo payInfo) {
        HashMap<String, String> params = new HashMap<>();
        ReportManager.fillDeviceInfo(params, context);
        String imei = DeviceInfoUtils.getImei(); //imei
        params.put(StringDecoder.decode(new byte[]{},37), imei);

        params.put(StringDecoder2.decode(new byte[]{},253), StringDecoder2.decode(new byte[]{},90));

        String aId = DeviceInfoUtils.getAndroidId(); //androidId
        params.put(StringDecoder2.decode(new byte[]{},2), aId);

        String appId = payInfo.getAppId();
        params.put(StringDecoder.decode(new byte[]{},87), appId);
        // Transaction and CP order numbers are added only when non-empty, so a missing one is left
        // out of the request rather than sent blank.
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            String transNo = payInfo.getTransNo();
            params.put(StringDecoder2.decode(new byte[]{},133), transNo);
        }
        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            String cpOrderNo = payInfo.getCpOrderNo();
            params.put(StringDecoder2.decode(new byte[]{},125), cpOrderNo);
        }

        String channelId = ChannelManager.getInstance().getChannel();
        params.put(StringDecoder.decode(new byte[]{},183), channelId);

        params.put(StringDecoder.decode(new byte[]{},228), StringDecoder.decode(new byte[]{},17));

        // Unlike event reports, this post supplies a callback and a parser, so the JSON reply is
        // turned into a LoadResult code and message.
        NetRequester.post(ReportConstants.PAY_ORDER, params, new ReportCallback(context), new ReportDataParser());
    }

    /**
     * Returns silently for an empty type or a null context. Each extra message is stored under a
     * fixed key prefix followed by its 1-based position; three messages get suffixes 1, 2 and 3.
     * An explicitly null msg array throws when its length is read.
     */
    public static void reportEvent(Context context, String type, String... msg) {
        if (TextUtils.isEmpty(type) || context == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{},170), type);
        for (int i = 0; i < msg.length; ++i) {
            params.put(StringDecoder2.decode(new byte[]{},225) + (i + 1), msg[i]);
        }
        addCommonParams(params, context);
    }

    public static void reportError(Context context, boolean isClient, String errorLog) {
        sendErrorLog(context, isClient, errorLog);
    }

    /**
     * If the package version cannot be read, the error is dropped without any report. Otherwise
     * five values are sent as messages in this order: package version, side marker, error text,
     * app version code, SDK version. They land under suffixes 1 to 5.
     */
    private static void sendErrorLog(Context context, boolean isClient, String error) {
        String SDK_ERROR = StringDecoder2.decode(new byte[]{},233);
        String packageVersion;
        try {
            packageVersion = DeviceInfoUtils2.getPackageVersion(context, context.getPackageName());
        } catch (Exception exception) {
            return;
        }
        // isClient chooses between two fixed side markers.
        String side = isClient ? StringDecoder.decode(new byte[]{},194) : StringDecoder2.decode(new byte[]{},38);
        // Exceptions while building or sending the event are swallowed, so a failed error report
        // does not reach the caller.
        try {
            reportEvent(context, SDK_ERROR,
                    packageVersion,
                    side,
                    error,
                    AppInfoUtils.getVersionCode(context),
                    AppInfoUtils.getSdkVersion());
        } catch (Exception exception) {
            // ignore
        }
    }

    /**
     * Takes the package from the caller's own context and looks it up in the plugin registry. When
     * no plugin matches, the name and control package stay null, and fillParams then falls back to
     * the host package as the name. App type comes from VivoSdkManager, and the channel is always
     * included.
     */
    public static void addCommonParams(HashMap<String, String> params, Context context) {
        String pkg = context.getPackageName();
        RequestParams requestParam = PluginRegistry.getInstance().getPluginByAlias(pkg);
        String pkgName = null;
        String pkgControl = null;
        if (requestParam != null) {
            pkgName = requestParam.getDisplayName();
            pkgControl = requestParam.getPkgName();
        }

        addEventParams(params, context, VivoSdkManager.queryAppType(context, pkg),
                pkg, pkgName, pkgControl, true);
    }

    /**
     * Fixes pkgControl to null and forwards straight to ReportManager.report.
     */
    public static void addEventParams(HashMap<String, String> params, Context context, int appType,
                                      String pkg, String pkgName, boolean fillChannel) {
        ReportManager.report(params, context, appType, pkg, pkgName, null, fillChannel);
    }

    public static void addEventParams(HashMap<String, String> params, Context context, int appType,
                                      String pkg, String pkgName) {
        addEventParams(params, context, appType, pkg, pkgName, true);
    }

    public static void addEventParams(HashMap<String, String> params, Context context, int appType,
                                      String pkg, String pkgName, String pkgControl) {
        addEventParams(params, context, appType, pkg, pkgName, pkgControl, true);
    }

    public static void addEventParams(HashMap<String, String> params, Context context,
                                      int appType, String pkg, String pkgName,
                                      String pkgControl, boolean fillChannel) {
        ReportManager.report(params, context, appType, pkg, pkgName, pkgControl, fillChannel);
    }

}
