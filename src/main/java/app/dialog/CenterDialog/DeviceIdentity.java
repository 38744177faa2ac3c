/*
 * Works out an install channel string by asking three sources in turn: HumeSDK, then TurboHelper,
 * then a value read from the installed APK file by ApkChannelReader. Each reader rejects empty or
 * over-long values, stores the accepted value in rawChannel, and cuts a numeric suffix after a
 * single underscore before returning. resolveChannelValue caches the trimmed result in channel and
 * resolveChannel caches rawChannel, so the sources are queried at most once per instance.
 * getReader hands out the instance AssetBase keeps for this class.
 */
package app.dialog.CenterDialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;

import java.io.File;

import app.channel.apk.utils.ApkChannelReader;
import app.message.singleton.AssetBase;
import game.core.common.ui.util.Logger2;

public class DeviceIdentity extends AssetBase {
    /**
     * Trimmed channel; null means not yet resolved, while "" means resolved to nothing.
     */
    public String channel  = null;
    /**
     * Value a reader accepted before suffix trimming; a later source overwrites it if an earlier
     * one trimmed down to empty.
     */
    public String rawChannel = null;

    public final String readHumeChannel(Context context) {
        String channel = "";
        if (context != null) {
            try {
                channel = HumeSDK.getChannel(context);
                if (TextUtils.isEmpty(channel)) return "";
                else if (channel.length() <= 0) return channel;
                else if (channel.length() > 30) return "error_csj";
                this.rawChannel = channel;
                // a numeric suffix after "_" is cut off
                if (channel.contains("_")) {
                    String[] split = channel.split("_");
                    if (split.length == 2) {
                        try {
                            // Only a parsable int suffix triggers the cut: "abc_12" becomes "abc",
                            // while "abc_x", "a_b_1" or a suffix past int range such as
                            // "abc_99999999999" stay whole.
                            Integer.parseInt(split[1]);
                            channel = channel.split("_")[0];
                        } catch (Exception e) {
                        }
                    }
                }
                return channel;
            } catch (Throwable e) {
                e.printStackTrace();
                // If HumeSDK itself throws, channel is still "" and that is returned.
                return channel;
            }
        }
        return channel;
    }

    public final String readTurboChannel(Context context) {
        String channel = "";
        if (context != null) {
            try {
                channel = TurboHelper.getChannel(context);
                if (TextUtils.isEmpty(channel)) return "";
                // Same rules as readHumeChannel with its own marker for over-long values; here a
                // failed suffix parse is logged rather than ignored.
                if (channel.length() > 0) {
                    if (channel.length() > 30) return "error_kuaishou";
                    this.rawChannel = channel;
                    if (channel.contains("_")) {
                        String[] split = channel.split("_");
                        if (split.length == 2) {
                            try {
                                Integer.parseInt(split[1]);
                                channel = channel.split("_")[0];
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return channel;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    public final String readChannelFile(File apkFile) {
        String channel = "";
        try {
            channel = ApkChannelReader.setUserSegment(apkFile);
            // The second lookup runs only on null; an empty first result is returned as "" without
            // trying it.
            if (channel == null) channel = ApkChannelReader.setCampaign(apkFile);
            if (TextUtils.isEmpty(channel)) return "";
            // values of ten or more characters are not taken as a channel
            if (channel.length() >= 10) return "";
            this.rawChannel = channel;
            if (channel.contains("_")) {
                String[] split = channel.split("_");
                if (split.length == 2) {
                    try {
                        Integer.parseInt(split[1]);
                        channel = channel.split("_")[0];
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // On a throw, whatever channel holds is returned, which is null if setCampaign fails after
        // setUserSegment gave null.
        return channel;
    }

    public final String readChannelFromApk(Context context) {
        String apkPath = getApkPath(context);
        if (apkPath != null) {
            return readChannelFile(new File(apkPath));
        }
        return "";
    }

    public static String getApkPath(Context context) {
        String sourcePath = null;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            if (info == null) return null;
            // sourceDir is the path of the installed base APK; a null context throws, is caught,
            // and gives null.
            sourcePath = info.sourceDir;
            return sourcePath;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sourcePath;
    }

    public static DeviceIdentity getReader() {
        // The cast assumes AssetBase.getInstance returns an object of the class passed in.
        return (DeviceIdentity) getInstance(DeviceIdentity.class);
    }

    public String resolveChannel(Context context) {
        if (rawChannel == null) {
            resolveChannelValue(context);
            // Becomes "" when no reader accepted a value, so later calls skip resolution.
            if (TextUtils.isEmpty(rawChannel)) rawChannel = "";
        }
        return rawChannel;
    }

    public String resolveChannelValue(Context context) {
        if (channel == null) {
            // Each later source is tried only when the previous one gave an empty result, so the
            // earliest accepted value wins.
            channel = readHumeChannel(context);
            Logger2.logTrace("", "csj_channel: " + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = readTurboChannel(context);
            }
            Logger2.logTrace("", "kuaishou_channel: " + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = readChannelFromApk(context);
            }
            Logger2.logTrace("", "gdt_channel: " + channel);
            // A literal "null" string from any source is treated as no channel.
            if (!TextUtils.isEmpty(channel) && "null".equals(channel)) {
                channel = "";
            }
            // Leaves channel non-null, which also marks the result as cached for later calls.
            if (TextUtils.isEmpty(channel)) channel = "";

        }
        Logger2.logTrace("", "channel: " + channel);
        return channel;
    }
}
