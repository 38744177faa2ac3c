/*
 * Reads on/off switches from GDTADManager's configuration store and, when the reporting switch is
 * on and a URL is given, sends a GET request for a processed form of that URL.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;

import encoded.strings.support.decoder.impl.StringDecoder;
import encoded.strings.support.decoder.impl.StringDecoder2;

public class SwitchHelper {
    public static void reportSwitch(String url) {
        // Defaults to 1, so reporting runs unless configuration sets 0.
        int flag = GDTADManager.getInstance().getSM().getInteger(StringDecoder.decode(new byte[]{}, 154), 1);
        if (flag == 0) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        String oid = GDTADManager.getInstance().getSM().getString(StringDecoder.decode(new byte[]{}, 79));
        // Called before a(url) with the app context and a configured string; the request goes to
        // whatever a(url) returns.
        com.tencent.ams.a.a.a.a_2.a().b(GDTADManager.getInstance().getAppContext(), oid);
        String finalUrl = com.tencent.ams.a.a.a.a_2.a().a(url);
        NetworkHelper.sendGet(finalUrl);
    }

    public static boolean isTrackingOff() {
        int flag = GDTADManager.getInstance().getSM().getInteger(StringDecoder2.decode(new byte[]{}, 154), 0);
        // These three checks default to 0, so each reports off unless configuration sets a
        // non-zero value.
        return flag == 0;
    }

    public static boolean isFeatureOff() {
        int flag = GDTADManager.getInstance().getSM().getInteger(StringDecoder.decode(new byte[]{}, 179), 0);
        return flag == 0;
    }

    public static boolean isAdOff() {
        int flag = GDTADManager.getInstance().getSM().getInteger(StringDecoder2.decode(new byte[]{}, 228), 0);
        return flag == 0;
    }
}
