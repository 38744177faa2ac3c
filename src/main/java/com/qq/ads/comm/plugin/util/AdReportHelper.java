/*
 * Static helpers that turn ad lifecycle outcomes into numeric event ids and pass them to
 * ReportDispatcher, alone, with a code, or with a ReportEvent of parameters. Timing calls go to
 * ReportTimer instead. The interstitial methods pick an id from the AdType and report nothing for
 * any type other than the two unified interstitial kinds. Failure reports share buildErrorParams,
 * which packs an exception message and detail text into a ReportEvent. No state is held, so the
 * methods can be called in any order.
 */
package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.adtype.AdType;
import com.qq.e.comm.plugin.media.MediaResult;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.net.NetworkException;
import com.qq.e.comm.plugin.report.ReportCallback;
import com.qq.e.comm.plugin.report.ReportDispatcher;
import com.qq.e.comm.plugin.report.ReportEvent;

import org.json.JSONException;
import org.json.JSONObject;

import strings.crypto.runtime.decode.CipherUtil.StringDecoder;
import strings.crypto.runtime.decode.CipherUtil.StringDecoder2;

public class AdReportHelper {
    /**
     * Puts the exception message and the detail under two keys from the string decoder. Each is
     * skipped when null, so two nulls give an empty event, never null.
     */
    private static ReportEvent buildErrorParams(Exception exception, String detail) {
        ReportEvent reportEvent = new ReportEvent();
        if (exception != null) {
            reportEvent.put(StringDecoder.timer(new byte[]{}, 33), exception.getMessage());
        }
        if (detail != null) {
            reportEvent.put(StringDecoder2.dbHelper(new byte[]{}, 177), detail);
        }
        return reportEvent;
    }

    /**
     * Sends event 1401007 with the fixed code 1001. reportLoadError sends the same event with
     * 1002, so only the code tells the two apart.
     */
    public static void reportEvent1401007(ReportCallback reportCallback) {
        ReportDispatcher.reportWithCode(1401007, reportCallback, 1001);
    }

    @Deprecated
    public static void reportErrorCode(ReportCallback reportCallback, int code) {
        ReportDispatcher.reportWithCode(1030015, reportCallback, code);
    }

    public static void reportStartTime(ReportCallback reportCallback, long time) {
        ReportTimer.recordStartTime(reportCallback, time);
    }

    public static void reportTimeRange(ReportCallback reportCallback, long startTime, long endTime) {
        ReportTimer.recordTimeRange(reportCallback, startTime, endTime);
    }

    @Deprecated
    public static void reportInterstitialShown(AdType adType, ReportCallback reportCallback) {
        int eventId;
        // UNIFIED_INTERSTITIAL maps to 1031001 and UNIFIED_INTERSTITIAL_FULLSCREEN to 1030003. Any
        // other type, null included, returns without a report.
        if (adType == AdType.UNIFIED_INTERSTITIAL) {
            eventId = 1031001;
        } else if (adType != AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            return;
        } else {
            eventId = 1030003;
        }
        ReportDispatcher.report(eventId, reportCallback);
    }

    public static void reportInterstitialError(AdType adType, ReportCallback reportCallback, String detail, int code, Exception exception) {
        int eventId;
        // Fullscreen maps to 1030027 and plain unified to 1031006, and other types are dropped.
        // The code and the exception/detail parameters travel with the event.
        if (adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            eventId = 1030027;
        } else if (adType != AdType.UNIFIED_INTERSTITIAL) {
            return;
        } else {
            eventId = 1031006;
        }
        ReportDispatcher.reportWithCodeAndParams(eventId, reportCallback, code, buildErrorParams(exception, detail));
    }

    @Deprecated
    public static void reportInterstitialFailure(AdType adType, boolean flag, int code, ReportCallback reportCallback) {
        // The request status is sent before the type check, so event 1401001 goes out even when
        // the type then makes the method return early.
        reportRequestStatus(reportCallback, code);
        int eventId;
        if (adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            eventId = 1030024;
        } else if (adType != AdType.UNIFIED_INTERSTITIAL) {
            return;
        } else {
            // The flag chooses between 1031005 and 1031010 only for UNIFIED_INTERSTITIAL. The
            // fullscreen id ignores it.
            eventId = flag ? 1031005 : 1031010;
        }
        ReportDispatcher.reportWithCode(eventId, reportCallback, code);
    }

    @Deprecated
    public static void reportInterstitialState(AdType adType, boolean flag, ReportCallback reportCallback) {
        int eventId;
        if (adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            eventId = 1030004;
        } else if (adType != AdType.UNIFIED_INTERSTITIAL) {
            return;
        } else {
            // As in reportInterstitialFailure, the flag matters only for the plain unified type
            // (1031004 or 1031009).
            eventId = flag ? 1031004 : 1031009;
        }
        ReportDispatcher.report(eventId, reportCallback);
    }

    public static void reportInterstitialStateError(AdType adType, boolean success, ReportCallback reportCallback, int code, Exception exception) {
        int eventId;
        if (adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            // Here the success flag chooses the id for both types. For example, fullscreen with
            // success false gives 1030007.
            eventId = success ? 1030009 : 1030007;
        } else if (adType != AdType.UNIFIED_INTERSTITIAL) {
            return;
        } else {
            eventId = success ? 1031007 : 1031008;
        }
        // Error parameters are built only on failure. On success null is passed and the exception
        // argument is ignored.
        ReportDispatcher.reportWithCodeAndParams(eventId, reportCallback, code, !success ? buildErrorParams(exception, null) : null);
    }

    public static void reportAdExposure(BaseAdInfo baseAdInfo) {
        ReportDispatcher.report(1130103, ReportCallback.fromAdInfo(baseAdInfo));
    }

    public static void reportAdVideoProgress(BaseAdInfo baseAdInfo, int value, long begin, long end) {
        // The value and the begin and end times go under three decoded keys. Each put returns the
        // same event, which allows the chain.
        ReportDispatcher.reportWithExtras(1130105, ReportCallback.fromAdInfo(baseAdInfo), null, null, new ReportEvent().put(StringDecoder.timer(new byte[]{}, 90), Integer.valueOf(value)).put(StringDecoder2.dbHelper(new byte[]{}, 73), Long.valueOf(begin)).put(StringDecoder2.dbHelper(new byte[]{}, 28), Long.valueOf(end)));
    }

    public static void reportNetworkException(NetworkException exception, ReportCallback reportCallback) {
        // The exception is dereferenced at once, so it must be non-null.
        int code = exception.getErrorCode();
        // These three codes go out as 1030025 carrying just the code, with no parameters.
        if (code == 5018 || code == 5019 || code == 5013) {
            ReportDispatcher.reportWithCode(1030025, reportCallback, code);
            return;
        }
        ReportEvent reportEvent = null;
        // For 5001 the exception message is parsed as a JSON object and sent as the parameters of
        // 1030015 with code 0. If parsing fails, reportEvent stays null and the event is still
        // sent without parameters.
        if (code == 5001) {
            try {
                reportEvent = new ReportEvent(new JSONObject(exception.getMessage()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ReportDispatcher.reportWithCodeAndParams(1030015, reportCallback, 0, reportEvent);
            return;
        }
        // Every other code becomes 1030016 with the code and the exception message.
        ReportDispatcher.reportWithCodeAndParams(1030016, reportCallback, code, buildErrorParams(exception, (String) null));
    }

    public static void reportBooleanResultError(Boolean result, ReportCallback reportCallback, int code, Exception exception) {
        int eventId;
        // null gives 1030028 and true gives 1030010, both without a code. false gives 1030011 with
        // the code and the exception message. For example, Boolean.FALSE with code 7 sends 1030011
        // with code 7.
        if (result == null) {
            eventId = 1030028;
        } else if (result.booleanValue()) {
            eventId = 1030010;
        } else {
            ReportDispatcher.reportWithCodeAndParams(1030011, reportCallback, code, buildErrorParams(exception, null));
            return;
        }
        ReportDispatcher.report(eventId, reportCallback);
    }

    public static void reportVideoResult(Boolean result, ReportCallback reportCallback, MediaResult.Reason reason) {
        int eventId;
        ReportEvent reportEvent;
        // null gives 1031013 and true gives 1031002. false gives 1031003, carrying the reason's
        // toString text only when a reason is given.
        if (result == null) {
            eventId = 1031013;
            reportEvent = null;
        } else if (result.booleanValue()) {
            eventId = 1031002;
            reportEvent = null;
        } else {
            eventId = 1031003;
            if (reason != null) {
                reportEvent = new ReportEvent();
                reportEvent.put(StringDecoder.timer(new byte[]{}, 22), reason.toString());
            } else {
                reportEvent = null;
            }
        }
        ReportDispatcher.reportWithExtras(eventId, reportCallback, null, null, reportEvent);
    }

    public static void reportBoolState(boolean flag, ReportCallback reportCallback) {
        // true sends 1030023 and false sends 1030022.
        ReportDispatcher.report(flag ? 1030023 : 1030022, reportCallback);
    }

    public static void reportBoolStateWithParams(boolean flag, ReportCallback reportCallback, ReportEvent reportEvent) {
        // true sends 1030020 and false sends 1030017. The caller's event is passed through as it
        // is and may be null.
        ReportDispatcher.reportWithExtras(flag ? 1030020 : 1030017, reportCallback, null, null, reportEvent);
    }

    public static void reportLoadError(ReportCallback reportCallback) {
        ReportDispatcher.reportWithCode(1401007, reportCallback, 1002);
    }

    public static void reportRequestStatus(ReportCallback reportCallback, int status) {
        // The status goes in the fourth argument slot of reportWithExtras, not as the code used by
        // reportWithCode.
        ReportDispatcher.reportWithExtras(1401001, reportCallback, null, Integer.valueOf(status), null);
    }

    public static void reportLoadEnd(ReportCallback reportCallback, long time) {
        ReportTimer.recordLoadEnd(reportCallback, time);
    }

    public static void reportAdLoadFailed(BaseAdInfo baseAdInfo) {
        // The ad info is turned into a callback by ReportCallback.fromAdInfo and sent with code 1.
        ReportDispatcher.reportWithCode(1030033, ReportCallback.fromAdInfo(baseAdInfo), 1);
    }

    public static void reportAdClickArea(BaseAdInfo baseAdInfo, int value, long begin, long end) {
        // Same shape as reportAdVideoProgress but under a different event id and three other
        // decoded keys.
        ReportDispatcher.reportWithExtras(1130104, ReportCallback.fromAdInfo(baseAdInfo), null, null, new ReportEvent().put(StringDecoder2.dbHelper(new byte[]{}, 169), Integer.valueOf(value)).put(StringDecoder.timer(new byte[]{}, 220), Long.valueOf(begin)).put(StringDecoder.timer(new byte[]{}, 129), Long.valueOf(end)));
    }

    public static void reportAdClose(BaseAdInfo baseAdInfo) {
        ReportDispatcher.report(1030032, ReportCallback.fromAdInfo(baseAdInfo));
    }

    public static void reportAdInit(ReportCallback reportCallback) {
        ReportDispatcher.report(1401005, reportCallback);
    }

    public static void reportLoadStart(ReportCallback reportCallback, long time) {
        ReportTimer.recordLoadStart(reportCallback, time);
    }

    public static void reportEvent1030031(ReportCallback reportCallback) {
        ReportDispatcher.report(1030031, reportCallback);
    }

    public static void reportLoadCost(ReportCallback reportCallback, long time) {
        ReportTimer.recordLoadCost(reportCallback, time);
    }

    public static void reportEvent1401000(ReportCallback reportCallback) {
        ReportDispatcher.report(1401000, reportCallback);
    }

    public static void reportEvent1030001(ReportCallback reportCallback) {
        ReportDispatcher.report(1030001, reportCallback);
    }

    public static void reportEvent1031011(ReportCallback reportCallback) {
        ReportDispatcher.report(1031011, reportCallback);
    }

    public static void reportEvent1030002(ReportCallback reportCallback) {
        ReportDispatcher.report(1030002, reportCallback);
    }

    public static void reportEvent1401002(ReportCallback reportCallback) {
        ReportDispatcher.report(1401002, reportCallback);
    }

    public static void reportEvent1030013(ReportCallback reportCallback) {
        ReportDispatcher.report(1030013, reportCallback);
    }
}
