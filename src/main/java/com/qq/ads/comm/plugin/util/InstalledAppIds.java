/*
 * Builds a joined list of integer ids whose mapped packages are installed, from a settings string
 * of id-and-package pairs. getInstalledAppIds splits the setting into pairs, parseIdMap turns them
 * into an id-to-package map, and joinInstalledKeys keeps the ids whose package is installed. The
 * last setting string and its result are cached in two volatile statics, so an unchanged setting
 * skips the install checks. An empty setting, a null context or any thrown error yields an empty
 * string.
 */
package com.qq.ads.comm.plugin.util;

import game.core.common.ui.util.Logger2;
import android.annotation.SuppressLint;
import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkmanager.ApkManagerUtil.ApkInstalledChecker;
import com.qq.e.comm.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import strings.support.text.codec.codec.StringDecoder;
import strings.support.text.codec.codec.StringCipher;

public class InstalledAppIds {

    private volatile static String cachedInput;
    private volatile static String cachedResult;

    public static String getInstalledAppIds() {

        String installedAppIds = "";

        try {

            Context context = GDTADManager.getInstance().getAppContext();
            String idMapConfig = GDTADManager.getInstance().getSM().getString(StringDecoder.decode(new byte[]{}, 240));

            if (!StringUtil.isEmpty(idMapConfig)) {

                if (cachedInput != null && cachedInput.equals(idMapConfig)) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 249), new Object[]{});
                    // cachedResult is written before cachedInput, so through volatile ordering a
                    // reader that sees the new input also sees its result.
                    installedAppIds = cachedResult;
                } else if (context != null && !StringUtil.isEmpty(idMapConfig)) {
                    // A null context skips this branch, so nothing is cached and the result stays
                    // empty.
                    installedAppIds = joinInstalledKeys(context, parseIdMap(idMapConfig.split(StringCipher.decode(new byte[]{22}, 58))));
                    cachedResult = installedAppIds;
                    cachedInput = idMapConfig;
                }
            }
        } catch (Throwable ignored) {

        }

        return installedAppIds;
    }

    private static String joinInstalledKeys(Context context, Map<Integer, String> map) {

        StringBuilder builder = new StringBuilder();

        // HashMap iteration order is unspecified, so id order in the output may differ from the
        // setting's order.
        for (Map.Entry<Integer, String> entry : map.entrySet()) {

            String apkPackageName = entry.getValue();

            if (ApkInstalledChecker.isInstalled(context, apkPackageName)) {
                builder.append(StringCipher.decode(new byte[]{-127}, 173));
                builder.append(entry.getKey());
            }
        }

        // Each id is preceded by a one-character separator, so with separator s and installed ids
        // 3 and 7 the builder holds s3s7 and 3s7 is returned.
        return builder.length() > 1 ? builder.substring(1) : "";
    }

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, String> parseIdMap(String[] pairs) {

        Map<Integer, String> map = new HashMap<Integer, String>();

        for (String pair : pairs) {

            if (StringUtil.isEmpty(pair)) {
                continue;
            }

            String[] kv = pair.split(StringCipher.decode(new byte[]{-110}, 168));

            // Pairs that split into more or fewer than two parts are dropped.
            if (kv.length == 2) {

                try {
                    // A non-numeric id throws and only that pair is skipped; a repeated id keeps
                    // the last package.
                    int key = Integer.parseInt(kv[0]);
                    String value = kv[1];

                    map.put(key, value);

                } catch (Throwable ignored) {

                }
            }
        }

        return map;
    }

}
