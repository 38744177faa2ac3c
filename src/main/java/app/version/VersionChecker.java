/*
 * Reads the app's version code and name from PackageManager, keeps them in static fields, and
 * saves or compares them through DataCache. versionName is only filled as a side effect of
 * getVersionCode, so recordVersion and isVersionChanged both call getVersionCode before they read
 * it.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.sdk.platform.core.storage.DataCache;
import app.util.text.codec.decoder.StringDecoder;
import app.util.text.codec.decoder.StringDecoder2;

public class VersionChecker {

    /**
     * -1 marks "not loaded yet"; while it holds, getVersionCode repeats the package lookup.
     */
    public static long versionCode = -1;
    public static String versionName = "";

    public static void recordVersion(Context context) {
        DataCache.putLong(StringDecoder2.dbHelper(new byte[]{}, 175), "",
                getVersionCode(context));

        DataCache.putString(StringDecoder.setCampaign(new byte[]{}, 90), "",
                versionName);
    }

    public static long getVersionCode(Context context) {

        if (versionCode == -1) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(
                        context.getPackageName(), 0);
                // API 28 added the long getLongVersionCode; older levels expose only the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= 28) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Restoring -1 keeps the value unloaded so a later call retries the lookup.
                versionCode = -1;
            }
        }
        return versionCode;
    }

    public static boolean isVersionChanged(Context context) {
        // A missing stored entry, as on first run, counts as a change.
        if (!DataCache.contains(StringDecoder2.dbHelper(new byte[]{},
                18), "")
                || !DataCache.contains(StringDecoder2.dbHelper(new byte[]{}, 178), "")) {
            return true;
        }
        long currentVersionCode = getVersionCode(context);
        long oldVersionCode = DataCache.getLong(StringDecoder.setCampaign(new byte[]{}, 97), "", -1);

        String oldVersionName = DataCache.getString(StringDecoder.setCampaign(new byte[]{}, 90), "", "");

        // Either field differing counts; e.g. stored code 12 and current 13 returns true.
        return currentVersionCode != oldVersionCode
                || !versionName.equals(oldVersionName);
    }

}
