/*
 * Handles bridge calls from web content that either upload a batch of log entries or store one
 * record locally, then answers the caller through the WindVane bridge with a Base64-encoded JSON
 * status. handleRequest validates the argument array and picks a branch by comparing methodName,
 * ignoring case, with two decoded names. It ends by calling sendResult with successCode, or with
 * failureCode when validation fails or something throws. The upload branch posts a joined string
 * to the analytics host and, on a matching success reply, clears the local record database that
 * the store branch inserts into. One shared instance is reached through getInstance.
 */
package com.mbridge.msdk.mbsignalcommon.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.db.DatabaseManager;
import com.mbridge.msdk.foundation.entity.RecordFormatter;
import com.mbridge.msdk.foundation.same.net.BaseListener;
import com.mbridge.msdk.foundation.same.net.cache.HostConfig;
import com.mbridge.msdk.foundation.same.net.request.BaseRequest;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.report.ReportRequestBuilder;
import com.mbridge.msdk.foundation.same.report.callback.ReportRequest;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.shield.strings.codec.core.StringDecoder;
import ads.shield.strings.codec.core.StringDecoder2;

public class SignalReporter {
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 86);
    /**
     * Compared, ignoring case, against the upload response in onSuccess; a match makes the
     * listener call deleteAll on the record database.
     */
    private String emptyText = StringDecoder2.decode(new byte[]{}, 221);
    /**
     * successCode and failureCode are written as the status value of every reply; both are public
     * and mutable, so changing either changes what all later replies report.
     */
    public int successCode = 0;
    public int failureCode = 1;

    public static SignalReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * message is passed through unchanged to sendResult as the bridge callback target; the method
     * always tries to send exactly one reply.
     */
    public final void handleRequest(Object message, String methodName, JSONArray jsonArray, int requestType) {
        try {
            // A null or empty array gets a failure reply and returns before either branch runs, so
            // the branches below never see zero entries.
            if (jsonArray == null) {
                this.sendResult(this.failureCode, StringDecoder2.decode(new byte[]{}, 127), message);
                return;
            }

            int paramsCount = jsonArray.length();
            if (paramsCount == 0) {
                this.sendResult(this.failureCode, StringDecoder2.decode(new byte[]{}, 36), message);
                return;
            }

            if (StringDecoder2.decode(new byte[]{}, 215).equalsIgnoreCase(methodName)) {
                StringBuffer logStringBuilder = new StringBuffer();
                int j = 0;

                // Every entry but the last is followed by a separator
                JSONObject paramObj;
                // i is fixed at paramsCount - 1 while j counts up, so indexes 0 to count-2 are
                // visited. With 3 entries, indexes 0 and 1 are appended, each with a trailing
                // separator, and index 2 is handled below without one. An entry that is not a JSON
                // object contributes nothing.
                for(int i = paramsCount - 1; j < i; ++j) {
                    paramObj = jsonArray.optJSONObject(j);
                    if (paramObj != null) {
                        logStringBuilder.append(paramObj.optString(StringDecoder.decode(new byte[]{}, 253)));
                        logStringBuilder.append(StringDecoder2.decode(new byte[]{}, 22));
                        // opt returns the raw value, and StringBuffer.append(Object) writes the
                        // text null when the key is absent.
                        logStringBuilder.append(paramObj.opt(StringDecoder.decode(new byte[]{}, 163)));
                        logStringBuilder.append(StringDecoder.decode(new byte[]{}, 54));
                    }
                }

                // The last entry is appended apart so the joined string has no trailing separator;
                // with a single entry the loop above is skipped and only this runs.
                paramObj = jsonArray.optJSONObject(paramsCount - 1);
                if (paramObj != null) {
                    logStringBuilder.append(paramObj.optString(StringDecoder.decode(new byte[]{}, 181)));
                    logStringBuilder.append(StringDecoder2.decode(new byte[]{}, 208));
                    logStringBuilder.append(paramObj.opt(StringDecoder2.decode(new byte[]{}, 77)));
                }

                String logString = logStringBuilder.toString();
                Context appContext = SdkEnvironment.getInstance().getAppContext();
                // The upload is skipped when there is no app context or the joined string is
                // empty, for example when no entry is an object; the reply is still a success.
                if (appContext != null && !TextUtils.isEmpty(logString)) {
                    try {
                        BaseRequest request = new ReportRequest(appContext);
                        RequestParams params = ReportRequestBuilder.build(logString, appContext);
                        // The reply sent after this branch reports success whichever listener
                        // method runs, so upload failures reach only the log.
                        request.post(0, HostConfig.getInstance().analyticsHost, params, new BaseListener() {
                            public final void onFailed(String errorMsg) {
                                Logger2.e(TAG, errorMsg);
                            }

                            public final void onSuccess(Object result) {
                                // String.valueOf turns a null result into the text null, so this
                                // comparison cannot throw on a null response.
                                if (SignalReporter.this.emptyText.equalsIgnoreCase(String.valueOf(result))) {
                                    DatabaseManager.getInstance(DatabaseHelper.getInstance(SdkEnvironment.getInstance().getAppContext())).deleteAll();
                                }

                            }
                        });
                    } catch (Exception e) {
                        // Errors from building or posting the request are only logged, and control
                        // falls through to the success reply.
                        Logger2.d(TAG, e.getMessage());
                    }
                }
            } else if (StringDecoder2.decode(new byte[]{}, 42).equalsIgnoreCase(methodName)) {
                // Reads up to 11 positional entries, each expected at a fixed index with its own
                // key; any index beyond the array keeps its default of -1 or an empty string.
                // getString and getInt throw JSONException when a key is missing or cannot be
                // converted, which skips the insert and reaches the outer catch, so a failure
                // reply is sent.
                JSONObject paramObj;
                String typeName = "";
                String dataName = "";
                int val1 = -1;
                int val2 = -1;
                int val3 = -1;
                int val4 = -1;
                String param1 = "";
                int action = -1;
                String subEvent = "";
                int resultCode = -1;
                String content = "";
                // Always true here, because an empty array was rejected at the top.
                if (paramsCount > 0) {
                    paramObj = jsonArray.optJSONObject(0);
                    if (paramObj != null) {
                        typeName = paramObj.getString(StringDecoder2.decode(new byte[]{}, 163));
                    }
                }

                if (paramsCount > 1) {
                    paramObj = jsonArray.optJSONObject(1);
                    if (paramObj != null) {
                        // With 3 object entries, only typeName, val1 and val2 are filled; val3,
                        // val4, action and resultCode stay -1 and the remaining strings stay
                        // empty.
                        val1 = paramObj.getInt(StringDecoder2.decode(new byte[]{}, 206));
                    }
                }

                if (paramsCount > 2) {
                    paramObj = jsonArray.optJSONObject(2);
                    if (paramObj != null) {
                        val2 = paramObj.getInt(StringDecoder.decode(new byte[]{}, 141));
                    }
                }

                if (paramsCount > 3) {
                    paramObj = jsonArray.optJSONObject(3);
                    if (paramObj != null) {
                        val3 = paramObj.getInt(StringDecoder.decode(new byte[]{}, 50));
                    }
                }

                if (paramsCount > 4) {
                    paramObj = jsonArray.optJSONObject(4);
                    if (paramObj != null) {
                        val4 = paramObj.getInt(StringDecoder2.decode(new byte[]{}, 231));
                    }
                }

                if (paramsCount > 5) {
                    paramObj = jsonArray.optJSONObject(5);
                    if (paramObj != null) {
                        dataName = paramObj.getString(StringDecoder.decode(new byte[]{}, 247));
                    }
                }

                if (paramsCount > 6) {
                    paramObj = jsonArray.optJSONObject(6);
                    if (paramObj != null) {
                        param1 = paramObj.getString(StringDecoder2.decode(new byte[]{}, 246));
                    }
                }

                if (paramsCount > 7) {
                    paramObj = jsonArray.optJSONObject(7);
                    if (paramObj != null) {
                        action = paramObj.getInt(StringDecoder.decode(new byte[]{}, 128));
                    }
                }

                if (paramsCount > 8) {
                    paramObj = jsonArray.optJSONObject(8);
                    if (paramObj != null) {
                        subEvent = paramObj.getString(StringDecoder2.decode(new byte[]{}, 148));
                    }
                }

                if (paramsCount > 9) {
                    paramObj = jsonArray.optJSONObject(9);
                    if (paramObj != null) {
                        resultCode = paramObj.getInt(StringDecoder.decode(new byte[]{}, 190));
                    }
                }

                if (paramsCount > 10) {
                    paramObj = jsonArray.optJSONObject(10);
                    if (paramObj != null) {
                        content = paramObj.getString(StringDecoder2.decode(new byte[]{}, 34));
                    }
                }

                try {
                    Context context = SdkEnvironment.getInstance().getAppContext();
                    if (context != null) {
                        // The constructor takes dataName, read from index 5, after val4; keep this
                        // argument order if the read order changes.
                        RecordFormatter recordString = new RecordFormatter(typeName, val1, val2, val3, val4, dataName, param1, action, subEvent, resultCode, content);
                        DatabaseManager databaseManager = DatabaseManager.getInstance(DatabaseHelper.getInstance(context));
                        databaseManager.insert(recordString);
                    }
                } catch (Throwable e) {
                    Logger2.e(TAG, e.getMessage());
                }
            }

            this.sendResult(this.successCode, StringDecoder.decode(new byte[]{}, 188), message);
        } catch (Throwable e) {
            Logger2.e(TAG, e.getMessage());
            // The failure text is a decoded prefix followed by the exception message, which is
            // appended as the text null when the message is null.
            this.sendResult(this.failureCode, new StringBuilder(StringDecoder.decode(new byte[]{}, 236)).append(e.getMessage()).toString(), message);
        }

    }

    /**
     * Builds a two-key JSON object holding err and errMsg, encodes its bytes with Base64 flag 2
     * (NO_WRAP, so no line breaks), and sends the result to callback through the bridge. Any error
     * is logged and no reply is sent.
     */
    private void sendResult(int err, String errMsg, Object callback) {
        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put(StringDecoder.decode(new byte[]{}, 82), err);
            resultJson.put(StringDecoder.decode(new byte[]{}, 89), errMsg);
            String result = Base64.encodeToString(resultJson.toString().getBytes(), 2);
            WindVaneBridge.getInstance().send(callback, result);
        } catch (JSONException e) {
            Logger2.e(TAG, e.getMessage());
        } catch (Throwable e) {
            Logger2.e(TAG, e.getMessage());
        }

    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The holder class is initialised on first use, so every getInstance call returns the same
     * instance, and class initialisation creates it only once even under concurrent access.
     */
    public static final class InstanceHolder {
        private static SignalReporter INSTANCE = new SignalReporter();

        public static SignalReporter getInstance() {
            return INSTANCE;
        }
    }
}
