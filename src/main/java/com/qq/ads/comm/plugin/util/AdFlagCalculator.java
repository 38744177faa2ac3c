/*
 * Builds integer bit masks that describe an ad request by OR-ing fixed bits with bits that depend
 * on per-placement settings, integer settings read through GDTADManager's getSM(), the screen
 * orientation and the request itself. buildAdFlags works from an AdParams. getPlacementFlags works
 * from a placement ID alone and always adds 0x40 and 0x800. Both start from buildPlacementFlags.
 * The ad-type set read from settings is parsed on first use and kept in a static field for later
 * calls.
 */
package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.ad.AdParams;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.intersitial3.InterstitialPlacementChecker;
import com.qq.e.comm.plugin.splash.SplashFlagChecker;

import java.util.HashSet;

import ads.strings.decoder.runtime.core.StringDecoder2;
import ads.strings.decoder.runtime.core.StringDecoder3;

public class AdFlagCalculator {

    private static int buildPlacementFlags(String placementId) {
        // The base is 188 when the placement setting equals 1 and 60 otherwise. 0x200, 0x400 and
        // 0x2000 are always added, so a disabled placement that fails the interstitial check gives
        // 60|0x200|0x400|0x2000 = 9788, and an enabled one gives 9916.
        int flag = (isPlacementEnabled(placementId) ? 188 : 60) | 0x200 | 0x400;
        if (InterstitialPlacementChecker.isEnabled(placementId)) {
            flag |= 0x1000;
        }
        return flag | 0x2000;
    }

    private static boolean isSupportedAdType(int adType) {
        if (excludedAdTypes == null) {
            // The set is assigned before parsing starts, so a parse failure leaves it empty or
            // partly filled and the load is not attempted again.
            excludedAdTypes = new HashSet<>();
            try {
                String[] ids = GDTADManager.getInstance().getSM()
                        .getString(StringDecoder3.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 14))
                        .split(StringDecoder3.decode(new byte[]{}, 141));
                for (String id : ids) {
                    excludedAdTypes.add(Integer.parseInt(id));
                }
            } catch (Exception e) {
                Logger2.log(e.getMessage(), e);
            }
        }
        // A type found in the configured set returns true. Otherwise, including when the set is
        // empty, only the six listed ad types return true.
        if (excludedAdTypes.isEmpty() || !excludedAdTypes.contains(Integer.valueOf(adType))) {
            return adType == AdType.EXPRESS2.getValue() || adType == AdType.NATIVEUNIFIEDAD.getValue()
                    || adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getValue()
                    || adType == AdType.INTERSTITIAL3_FULL.getValue()
                    || adType == AdType.REWARDVIDEOAD.getValue()
                    || adType == AdType.REWARDVIDEOAD2.getValue();
        }
        return true;
    }

    public static int buildAdFlags(AdParams adInfo) {
        int flags = buildPlacementFlags(adInfo.getPlacementId());
        boolean fullScreenCanBeDisplayed = GDTADManager.getInstance().getSM().getInteger(StringDecoder3.decode(new byte[]{}, 154), 0) == 1;
        // Bit 1 needs this setting to equal 1 (default 1) and either the full-screen setting to
        // equal 1 (default 0) or the orientation to equal the given string.
        if (GDTADManager.getInstance().getSM().getInteger(StringDecoder3.decode(new byte[]{}, 7), 1) == 1 && (fullScreenCanBeDisplayed || StringDecoder2.decode(new byte[]{}, 219).equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation()))) {
            flags |= 1;
        }
        if (adInfo.isCloseButtonEnabled()) {
            flags |= 2;
        }
        if (isSupportedAdType(adInfo.getAdType())) {
            flags |= 0x40;
        }
        if (SplashFlagChecker.isEnabled(adInfo)) {
            flags |= 0x800;
        }
        return flags;
    }

    public static int getPlacementFlags(String placementId) {
        int flags = buildPlacementFlags(placementId);
        if (StringDecoder2.decode(new byte[]{}, 221).equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation())) {
            flags |= 1;
        }
        return flags | 0x40 | 0x800;
    }

    private static boolean isPlacementEnabled(String placementId) {
        // A missing per-placement value defaults to 1, so a placement counts as enabled unless it
        // is configured otherwise.
        return GDTADManager.getInstance().getSM()
                .getIntegerForPlacement(StringDecoder2.decode(new byte[]{}, 246), placementId, 1) == 1;
    }

    private static HashSet<Integer> excludedAdTypes;
}
