/*
 * Placement helpers: one adds a placement parameter to a URL through UrlBuilder, and the other
 * reads a delimited list of integer ids for a placement from the settings manager and tests
 * whether an id is in it.
 */
package com.qq.ads.comm.plugin.util;

import game.core.common.ui.util.Logger2;
import com.qq.e.comm.managers.GDTADManager;

import java.util.HashSet;
import java.util.Set;

import strings.crypto.runtime.decode.CipherUtil.StringDecoder;
import strings.crypto.runtime.decode.CipherUtil.StringDecoder2;

public class PlacementUtil {
    private static final String TAG = StringDecoder2.dbHelper(new byte[]{}, 118);

    public static String getPlacementParam(String base, String value) {
        return UrlBuilder.appendParameter(base, StringDecoder2.dbHelper(new byte[]{}, 157), value);
    }

    public static boolean isPlacementEnabled(String placement, int placementId) {
        // The setting is read with a default and split on a decoded delimiter.
        String[] parts = GDTADManager.getInstance().getSM().getStringForPlacement(StringDecoder2.dbHelper(new byte[]{}, 251), placement, StringDecoder2.dbHelper(new byte[]{}, 38)).split(StringDecoder.timer(new byte[]{}, 127));
        Set values = new HashSet<>();
        // Parsing stops at the first non-integer part, and the ids before it are kept. For
        // example, parts "3", "x", "5" keep only 3, so id 5 returns false.
        try {
            for (String part : parts) {
                values.add(Integer.parseInt(part));
            }
        } catch (Exception e) {
            Logger2.log(TAG, e.getMessage());
        }
        // The ids are stored boxed by autoboxing, so the lookup boxes placementId to match.
        return values.contains(Integer.valueOf(placementId));
    }
}
