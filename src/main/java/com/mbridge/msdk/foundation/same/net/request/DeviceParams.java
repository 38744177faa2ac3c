/*
 * Fills a request's parameter set with device, app, locale, network, identifier and consent
 * values, and can strip groups of them out again. Most device values are added only when
 * AuthorityController reports the matching authority as granted, so what a request carries depends
 * on that controller's state at call time. addDeviceParams and addRequestDeviceParams are two
 * entry points that share the private helpers for user info, SIM state, identifiers and app data.
 * The fuller addDeviceParams also adds network, config and consent values. State kept in static
 * fields here and in SdkConstants lets earlier calls affect later ones.
 */
package com.mbridge.msdk.foundation.same.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.ServerConfig;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.controller.authoritycontroller.AuthorityController;
import com.mbridge.msdk.foundation.same.SdkConstants;
import com.mbridge.msdk.foundation.storage.kv.KeyValueCache;
import com.mbridge.msdk.foundation.tools.Base64Utils;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;
import com.mbridge.msdk.foundation.tools.LocaleUtils;
import com.mbridge.msdk.foundation.tools.Logger2;

import org.json.JSONObject;

import obfuscation.strings.runtime.decoder.impl.StringDecoder2;
import obfuscation.strings.runtime.decoder.impl.StringDecoder3;

/**
 * All members are static, so callers use the class directly and the two static string fields are
 * shared by every request built in the process.
 */
public final class DeviceParams {

    // Encoded user-info payload reused across requests
    private static String cachedEncodedParams = "";

    private static String lastRawParams = "";

public static void addSdkVersion(RequestParams requestParams){
        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 221), SdkConstants.sdkVersion);
    }

/**
 * Appends values in a fixed order. It has two authority-gated blocks, then network, config and a
 * fixed value, then the shared helpers, the consent value and finally app data.
 */
public static void addDeviceParams(RequestParams requestParams,Context context){
        // OS version, orientation, model, brand, channel, app version name and code, the extra
        // device info and the COPPA value are all added only when this authority is granted.
        if (AuthorityController.getInstance().isAuthorized(StringDecoder3.decode(new byte[]{}, 116))) {
            requestParams.addParam(StringDecoder2.decode(new byte[]{}, 34), DeviceUtils2.getOsVersionInt() + "");
            requestParams.addParam(StringDecoder2.decode(new byte[]{}, 86), DeviceUtils2.getScreenOrientation(context) + "");
            requestParams.addParam(StringDecoder2.decode(new byte[]{}, 95), DeviceUtils2.getDeviceModel() + "");
            requestParams.addParam(StringDecoder3.decode(new byte[]{}, 176), DeviceUtils2.getDeviceBrand() + "");
            requestParams.addParam(StringDecoder3.decode(new byte[]{}, 106), DeviceUtils2.formatChannelId(SdkEnvironment.getInstance().resolveChannelId()) + "");
            requestParams.addParam(StringDecoder3.decode(new byte[]{}, 171), DeviceUtils2.getAppVersionName(SdkEnvironment.getInstance().getAppContext()));
            requestParams.addParam(StringDecoder2.decode(new byte[]{}, 88), DeviceUtils2.getAppVersionCode(SdkEnvironment.getInstance().getAppContext()));
            String str = DeviceUtils2.getDeviceExtraInfo();
            if (!TextUtils.isEmpty(str)) {
                requestParams.addParam(StringDecoder2.decode(new byte[]{}, 155), str);
            }
            AuthorityController.getInstance();
            // The cached flag defaults to 0 when absent, and only a stored value of 1 adds the
            // fixed value.
            if (KeyValueCache.getInstance().getInt(StringDecoder3.decode(new byte[]{}, 174), 0) == 1) {
                requestParams.addParam(StringDecoder2.decode(new byte[]{}, 14), StringDecoder3.decode(new byte[]{}, 190));
            }
            requestParams.addParam(RequestParams.coppaFlag, AuthorityController.getInstance().getCoppaValue() + "");
        }
        // Language, country and device id sit behind a separate authority check from the device
        // block above, so either group can be present without the other.
        if (AuthorityController.getInstance().isAuthorized(StringDecoder3.decode(new byte[]{}, 137))) {
            requestParams.addParam(RequestParams.language, LocaleUtils.getLanguage() + "");
            requestParams.addParam(RequestParams.country, LocaleUtils.getCountry() + "");
            requestParams.addParam(RequestParams.deviceId, DeviceUtils2.getDeviceId());
        }
        // Network information is added regardless of any authority check.
        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 167), DeviceUtils2.formatNetworkInfo(DeviceUtils2.getNetworkInfo(context), context));
        // The config JSON is added as its string form only when the environment holds one; with no
        // config, no key is added.
        if (SdkEnvironment.getInstance().getConfigJson() != null) {
            requestParams.addParam(StringDecoder2.decode(new byte[]{}, 238), SdkEnvironment.getInstance().getConfigJson().toString());
        }
        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 222));
        // Passing true lets addUserInfo also add the server config's custom parameter, which
        // addRequestDeviceParams leaves out.
        addUserInfo(requestParams, true);
        addSimState(requestParams);
        addIdentifiers(requestParams);
        // The config for the resolved app id is preferred, and the default config is used when
        // none is stored for that id.
        ServerConfig serverConfig = ConfigManager.getInstance().getConfig(SdkEnvironment.getInstance().resolveAppId());
        if (serverConfig == null) {
            serverConfig = ConfigManager.getInstance().getDefaultConfig();
        }
        // Mode 1 sends the consent status under one key. Otherwise the enabled flag decides
        // whether it goes under a different key, and with neither no consent value is added.
        if (serverConfig.getPrivacyParamMode() == 1) {
            requestParams.addParam(StringDecoder3.decode(new byte[]{}, 42), AuthorityController.getInstance().getConsentStatus() + "");
        } else if (serverConfig.isPrivacyParamEnabled()) {
            requestParams.addParam(StringDecoder3.decode(new byte[]{}, 201), AuthorityController.getInstance().getConsentStatus() + "");
        }
        addAppData(requestParams);
    }

    /**
     * Does nothing when no server config exists for the resolved app id, so neither the custom
     * parameter nor the encoded JSON is added in that case.
     */
    private static void addUserInfo(RequestParams requestParams,boolean withCustomParam){
        ServerConfig serverConfig = ConfigManager.getInstance().getConfig(SdkEnvironment.getInstance().resolveAppId());
        if (serverConfig != null) {
            if (!TextUtils.isEmpty(serverConfig.getCustomParam()) && withCustomParam) {
                requestParams.addParam(StringDecoder2.decode(new byte[]{}, 175), serverConfig.getCustomParam());
            }
            // Collects the time zone offset, the time zone and the optional unique id into one
            // JSON object, which is sent Base64-encoded as a single parameter.
            JSONObject jsonObject = new JSONObject();
            try {
                if (AuthorityController.getInstance().isAuthorized(StringDecoder2.decode(new byte[]{}, 182))) {
                    jsonObject.put(StringDecoder2.decode(new byte[]{}, 225), DeviceUtils2.getTimeZoneOffset() + "");
                    jsonObject.put(StringDecoder2.decode(new byte[]{}, 67), DeviceUtils2.getTimeZone());
                }
                // The unique id is included only when all three hold: the config's switch is 1,
                // the id is non-empty, and the authority is granted.
                if (serverConfig.getUniqueIdSwitch() == 1 && !TextUtils.isEmpty(com.mbridge.msdk.foundation.tools.DeviceUtils.getDeviceUniqueId()) && AuthorityController.getInstance().isAuthorized(StringDecoder3.decode(new byte[]{}, 203))) {
                    jsonObject.put(StringDecoder2.decode(new byte[]{}, 187), com.mbridge.msdk.foundation.tools.DeviceUtils.getDeviceUniqueId());
                }
                if (!TextUtils.isEmpty(jsonObject.toString())) {
                    if (!jsonObject.equals(lastRawParams)) {
                        // The Base64 text is stored in the shared static field, so the latest
                        // encoded payload stays there after the call returns.
                        cachedEncodedParams = Base64Utils.encode(jsonObject.toString());
                    }
                    // Only a non-empty encoded value is added to the request.
                    if (!TextUtils.isEmpty(cachedEncodedParams)) {
                        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 168), cachedEncodedParams);
                    }
                }
            } catch (Exception e) {
                // Any exception while building or encoding is logged by message, and the payload
                // is not added for that call.
                Logger2.d(StringDecoder3.decode(new byte[]{}, 186), e.getMessage());
            }
        }
    }

public static void addAppKey(RequestParams requestParams){
        requestParams.addParam(StringDecoder3.decode(new byte[]{}, 233), SdkConstants.appKey);
    }

/**
 * A network type of 0 adds nothing. Any other type is added as its decimal string.
 */
public static void addNetworkType(RequestParams requestParams){
        if (DeviceUtils2.getNetworkType() == 0) {
            return;
        }
        requestParams.addParam(StringDecoder2.decode(new byte[]{}, 39), DeviceUtils2.getNetworkType() + "");
    }

/**
 * A lighter version of addDeviceParams. It uses the application context for orientation and has no
 * COPPA, language, country, network, config or consent values.
 */
public static void addRequestDeviceParams(RequestParams requestParams){
        if (AuthorityController.getInstance().isAuthorized(StringDecoder3.decode(new byte[]{}, 38))) {
            requestParams.addParam(StringDecoder2.decode(new byte[]{}, 2), DeviceUtils2.getOsVersionInt() + "");
            requestParams.addParam(StringDecoder2.decode(new byte[]{}, 184), DeviceUtils2.getScreenOrientation(SdkEnvironment.getInstance().getAppContext()) + "");
            requestParams.addParam(StringDecoder3.decode(new byte[]{}, 88), DeviceUtils2.getDeviceModel() + "");
            requestParams.addParam(StringDecoder2.decode(new byte[]{}, 43), DeviceUtils2.getDeviceBrand() + "");
            requestParams.addParam(StringDecoder3.decode(new byte[]{}, 208), DeviceUtils2.formatChannelId(SdkEnvironment.getInstance().resolveChannelId()) + "");
            requestParams.addParam(StringDecoder3.decode(new byte[]{}, 231), DeviceUtils2.getAppVersionName(SdkEnvironment.getInstance().getAppContext()));
            requestParams.addParam(StringDecoder2.decode(new byte[]{}, 127), DeviceUtils2.getAppVersionCode(SdkEnvironment.getInstance().getAppContext()));
            String str = DeviceUtils2.getDeviceExtraInfo();
            if (!TextUtils.isEmpty(str)) {
                requestParams.addParam(StringDecoder3.decode(new byte[]{}, 180), str);
            }
        }
        // Device id has its own authority check here, apart from the device block above.
        if (AuthorityController.getInstance().isAuthorized(StringDecoder3.decode(new byte[]{}, 23))) {
            requestParams.addParam(RequestParams.deviceId, DeviceUtils2.getDeviceId());
        }
        // Passing false keeps the server config's custom parameter out of this request.
        addUserInfo(requestParams, false);
        addSimState(requestParams);
        addIdentifiers(requestParams);
        addAppData(requestParams);
    }

    // Drops every parameter whose authority has not been granted
public static void removeSensitiveParams(RequestParams requestParams){
        // A null requestParams is ignored. Each of the three groups is checked and removed on its
        // own, so a request can lose one group and keep the others.
        if (requestParams != null) {
            if (!AuthorityController.getInstance().isAuthorized(StringDecoder2.decode(new byte[]{}, 32))) {
                requestParams.removeParam(StringDecoder2.decode(new byte[]{}, 23));
                requestParams.removeParam(StringDecoder3.decode(new byte[]{}, 66));
                requestParams.removeParam(StringDecoder3.decode(new byte[]{}, 223));
                requestParams.removeParam(StringDecoder3.decode(new byte[]{}, 242));
                requestParams.removeParam(StringDecoder3.decode(new byte[]{}, 113));
                requestParams.removeParam(StringDecoder3.decode(new byte[]{}, 116));
                requestParams.removeParam(StringDecoder2.decode(new byte[]{}, 60));
                requestParams.removeParam(StringDecoder2.decode(new byte[]{}, 170));
                requestParams.removeParam(StringDecoder3.decode(new byte[]{}, 64));
                requestParams.removeParam(StringDecoder2.decode(new byte[]{}, 118));
                requestParams.removeParam(StringDecoder2.decode(new byte[]{}, 211));
            }
            // This group includes the language and country keys that addDeviceParams adds under
            // its locale authority check.
            if (!AuthorityController.getInstance().isAuthorized(StringDecoder2.decode(new byte[]{}, 29))) {
                requestParams.removeParam(RequestParams.language);
                requestParams.removeParam(RequestParams.country);
                requestParams.removeParam(StringDecoder2.decode(new byte[]{}, 94));
                requestParams.removeParam(StringDecoder3.decode(new byte[]{}, 105));
                requestParams.removeParam(StringDecoder3.decode(new byte[]{}, 80));
            }
            if (!AuthorityController.getInstance().isAuthorized(StringDecoder2.decode(new byte[]{}, 126))) {
                requestParams.removeParam(StringDecoder2.decode(new byte[]{}, 239));
                requestParams.removeParam(StringDecoder2.decode(new byte[]{}, 217));
                requestParams.removeParam(StringDecoder3.decode(new byte[]{}, 95));
            }
        }
    }

    /**
     * Each identifier is read from the key-value cache only while its SdkConstants field is empty.
     * The loaded value is kept there, so later calls skip the cache.
     */
    private static void addIdentifiers(RequestParams requestParams){
        try {
            // A cached string that is itself empty leaves the field empty, and the identifier is
            // simply not added.
            if (TextUtils.isEmpty(SdkConstants.primaryIdentifier)) {
                SdkConstants.primaryIdentifier = KeyValueCache.getInstance().getString(StringDecoder2.decode(new byte[]{}, 241));
            }
            if (!TextUtils.isEmpty(SdkConstants.primaryIdentifier)) {
                requestParams.addParam(StringDecoder3.decode(new byte[]{}, 116), SdkConstants.primaryIdentifier);
            }
            if (TextUtils.isEmpty(SdkConstants.secondaryIdentifier)) {
                SdkConstants.secondaryIdentifier = KeyValueCache.getInstance().getString(StringDecoder2.decode(new byte[]{}, 179));
            }
            if (!TextUtils.isEmpty(SdkConstants.secondaryIdentifier)) {
                requestParams.addParam(StringDecoder2.decode(new byte[]{}, 152), SdkConstants.secondaryIdentifier);
            }
        } catch (Exception e) {
            Logger2.d(StringDecoder2.decode(new byte[]{}, 254), e.getMessage());
        }
    }

    private static void addSimState(RequestParams requestParams){
        int simState = DeviceUtils2.getSimState();
        // A SIM state of -1 is treated as no value and leaves the parameter out.
        if (simState != -1) {
            requestParams.addParam(StringDecoder3.decode(new byte[]{}, 203), simState + "");
        }
    }

    /**
     * App data is added only when non-empty, and the two entry points call this last.
     */
    private static void addAppData(RequestParams requestParams){
        String appData = com.mbridge.msdk.foundation.tools.DeviceUtils.getAppData();
        if (!TextUtils.isEmpty(appData)) {
            requestParams.addParam(StringDecoder3.decode(new byte[]{}, 64), appData);
        }
    }
}
