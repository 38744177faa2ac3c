/*
 * Turns an ad's JSON detail object into an AppInfo and answers questions about what kind of ad it
 * is. parse reads the optional channel sub-object for any ad, then fills package, rating, score,
 * size, icon and download count from one of two layouts. Which layout it uses depends on
 * isDownloadAd and isNewAppAd. isNewAppAd in turn relies on the numeric link-type sets in
 * isDownloadType and isLandingType. getActionUrl makes the same split to find the URL the ad
 * opens. Installed state is looked up through ApkManager using the package name just parsed, so
 * the name must be set before that lookup.
 */
package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.model.AppChannelInfo;
import com.qq.e.comm.plugin.model.AppInfo;

import org.json.JSONObject;

import ads.runtime.support.strings.decoder.StringDecoder;
import ads.runtime.support.strings.decoder.StringDecoder2;

public class AppInfoParser {

    public static AppInfo parse(JSONObject detailObject) {
        AppInfo appInfo = new AppInfo();
        // Channel info is filled whenever the app object carries a channel sub-object, whichever
        // ad kind the rest of the method picks.
        JSONObject appObj = detailObject.optJSONObject(StringDecoder.timer(new byte[]{}, 253));
        if (null != appObj) {
            JSONObject appChannelObj = appObj.optJSONObject(StringDecoder2.dbHelper(new byte[]{}, 174));
            if (null != appChannelObj) {
                appInfo.setChannelInfo(parseChannelInfo(appChannelObj));
            }
        }

        // The download-ad test comes first, so an object that would also pass isNewAppAd is always
        // read with this layout.
        if (isDownloadAd(detailObject) && null != appObj) {
            appInfo.setPackageName(appObj.optString(StringDecoder.timer(new byte[]{}, 126)));
            // Missing values fall back to a rating of 5 and a download count of 100000, which only
            // this branch supplies.
            appInfo.setRating(appObj.optInt(StringDecoder.timer(new byte[]{}, 104), 5));
            appInfo.setDownloadCount(appObj.optLong(StringDecoder2.dbHelper(new byte[]{}, 230), (long) 100 * 1000));
            appInfo.setScore(appObj.optDouble(StringDecoder2.dbHelper(new byte[]{}, 173)));
            appInfo.setName(appObj.optString(StringDecoder.timer(new byte[]{}, 0)));
            appInfo.setIconUrl(appObj.optString(StringDecoder.timer(new byte[]{}, 104)));
            appInfo.setDescription(appObj.optString(StringDecoder2.dbHelper(new byte[]{}, 62)));
            appInfo.setPackageSize(appObj.optLong(StringDecoder.timer(new byte[]{}, 82)));
            boolean isInstalled = ApkManager.getInstance().isInstalled(appInfo.getPackageName());
            appInfo.setInstalled(isInstalled);
        } else if (isNewAppAd(detailObject) && null != appObj) {

            JSONObject appDetailObj = appObj.optJSONObject(StringDecoder2.dbHelper(new byte[]{}, 100));
            if (appDetailObj != null) {
                JSONObject metaJsonObj = appDetailObj.optJSONObject(StringDecoder2.dbHelper(new byte[]{}, 100));
                // The package name comes from the nested object when it exists and from the detail
                // object otherwise; optString yields an empty string when the key is absent.
                appInfo.setPackageName(metaJsonObj != null ?
                        metaJsonObj.optString(StringDecoder.timer(new byte[]{}, 230)) :
                        appDetailObj.optString(StringDecoder.timer(new byte[]{}, 221)));
                // Unlike the download branch, there are no defaults here: a missing rating reads
                // as 0 and a missing score as NaN.
                appInfo.setRating(appObj.optInt(StringDecoder.timer(new byte[]{}, 218)));
                appInfo.setScore(appObj.optDouble(StringDecoder2.dbHelper(new byte[]{}, 236)));
                appInfo.setName(appObj.optString(StringDecoder.timer(new byte[]{}, 58)));
                appInfo.setDescription(appObj.optString(StringDecoder.timer(new byte[]{}, 53)));
                appInfo.setPackageSize(appObj.optLong(StringDecoder.timer(new byte[]{}, 7)));
                boolean isInstalled = ApkManager.getInstance().isInstalled(appInfo.getPackageName());
                appInfo.setInstalled(isInstalled);


                // Download count and icon come from the extension's nested object if present. If
                // the extension exists without it, only the download count is read from the app
                // object and the icon stays unset. With no extension, both come from the app
                // object.
                JSONObject extensionObj = appDetailObj.optJSONObject(StringDecoder.timer(new byte[]{}, 167));
                if (extensionObj != null) {
                    JSONObject metaObj = extensionObj.optJSONObject(StringDecoder.timer(new byte[]{}, 227));
                    if (metaObj == null) {
                        appInfo.setDownloadCount(appObj.optLong(StringDecoder.timer(new byte[]{}, 223)));
                    } else {
                        appInfo.setDownloadCount(metaObj.optLong(StringDecoder.timer(new byte[]{}, 16)));
                        appInfo.setIconUrl(metaObj.optString(StringDecoder2.dbHelper(new byte[]{}, 46)));
                    }
                } else {
                    appInfo.setDownloadCount(appObj.optLong(StringDecoder2.dbHelper(new byte[]{}, 9)));
                    appInfo.setIconUrl(appObj.optString(StringDecoder2.dbHelper(new byte[]{}, 78)));
                }
            }
        }
        return appInfo;
    }

    public static boolean isDownloadType(int type) {
        // Link types 19 and 12 count as download types; isNewAppAd uses this to exclude app ads.
        return type == 19 || type == 12;
    }

    private static boolean isLandingType(int linkType) {
        // Landing types are a superset of the download types, adding 5 and 38.
        return linkType == 19 || linkType == 12 || linkType == 5 || linkType == 38;
    }

    private static AppChannelInfo parseChannelInfo(JSONObject appChannelObj) {
        AppChannelInfo appChannelInfo = new AppChannelInfo();
        appChannelInfo.setChannelId(appChannelObj.optString(StringDecoder.timer(new byte[]{}, 231)));
        appChannelInfo.setChannelName(appChannelObj.optString(StringDecoder.timer(new byte[]{}, 113)));
        appChannelInfo.setPublishTime(appChannelObj.optLong(StringDecoder2.dbHelper(new byte[]{}, 12)));
        appChannelInfo.setVersionName(appChannelObj.optString(StringDecoder.timer(new byte[]{}, 98)));
        appChannelInfo.setDeveloper(appChannelObj.optString(StringDecoder2.dbHelper(new byte[]{}, 252)));
        appChannelInfo.setPrivacyUrl(appChannelObj.optString(StringDecoder.timer(new byte[]{}, 116)));
        return appChannelInfo;
    }

    public static boolean isDownloadAd(JSONObject detailObject) {
        // A missing key reads as 0, so absent type data is never a download ad.
        return detailObject != null && detailObject.optInt(StringDecoder.timer(new byte[]{}, 5)) == 38;
    }

    public static String getActionUrl(JSONObject object) {
        String actionUrl = null;
        if (object != null) {
            // Both ad kinds read their URL from this options object, so without it the result
            // stays null.
            JSONObject options = object.optJSONObject(StringDecoder.timer(new byte[]{}, 162));

            if (isDownloadAd(object) && options != null) {
                actionUrl = options.optString(StringDecoder.timer(new byte[]{}, 124));
            } else if (isNewAppAd(object) && null != options) {
                JSONObject appObj = options.optJSONObject(StringDecoder.timer(new byte[]{}, 138));
                if (appObj == null) {
                    // Returning null here, instead of the empty string optString gives for a
                    // missing key, lets callers tell a missing app object from a blank URL.
                    return null;
                }
                JSONObject appItemObj = appObj.optJSONObject(StringDecoder2.dbHelper(new byte[]{}, 5));
                if (null == appItemObj) {
                    actionUrl = appObj.optString(StringDecoder2.dbHelper(new byte[]{}, 160));
                } else {
                    actionUrl = appItemObj.optString(StringDecoder.timer(new byte[]{}, 208));
                }
            }
        }

        // Null when the object is null, options are missing, or the ad is of neither kind.
        return actionUrl;
    }

    public static boolean isNewAppAd(JSONObject object) {
        if (object == null) {
            return false;
        }
        boolean isNewAppAd = false;
        // Example: isAppAd 1 with linkType 12 gives false; isAppAd 0 with linkType 12 gives true;
        // isAppAd 1 with linkType 5 gives true.
        int isAppAd = object.optInt(StringDecoder2.dbHelper(new byte[]{}, 148));
        int linkType = object.optInt(StringDecoder.timer(new byte[]{}, 162));
        // App ads with a download link type are excluded
        if (isAppAd != 1 || !isDownloadType(linkType)) {
            isNewAppAd = isLandingType(linkType);
        }
        return isNewAppAd;
    }

}
