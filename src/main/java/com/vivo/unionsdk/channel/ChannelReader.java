/*
 * Finds the app's channel code by reading its installed APK file in a task handed to
 * TaskDispatcher. It falls back to NetChannelReader when the local read gives no valid result or
 * throws. The result reaches the given ChannelInfoCallback through onReadResult, and
 * ChannelManager's version of it accepts only the first value.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.TaskDispatcher;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LogUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.NetChannelReader;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import ads.guard.strings.codec.runtime.CipherUtil;
import ads.guard.strings.codec.runtime.StringDecoder2;

public class ChannelReader {

    public static void readChannel(Context context, ChannelInfoCallback callback) {
        // The package name is captured here so the task reads this app's own APK.
        Runnable task = new LocalChannelTask(context, context.getPackageName(), callback);
        TaskDispatcher.execute(task);
    }


    public static class LocalChannelTask implements Runnable {

        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public LocalChannelTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void run() {

            // Without a callback there is nowhere to deliver a result, so nothing is read.
            if (callback == null) {
                return;
            }

            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);

                //从 applicationInfo 中拿到 apk 的本地路径信息
                File apk = new File(applicationInfo.sourceDir);

                // The util reports which format holds the channel. Modes 1 and 2 replace the
                // generic result with the V1 or V2 reader's result, and any other mode keeps the
                // generic one.
                int mode = ChannelReaderUtil.getMode(apk, packageName);
                ChannalInfo info = ChannelReaderUtil.readChannel(apk, packageName);
                if (mode == 1) {
                    info = V1ChannelReader.readChannel(apk, packageName);
                } else if (mode == 2) {
                    info = V2ChannelReader.readChannl(apk, packageName);
                }
                String channel;
                if (info.isRight()) {
                    channel = info.getChannel();
                    LogUtils.debug(CipherUtil.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{},195) + channel);
                    callback.onReadResult(channel);
                } else {
                    // A stored exception is logged as a warning; without one the miss is logged at
                    // debug level. Either way the network reader takes over.
                    Exception e = info.mException;
                    if (e != null) {
                        LogUtils.warn(CipherUtil.decode(new byte[]{}, 176), CipherUtil.decode(new byte[]{}, 131), e);
                    } else {
                        LogUtils.debug(CipherUtil.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{},98));
                    }
                    NetChannelReader.getChannelInfo(context, packageName, callback);
                }
            } catch (Exception e) {
                LogUtils.error(CipherUtil.decode(new byte[]{}, 78), CipherUtil.decode(new byte[]{}, 2), e);
                NetChannelReader.getChannelInfo(context, packageName, callback);
            }
        }
    }

}
