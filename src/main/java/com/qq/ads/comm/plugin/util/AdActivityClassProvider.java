/*
 * Supplies the class names for the ad screens (general, portrait, landscape, reward video portrait
 * and landscape) and for downloads, as configured on the GDTADManager singleton. Each static
 * method reads the manager afresh on every call, so a value set on the manager later is seen by
 * the next call. When the manager reports null, the method returns a fixed default string instead.
 * Only null triggers the default; an empty string from the manager is returned unchanged.
 */
package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.managers.GDTADManager;

import strings.protect.runtime.codec.core.StringDecoder;
import strings.protect.runtime.codec.core.StringDecoder2;

public class AdActivityClassProvider {

    public AdActivityClassProvider() {
    }

    public static String getAdActivityClass() {
        String adActivityClazz = GDTADManager.getInstance().getADActivityClazz();
        // Reading the manager once into a local means the null check and the returned value come
        // from the same read.
        return adActivityClazz == null ?
                StringDecoder2.decode(new byte[]{}, 72) :
                adActivityClazz;
    }

    public static String getPortraitAdActivityClass() {
        String portraitAdActivityClazz = GDTADManager.getInstance().getPortraitADActivityClazz();
        return portraitAdActivityClazz == null ?
                StringDecoder2.decode(new byte[]{}, 22) :
                portraitAdActivityClazz;
    }

    public static String getLandscapeAdActivityClass() {
        String landscapeAdActivityClazz = GDTADManager.getInstance().getLandscapeADActivityClazz();
        return landscapeAdActivityClazz == null ?
                StringDecoder.decode(new byte[]{}, 114) :
                landscapeAdActivityClazz;
    }

    public static String getRewardvideoPortraitAdActivityClass() {
        String rewardvideoPortraitAdActivityClazz = GDTADManager.getInstance().getRewardvideoPortraitADActivityClazz();
        return rewardvideoPortraitAdActivityClazz == null ?
                StringDecoder2.decode(new byte[]{}, 158) :
                rewardvideoPortraitAdActivityClazz;
    }

    public static String getRewardvideoLandscapeAdActivityClass() {
        String rewardvideoLandscapeAdActivityClazz = GDTADManager.getInstance().getRewardvideoLandscapeADActivityClazz();
        return rewardvideoLandscapeAdActivityClazz == null ?
                StringDecoder2.decode(new byte[]{}, 123) :
                rewardvideoLandscapeAdActivityClazz;
    }

    public static String getDownloadClass() {
        String downLoadClazz = GDTADManager.getInstance().getDownLoadClazz();
        return downLoadClazz == null ? StringDecoder.decode(new byte[]{}, 193) : downLoadClazz;

    }
}
