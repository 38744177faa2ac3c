/*
 * Classifies ad JSON and ad-info objects by numeric type fields, checks whether an ad's target app
 * is installed, and uses that check to drop ads from a server response before they are shown.
 * parseAdSlot first unpacks a response into the ad array or an error pair. filterAds then walks
 * that array, records each dropped ad with an AdStatusRecorder, and sends per-ad and summary
 * reports. Smaller helpers move ad timestamps onto the elapsed-realtime clock, read and write a
 * config-gated preference string, and cache whether the host app requests one permission in a
 * volatile field shared across threads.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.adcore.AdRequestInfo;
import com.qq.e.comm.plugin.adcore.AdStatusRecorder;
import com.qq.e.comm.plugin.adcore.AdType;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.report.ReportCallback;
import com.qq.e.comm.plugin.report.ReportDispatcher;
import com.qq.e.comm.plugin.report.ReportEvent;
import com.qq.e.comm.plugin.stat.ErrorReporter;
import com.qq.e.comm.plugin.stat.RequestParamBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.protect.strings.runtime.decode.StringDecoder;
import ads.protect.strings.runtime.decode.StringDecoder2;

public class AdAppUtil {
    /**
     * Filled lazily by hasPermissionDeclared using double-checked locking. Null means not yet
     * computed, and volatile makes the published value visible to other threads.
     */
    private static volatile Boolean permissionGranted;

    private static boolean isDownloadOnlyType(int type) {
        return type == 3;
    }

    /**
     * True only for a non-null info whose creative type is 46; null input gives false.
     */
    public static boolean isDownloadInfo(BaseAdInfo baseAdInfo) {
        return baseAdInfo == null ? false : isDeepLinkType(baseAdInfo.getCreativeType());
    }

    /**
     * True only for a non-null info whose product type is 3; null input gives false.
     */
    public static boolean isDeepLinkInfo(BaseAdInfo baseAdInfo) {
        return baseAdInfo == null ? false : isDownloadOnlyType(baseAdInfo.getProductType());
    }

    public static boolean isInteractiveInfo(BaseAdInfo baseAdInfo) {
        // True when either of the two checks above holds; null gives false.
        return (baseAdInfo == null || (!isDownloadInfo(baseAdInfo) && !isDeepLinkInfo(baseAdInfo))) ? false : true;
    }

    /**
     * Returns 0, 1 or 2 by the same rule filterAds applies to each ad. It gives 2 when the target
     * is installed and the int field is 1, 1 when the target is not installed and the field is 2,
     * and 0 otherwise. JSON matching none of the three formats returns 0 with no install check.
     */
    public static int resolveInstallAction(Context context, JSONObject json) {
        String str;
        boolean isNewAppAd = AppInfoParser.isNewAppAd(json);
        boolean isSpecialFormat = isSpecialFormat(json);
        boolean isDeepLinkJson = isDeepLinkJson(json);
        JSONObject optJSONObject = json.optJSONObject(StringDecoder2.decode(new byte[0], 90));
        String optString = optJSONObject != null ? optJSONObject.optString(StringDecoder2.decode(new byte[0], 183)) : null;
        // The deep-link path counts only when the nested object yields a non-empty string, since
        // that string is what gets checked for installation.
        boolean useDeepLink = isDeepLinkJson && !TextUtils.isEmpty(optString);
        if (!isNewAppAd && !isSpecialFormat && !useDeepLink) {
            return 0;
        }
        // The target is chosen by priority: the app-ad action URL first, then a fixed string for
        // the special format, then the deep-link string.
        if (isNewAppAd) {
            str = AppInfoParser.getActionUrl(json);
        } else if (isSpecialFormat) {
            str = StringDecoder.decode(new byte[0], 245);
        } else {
            str = useDeepLink ? optString : null;
        }
        boolean installed = com.qq.e.comm.plugin.apkmanager.check.ApkInstalledChecker.isInstalled(context, str);
        int optInt = json.optInt(StringDecoder.decode(new byte[0], 48));
        // For example, installed with field 1 gives 2, not installed with field 2 gives 1, and
        // installed with field 2 gives 0.
        if (installed && optInt == 1) {
            return 2;
        }
        if (installed || optInt != 2) {
            return 0;
        }
        return 1;
    }

    /**
     * Unlike the helpers above, this does not null-check its argument. It asks the state manager
     * for the package's status and treats only status 1 as installed.
     */
    public static boolean isAppInstalled(Context context, BaseAdInfo baseAdInfo) {
        if (baseAdInfo.isAppAd()) {
            return com.qq.e.comm.plugin.apkmanager.state.ApkStateManager.getInstance().getAppStatus(context, baseAdInfo.getAppInfo().getPackageName()) == 1;
        }
        return false;
    }

    /**
     * Returns a time on the SystemClock.elapsedRealtime base, falling back to the current elapsed
     * time when no usable timestamp exists.
     */
    public static long getAdTimestamp(BaseAdInfo baseAdInfo) {
        if (baseAdInfo != null) {
            long timestamp = baseAdInfo.getTimestamp();
            // A timestamp that lies in the future by the wall clock is ignored, and the current
            // elapsed time is used instead.
            if (baseAdInfo.hasTimestamp() && timestamp <= System.currentTimeMillis()) {
                // Values this large are wall-clock times; convert them to the elapsed-realtime base.
                if (timestamp >= 157680000000L) {
                    // Example: if the wall clock is 10,000 ms past the stored timestamp and
                    // elapsedRealtime is 50,000, the result is 40,000, which is the same age on
                    // the boot-relative clock.
                    return (timestamp - System.currentTimeMillis()) + SystemClock.elapsedRealtime();
                }
                // Smaller values are treated as elapsed times already, but are clamped so they
                // never exceed the current elapsed time.
                return timestamp <= SystemClock.elapsedRealtime() ? timestamp : SystemClock.elapsedRealtime();
            }
        }
        return SystemClock.elapsedRealtime();
    }

    /**
     * Unwraps a response in five checks. It returns either the non-empty ad array with (2000,
     * 2000) or null with an error pair whose second value, 2001 to 2005, tells which check failed.
     * Each failure is also sent to ErrorReporter along with the reportTimeout flag.
     */
    public static Pair<JSONArray, Pair<Integer, Integer>> parseAdSlot(JSONObject json, String str, ReportCallback reportCallback, boolean reportTimeout) {
        int optInt = json.optInt(StringDecoder2.decode(new byte[0], 178));
        if (optInt != 0) {
            // A non-zero top-level code is reported, but the returned pair carries 5004 in its
            // place.
            ErrorReporter.reportError(reportCallback, optInt, reportTimeout);
            return new Pair<>(null, new Pair(5004, 2001));
        }
        JSONObject optJSONObject = json.optJSONObject(StringDecoder2.decode(new byte[0], 62));
        if (optJSONObject == null) {
            ErrorReporter.reportError(reportCallback, 5004, reportTimeout);
            return new Pair<>(null, new Pair(5004, 2002));
        }
        // The slot is looked up by the caller-supplied key str.
        JSONObject optJSONObject2 = optJSONObject.optJSONObject(str);
        if (optJSONObject2 == null) {
            ErrorReporter.reportError(reportCallback, 5004, reportTimeout);
            return new Pair<>(null, new Pair(5004, 2003));
        }
        int optInt2 = optJSONObject2.optInt(StringDecoder.decode(new byte[0], 21));
        if (optInt2 != 0) {
            ErrorReporter.reportError(reportCallback, optInt2, reportTimeout);
            // Only this failure passes the slot's own code back to the caller as the first pair
            // value.
            return new Pair<>(null, new Pair(optInt2, 2004));
        }
        JSONArray optJSONArray = optJSONObject2.optJSONArray(StringDecoder2.decode(new byte[0], 113));
        if (optJSONArray == null || optJSONArray.length() <= 0) {
            // An empty or missing array is reported as 5025 but returned to the caller as 5004.
            ErrorReporter.reportError(reportCallback, 5025, reportTimeout);
            return new Pair<>(null, new Pair(5004, 2005));
        }
        return new Pair<>(optJSONArray, new Pair(2000, 2000));
    }

    public static List<JSONObject> filterAds(JSONArray adArray, AdRequestInfo adRequestInfo, String str) {
        // Same filtering without per-index flags.
        return filterAds(adArray, adRequestInfo, str, null);
    }

    /**
     * Returns the ads that survive, in their original order. When batIds is given it must have one
     * slot per ad; a slot is set true when its ad is dropped and false when it is kept. Each
     * dropped ad gets a status record, an install-time report and per-ad reports. It also gets an
     * entry in reportEvents, which feeds the summary sent when every ad is dropped.
     */
    public static List<JSONObject> filterAds(JSONArray adArray, AdRequestInfo adRequestInfo, String adPosId, boolean[] batIds) {
        ArrayList arrayList = new ArrayList();
        JSONArray reportEvents = new JSONArray();
        if (adArray != null) {
            // A length mismatch logs and returns an empty list with no filtering or reporting, and
            // no batIds slot is written.
            if (batIds != null && adArray.length() != batIds.length) {
                Logger2.log(StringDecoder.decode(new byte[0], 169));
                return arrayList;
            }
            Logger2.logFormat(StringDecoder.decode(new byte[0], 165) + adArray.length(), new Object[0]);
            // One recorder collects the status records for the whole call and is flushed once
            // after the loop.
            AdStatusRecorder adStatusRecorder = new AdStatusRecorder();
            Context appContext = GDTADManager.getInstance().getAppContext();
            for (int i = 0; i < adArray.length(); i++) {
                JSONObject optJSONObject = adArray.optJSONObject(i);
                boolean isNewAppAd = AppInfoParser.isNewAppAd(optJSONObject);
                boolean isSpecialFormat = isSpecialFormat(optJSONObject);
                boolean isDeepLinkJson = isDeepLinkJson(optJSONObject);
                // Ads of none of the three formats are kept with no install check.
                if (isNewAppAd || isSpecialFormat || isDeepLinkJson) {
                    String str = null;
                    boolean isAppInstalled;
                    if (isNewAppAd) {
                        str = AppInfoParser.getActionUrl(optJSONObject);
                        isAppInstalled = com.qq.e.comm.plugin.apkmanager.check.ApkInstalledChecker.isInstalled(appContext, str);
                    } else {
                        if (isSpecialFormat) {
                            str = StringDecoder.decode(new byte[0], 163);
                        } else if (isDeepLinkJson) {
                            JSONObject optJSONObject2 = optJSONObject.optJSONObject(StringDecoder.decode(new byte[0], 13));
                            if (optJSONObject2 != null) {
                                str = optJSONObject2.optString(StringDecoder2.decode(new byte[0], 169));
                            }
                            // A deep-link ad with no target string cannot be checked, so it is
                            // kept.
                            if (TextUtils.isEmpty(str)) {
                                arrayList.add(optJSONObject);
                                if (batIds != null) {
                                    batIds[i] = false;
                                }
                                continue;
                            }
                        }
                        isAppInstalled = com.qq.e.comm.plugin.apkmanager.check.ApkInstalledChecker.isInstalled(appContext, str);
                    }
                    int type = optJSONObject.optInt(StringDecoder2.decode(new byte[0], 197));
                    try {
                        boolean filtered;
                        // Same rule as resolveInstallAction: installed with type 1 is dropped with
                        // status 2, not installed with type 2 is dropped with status 1, and
                        // anything else is kept.
                        if (isAppInstalled && type == 1) {
                            adStatusRecorder.record(optJSONObject.optString(StringDecoder.decode(new byte[0], 10)), 2);
                            filtered = true;
                        } else if (isAppInstalled || type != 2) {
                            arrayList.add(optJSONObject);
                            filtered = false;
                        } else {
                            adStatusRecorder.record(optJSONObject.optString(StringDecoder.decode(new byte[0], 202)), 1);
                            filtered = true;
                        }
                        if (batIds != null) {
                            batIds[i] = filtered;
                        }
                        // Only dropped ads go on to reporting.
                        if (!filtered) {
                            continue;
                        }
                        InstallTimeReporter.reportAppInstall(appContext, str, adRequestInfo, adPosId);
                        ReportEvent reportEvent = new ReportEvent();
                        reportEvent.put(StringDecoder2.decode(new byte[0], 90), str);
                        reportEvent.put(StringDecoder.decode(new byte[0], 206), System.currentTimeMillis() + "");
                        // Records which of the two drop cases applied.
                        reportEvent.put(StringDecoder.decode(new byte[0], 157), isAppInstalled ? StringDecoder.decode(new byte[0], 243) : StringDecoder2.decode(new byte[0], 187));
                        reportEvent.put(StringDecoder.decode(new byte[0], 69), adPosId);
                        reportEvent.put(StringDecoder.decode(new byte[0], 142), RequestParamBuilder.build(adRequestInfo));
                        reportEvents.put(reportEvent);
                        ReportCallback reportCallback = new ReportCallback();
                        reportCallback.setPosId(adRequestInfo.getPosId());
                        reportCallback.setAdType(adRequestInfo.getAdType());
                        reportCallback.setAdId(optJSONObject.optString(StringDecoder.decode(new byte[0], 41)));
                        reportCallback.setAdJson(optJSONObject);
                        // The per-ad report carries the ad's type field. A second report, carrying
                        // the ad-type code, is sent only when the request has an ad type.
                        ReportDispatcher.report(100202, reportCallback, type, reportEvent);
                        if (adRequestInfo.getAdType() != null) {
                            ReportDispatcher.report(100212, reportCallback, adRequestInfo.getAdType().getCode(), reportEvent);
                        }
                    } catch (Exception e) {
                        // An exception in recording or reporting is only logged, so one ad's
                        // failure does not stop the filtering of the rest.
                        Logger2.logFormat(StringDecoder.decode(new byte[0], 64) + e.getMessage(), new Object[0]);
                    }
                } else {
                    arrayList.add(optJSONObject);
                    if (batIds != null) {
                        batIds[i] = false;
                    }
                }
            }
            int size = arrayList.size();
            // For splash requests, each kept ad after the first whose string field is empty gets
            // status 3, yet it stays in the returned list.
            if (adRequestInfo.getAdType() == AdType.SPLASH && size > 1) {
                for (int i = 1; i < size; i++) {
                    JSONObject json = (JSONObject) arrayList.get(i);
                    if (TextUtils.isEmpty(json.optString(StringDecoder2.decode(new byte[0], 0)))) {
                        adStatusRecorder.record(json.optString(StringDecoder.decode(new byte[0], 33)), 3);
                    }
                }
            }
            adStatusRecorder.flush();
        }
        // The summary report, holding all per-ad events, is sent only when a non-empty input lost
        // every ad and the request has an ad type.
        if (!(adArray == null || adArray.length() <= 0 || arrayList.size() != 0) && adRequestInfo.getAdType() != null) {
            ReportEvent reportEvent3 = new ReportEvent();
            reportEvent3.put(StringDecoder2.decode(new byte[0], 37), reportEvents);
            ReportDispatcher.reportInstant(100222, new ReportCallback().setPosId(adRequestInfo.getPosId()), adRequestInfo.getAdType().getCode(), reportEvent3);
        }
        Logger2.logFormat(StringDecoder2.decode(new byte[0], 236) + arrayList.size(), new Object[0]);
        return arrayList;
    }

    public static void sendDeepLinkEvent(JSONObject json, Context context) throws JSONException {
        // Stores one JSON field in preferences only when the JSON and context are present, a
        // separately checked field is non-empty, and a setting equals 1. Otherwise it does
        // nothing.
        if (json != null && !TextUtils.isEmpty(json.optString(StringDecoder.decode(new byte[0], 94))) && context != null && GDTADManager.getInstance().getSM().getInteger(StringDecoder.decode(new byte[0], 171), 0) == 1) {
            PreferenceUtil.putString2(StringDecoder.decode(new byte[0], 209), json.optString(StringDecoder2.decode(new byte[0], 74)));
        }
    }

    @Deprecated
    public static boolean isDownloadJson(JSONObject json) {
        // True when the JSON's int field equals 3; null gives false.
        return json == null ? false : isDownloadOnlyType(json.optInt(StringDecoder2.decode(new byte[0], 28)));
    }

    public static boolean isDeepLinkJson(JSONObject json) {
        // The deep-link format needs the int field to be exactly 1000; a missing field reads as 0
        // and fails.
        return json != null && json.optInt(StringDecoder.decode(new byte[0], 88)) == 1000;
    }

    public static boolean isSpecialFormat(JSONObject json) {
        // The special format needs the int field to be exactly 25.
        return json != null && json.optInt(StringDecoder.decode(new byte[0], 119)) == 25;
    }

    private static boolean isDeepLinkType(int type) {
        return type == 46;
    }

    @Deprecated
    public static boolean isInteractiveJson(JSONObject json) {
        // True when the JSON's int field equals 46; null gives false.
        return json == null ? false : isDeepLinkType(json.optInt(StringDecoder2.decode(new byte[0], 18)));
    }

    @Deprecated
    public static boolean isAnyActionJson(JSONObject json) {
        return isInteractiveJson(json) || isDownloadJson(json);
    }

    public static String getConfigValue(Context context) {
        // Returns null unless a context is given and the setting is 1. In that case it returns the
        // stored preference, or an empty string when nothing is stored.
        if (context == null || GDTADManager.getInstance().getSM().getInteger(StringDecoder2.decode(new byte[0], 65), 0) != 1) {
            return null;
        }
        return PreferenceUtil.getString2(StringDecoder.decode(new byte[0], 126), "");
    }

    public static boolean hasPermissionDeclared(Context context) {
        boolean z = false;
        if (context != null) {
            // The field is set to false before the lookup, so a missing package leaves false
            // cached. Once the field is non-null, the lookup never runs again.
            if (permissionGranted == null) {
                synchronized (AdAppUtil.class) {
                    if (permissionGranted == null) {
                        permissionGranted = Boolean.valueOf(false);
                        try {
                            // 4096 == PackageManager.GET_PERMISSIONS
                            String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096).requestedPermissions;
                            if (requestedPermissions != null) {
                                for (String str : requestedPermissions) {
                                    if (StringDecoder.decode(new byte[0], 110).equals(str)) {
                                        permissionGranted = Boolean.valueOf(true);
                                        break;
                                    }
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    }
                }
            }
            // A null context returns false without touching the cache.
            z = permissionGranted.booleanValue();
        }
        return z;
    }

    public static void reportTargetSdkWarning(Context context) {
        if (context != null) {
            int i = context.getApplicationInfo().targetSdkVersion;
            // Logs and reports code 1130005 only when the device is on API 30 or higher, the
            // target SDK is 30 or higher, and the permission is not declared. A null context does
            // nothing.
            if (Build.VERSION.SDK_INT < 30 || i < 30 || hasPermissionDeclared(context)) {
                return;
            }
            Logger2.logFormat(StringDecoder.decode(new byte[0], 146), new Object[0]);
            ReportDispatcher.reportCode(1130005, null);
        }
    }
}
