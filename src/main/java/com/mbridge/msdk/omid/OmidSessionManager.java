/*
 * Builds Open Measurement (OMID) ad sessions for web-view and native ads, and manages the two
 * JavaScript payloads they rely on. The service and H5 scripts are kept in shared static fields on
 * MBridgeConstans. requestServiceScript and requestH5Script download them and persist them to
 * files in the OMID cache directory. createWebSession, createNativeSession and injectH5Content
 * first fill an empty field from a cached file, so they still work before a download finishes.
 * Each failure path logs and sends a report through CrashReporter instead of throwing, so callers
 * get null, an empty list or unchanged HTML.
 */
package com.mbridge.msdk.omid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.iab.omid.library.mmadbridge.Omid;
import com.iab.omid.library.mmadbridge.adsession.AdSession;
import com.iab.omid.library.mmadbridge.adsession.AdSessionConfiguration;
import com.iab.omid.library.mmadbridge.adsession.AdSessionContext;
import com.iab.omid.library.mmadbridge.adsession.CreativeType;
import com.iab.omid.library.mmadbridge.adsession.ImpressionType;
import com.iab.omid.library.mmadbridge.adsession.Owner;
import com.iab.omid.library.mmadbridge.adsession.Partner;
import com.iab.omid.library.mmadbridge.adsession.VerificationScriptResource;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.DomainNameUtils;
import com.mbridge.msdk.foundation.same.layout.DirType;
import com.mbridge.msdk.foundation.same.layout.CacheManager;
import com.mbridge.msdk.foundation.same.net.callback.StringCallback;
import com.mbridge.msdk.foundation.same.report.CrashReporter;
import com.mbridge.msdk.foundation.tools.CacheUtil;
import com.mbridge.msdk.foundation.tools.Logger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.guard.strings.decode.decode.StringDecoder;
import ads.guard.strings.decode.decode.StringDecoder2;

public final class OmidSessionManager {
    /**
     * Substituted into ad HTML by injectH5Content, next to the H5 script content.
     */
    public static final String verificationUrl = DomainNameUtils.VERIFICATION_URL;

    /* 创建Omid Web页面广告监测会话  */
    public static AdSession createWebSession(Context context, WebView webView, String parameter, CampaignEx campaignEx) {
        // Dereferences campaignEx without a null check, so a null campaign throws. Returns null
        // whenever no session can be built.
        AdSession adSession = null;
        // Lazy fallback: if no download has set the shared field yet, use the last copy cached on
        // disk (empty string if none).
        if(TextUtils.isEmpty(MBridgeConstans.OMID_JS_SERVICE_CONTENT)){
            MBridgeConstans.OMID_JS_SERVICE_CONTENT = readServiceScript();
        }
        if(TextUtils.isEmpty(MBridgeConstans.OMID_JS_H5_CONTENT)){
            MBridgeConstans.OMID_JS_H5_CONTENT = readH5Script();
        }

        // Only the service script and the campaign's OMID string gate the session; the H5 content
        // loaded just above is not checked here.
        if(!TextUtils.isEmpty(MBridgeConstans.OMID_JS_SERVICE_CONTENT) && !TextUtils.isEmpty(campaignEx.getOmid())) {
            CreativeType creativeType = CreativeType.DEFINED_BY_JAVASCRIPT;
            activateOmid(context);
            // creativeType is fixed to DEFINED_BY_JAVASCRIPT just above, so the conditional always
            // picks Owner.NONE as the media-event owner.
            AdSessionConfiguration sessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                    creativeType,
                    ImpressionType.BEGIN_TO_RENDER,
                    Owner.JAVASCRIPT,
                    (creativeType == CreativeType.HTML_DISPLAY || creativeType == CreativeType.DEFINED_BY_JAVASCRIPT) ? Owner.NONE : Owner.NATIVE,
                    false
            );
            // 设置广告合作方及版本，当前Omid版本
            Partner partner = Partner.createPartner(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 59));
            //Context Information
            AdSessionContext adSessionContext = AdSessionContext.createHtmlAdSessionContext(
                    partner,
                    webView,
                    null,
                    null
            );
            // The session wraps the same WebView passed to the HTML context, and that WebView is
            // also registered as the ad view, so measurement tracks it.
            adSession = AdSession.createAdSession(sessionConfiguration, adSessionContext);
            adSession.registerAdView(webView);
        }else{
            // Logs which precondition failed as two booleans, for example "true" for an empty OMID
            // string, then reports the failure against the campaign's request and unit ids.
            Logger.log(StringDecoder.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 63)+TextUtils.isEmpty(campaignEx.getOmid())+StringDecoder.decode(new byte[]{}, 225)+ TextUtils.isEmpty(MBridgeConstans.OMID_JS_SERVICE_CONTENT));
            CrashReporter crashReporter = new CrashReporter(context);
            crashReporter.report(campaignEx.getRequestId(), campaignEx.getRequestIdNotice(), campaignEx.getId(),
                    campaignEx.getCampaignUnitId(), StringDecoder2.decode(new byte[]{}, 148));
        }
        return adSession;
    }


    /**
     * parameter must be a JSON array of verification-script entries (see
     * parseVerificationScripts). isAdmob only changes the media-event owner. Returns null on any
     * precondition failure or exception.
     */
    public static AdSession createNativeSession(Context context, boolean isAdmob, String parameter, String requestId, String unitId, String campaignId, String requestIdNotice, String appId) {
        AdSession adSession = null;

        // Same disk fallback as createWebSession; the H5 script is not needed for native sessions,
        // so it is not loaded.
        if(TextUtils.isEmpty(MBridgeConstans.OMID_JS_SERVICE_CONTENT)){
            MBridgeConstans.OMID_JS_SERVICE_CONTENT = readServiceScript();
        }
        if(!TextUtils.isEmpty(MBridgeConstans.OMID_JS_SERVICE_CONTENT) && !TextUtils.isEmpty(parameter)) {
            // IllegalArgumentException is caught before the general Exception so it gets its own
            // log tag and report text. Either way the session stays null.
            try{
                activateOmid(context);
                //Customer Information
                Partner partner = Partner.createPartner(StringDecoder2.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 72));
                // Native creatives fire the impression on load, with impressions owned natively;
                // media events are owned natively unless isAdmob is true, which gives Owner.NONE.
                AdSessionConfiguration sessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                        CreativeType.NATIVE_DISPLAY,
                        ImpressionType.LOADED,
                        Owner.NATIVE,
                        isAdmob ? Owner.NONE : Owner.NATIVE,
                        false
                );

                // May return a shorter list, or an empty one, if an entry fails to parse. The
                // session is still created with whatever scripts were parsed.
                List<VerificationScriptResource> verificationScriptResources = parseVerificationScripts(parameter, context, requestId, unitId, campaignId, appId);

                //Context Information
                AdSessionContext adSessionContext = AdSessionContext.createNativeAdSessionContext(
                        partner,
                        MBridgeConstans.OMID_JS_SERVICE_CONTENT,
                        verificationScriptResources,
                        requestIdNotice,
                        requestId
                );
                // Unlike the web session, no ad view is registered here, so the caller must
                // register one on the returned session.
                adSession = AdSession.createAdSession(sessionConfiguration, adSessionContext);
                Logger.log(StringDecoder2.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 150));
            }catch (IllegalArgumentException e) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 84), e.getMessage());
                new CrashReporter(context).report(requestId, appId, unitId, campaignId,
                        StringDecoder.decode(new byte[]{}, 224) + e.getMessage());
            } catch (Exception e) {
                Logger.logError(StringDecoder2.decode(new byte[]{}, 124), e.getMessage());
                new CrashReporter(context).report(requestId, appId, unitId, campaignId,
                        StringDecoder.decode(new byte[]{}, 47) + e.getMessage());
            }
        }else{
            // Reports only the two emptiness flags; no exception is involved on this path.
            Logger.log(StringDecoder2.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 23)+TextUtils.isEmpty(parameter)+StringDecoder2.decode(new byte[]{}, 54)+ TextUtils.isEmpty(MBridgeConstans.OMID_JS_SERVICE_CONTENT));
            CrashReporter crashReporter = new CrashReporter(context);
            crashReporter.report(requestId, appId, unitId, campaignId, StringDecoder.decode(new byte[]{}, 255));
        }
        // Null unless createAdSession completed without throwing.
        return adSession;
    }

    /**
     * Returns "" if the cache directory or file read throws. There is no existence check here, so
     * a missing file surfaces through that catch.
     */
    private static String readServiceScript(){
        String result = "";
        try{
            String path2 = CacheManager.getDirPath(DirType.OMID);
            File file = new File(path2, StringDecoder2.decode(new byte[]{}, 60));
            result = CacheUtil.readFile(file);
        }catch (Exception e){
            Logger.log(StringDecoder2.decode(new byte[]{}, 253), e.getMessage());
        }
        return result;
    }

    /**
     * Each array element is an object with a vendor key, a script URL and a parameters string, all
     * read with "" as default. Parsing stops at the first exception and returns the entries added
     * before it, so one bad element drops itself and every later element.
     */
    private static List<VerificationScriptResource> parseVerificationScripts(String idsArr, Context context, String requestId, String unitId, String campainId, String appId) {
        List<VerificationScriptResource> verificationScriptResources = new ArrayList<>();
        try {
            // Invalid JSON throws JSONException here and yields an empty list.
            JSONArray jsonArray = new JSONArray(idsArr);
            if(idsArr != null){
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject object = jsonArray.optJSONObject(i);
                    String vendorKey = object.optString(StringDecoder2.decode(new byte[]{}, 89), "");
                    // A missing URL key yields new URL(""), which throws MalformedURLException (no
                    // protocol) and ends the loop.
                    URL resourceUrl = new URL(object.optString(StringDecoder.decode(new byte[]{}, 225), ""));
                    String parameters = object.optString(StringDecoder.decode(new byte[]{}, 138), "");
                    VerificationScriptResource verificationScriptResource;
                    // Without parameters, the vendor key is ignored: both inner branches build the
                    // same parameterless resource from the URL alone.
                    if(TextUtils.isEmpty(parameters)){
                        if(TextUtils.isEmpty(vendorKey)){
                            verificationScriptResource = VerificationScriptResource.createVerificationScriptResourceWithoutParameters(resourceUrl);
                        }else{
                            verificationScriptResource = VerificationScriptResource.createVerificationScriptResourceWithoutParameters(resourceUrl);
                        }
                    }else{
                        // Example: an entry with a vendor key, a URL and parameters "a=1" becomes
                        // a resource carrying all three; the same entry with empty parameters
                        // keeps only the URL.
                        verificationScriptResource = VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, resourceUrl, parameters);
                    }
                    verificationScriptResources.add(verificationScriptResource);
                }
            }
        }catch (IllegalArgumentException e) {
            // Each catch logs and reports the exception message with its own prefix, but all three
            // fall through to return the partial list.
            Logger.logError(StringDecoder.decode(new byte[]{}, 33), e.getMessage());
            new CrashReporter(context).report(requestId, appId, unitId, campainId,
                    StringDecoder.decode(new byte[]{}, 242) + e.getMessage());
        } catch (MalformedURLException e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 158), e.getMessage());
            new CrashReporter(context).report(requestId, appId, unitId, campainId,
                    StringDecoder2.decode(new byte[]{}, 173) + e.getMessage());
        } catch (JSONException e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 208), e.getMessage());
            new CrashReporter(context).report(requestId, appId, unitId, campainId,
                    StringDecoder2.decode(new byte[]{}, 49) + e.getMessage());
        }
        // Never null; empty when nothing parsed.
        return verificationScriptResources;
    }

    /**
     * Fire-and-forget download of the service script. Results arrive through the callback, not a
     * return value.
     */
    public static void requestServiceScript(Context context){
        // With no configured URL, the shared content is cleared and the failure reported. This
        // runs before the null-context check, so the reporter may receive a null context.
        if(TextUtils.isEmpty(MBridgeConstans.OMID_JS_SERVICE_URL)){
            MBridgeConstans.OMID_JS_SERVICE_CONTENT = "";
            CrashReporter crashReporter = new CrashReporter(context);
            crashReporter.report("", "", "", "", StringDecoder.decode(new byte[]{}, 29));
            return;
        }
        // A null context returns silently, without a report.
        if(context == null) {
            return;
        }
        final Context mContext = context;
        try {
            // Uses the application context, so the callback does not hold onto an Activity.
            RequestClient client = new RequestClient(context.getApplicationContext());
            client.get(0, MBridgeConstans.OMID_JS_SERVICE_URL, null, new StringCallback() {
                @Override
                public final void handleResult(String result) {
                    // Overwrites the shared field first, so sessions created from now on use the
                    // new script even before the file write finishes.
                    MBridgeConstans.OMID_JS_SERVICE_CONTENT = result;
                    Logger.log(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 96) + result);
                    saveServiceScript(result);
                }

                @Override
                public final void handleError(String failReason) {
                    // On failure, the shared field and cached file keep their previous contents.
                    Logger.log(StringDecoder.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 174) + failReason);
                    CrashReporter crashReporter = new CrashReporter(mContext);
                    crashReporter.report("", "", "", "", StringDecoder2.decode(new byte[]{}, 99));
                }
            });
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 92), e.getMessage());
        }
    }

    /**
     * Returns at once; the write runs on a new background thread.
     */
    public static void saveServiceScript(String content){
        final String MBridgeContent = content;
        // A null content throws NullPointerException inside run, which the catch below logs;
        // nothing is written.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try{
                    String path = CacheManager.getDirPath(DirType.OMID);
                    File file = new File(path, StringDecoder2.decode(new byte[]{}, 68));
                    // Deleting before writing leaves a short window in which a reader on another
                    // thread finds no file and gets "".
                    if(file.exists()){
                        file.delete();
                    }
                    // getBytes() uses the platform default charset.
                    CacheUtil.writeFile(MBridgeContent.getBytes(), file);
                }catch (Exception e){
                    Logger.log(StringDecoder2.decode(new byte[]{}, 181), e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Returns "" when the file is absent or reading fails, so callers can retry the fallback on
     * the next call.
     */
    private static String readH5Script(){
        String result = "";
        try{
            String path2 = CacheManager.getDirPath(DirType.OMID);
            File file = new File(path2, StringDecoder.decode(new byte[]{}, 60));
            if(file.exists()){
                return CacheUtil.readFile(file);
            }
        }catch (Exception e){
            Logger.log(StringDecoder.decode(new byte[]{}, 198), e.getMessage());
        }
        return result;
    }

    /**
     * Same flow as requestServiceScript, but for the H5 script URL and shared H5 content,
     * persisting through saveH5Script.
     */
    public static void requestH5Script(Context context){
        if(TextUtils.isEmpty(MBridgeConstans.OMID_JS_H5_URL)){
            MBridgeConstans.OMID_JS_H5_CONTENT = "";
            CrashReporter crashReporter = new CrashReporter(context);
            crashReporter.report("", "", "", "", StringDecoder.decode(new byte[]{}, 104));
            return;
        }
        if(context == null) {
            return;
        }
        final Context mContext = context;
        try {
            RequestClient client = new RequestClient(context.getApplicationContext());
            client.get(0, MBridgeConstans.OMID_JS_H5_URL, null, new StringCallback() {
                @Override
                public final void handleResult(String result) {
                    MBridgeConstans.OMID_JS_H5_CONTENT = result;
                    Logger.log(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 61) + result);
                    saveH5Script(result);
                }

                @Override
                public final void handleError(String failReason) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 172) + failReason);
                    CrashReporter crashReporter = new CrashReporter(mContext);
                    crashReporter.report("", "", "", "", StringDecoder2.decode(new byte[]{}, 222));
                }
            });
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 185), e.getMessage());
        }
    }

    /**
     * Same background delete-then-write as saveServiceScript, applied to the H5 script file.
     */
    public static void saveH5Script(String content){
        final String MBridgeContent = content;
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try{
                    String path = CacheManager.getDirPath(DirType.OMID);
                    File file = new File(path, StringDecoder2.decode(new byte[]{}, 30));
                    if(file.exists()){
                        file.delete();
                    }
                    CacheUtil.writeFile(MBridgeContent.getBytes(), file);
                }catch (Exception e){
                    Logger.log(StringDecoder2.decode(new byte[]{}, 186), e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Fills the H5 content from cache before the empty check, so even a call with empty HTML
     * triggers the disk read.
     */
    public static String injectH5Content(String html){
        if(TextUtils.isEmpty(MBridgeConstans.OMID_JS_H5_CONTENT)){
            MBridgeConstans.OMID_JS_H5_CONTENT = readH5Script();
        }
        // Null or empty HTML is returned as given.
        if(TextUtils.isEmpty(html)){
            return html;
        }
        // String.replace swaps every literal occurrence of the placeholder, not just the first.
        html = html.replace(StringDecoder2.decode(new byte[]{}, 226), MBridgeConstans.OMID_JS_H5_CONTENT);
        // Runs after the script is inserted, so this placeholder is also replaced inside the
        // injected script text.
        html = html.replace(StringDecoder.decode(new byte[]{}, 190), verificationUrl);
        return html;
    }

    /**
     * Activates the OMID SDK once per process; later calls see isActive() true and do nothing.
     * Both session builders call this before creating a session.
     */
    private static void activateOmid(Context context) {
        if (!Omid.isActive()) {
            Omid.activate(context);
        }
    }
}
