/*
 * Picks an image string for an ad type and hands it to the shared ImageLoader. getAdTypeText sorts
 * the type into one of three groups and reads a setting keyed by that group's tag. It falls back
 * to a per-group built-in string when the setting manager is absent or the value is empty.
 * loadImageForType loads nothing when the view is null or the text is empty.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.image.ImageLoader;

import strings.protect.runtime.codec.core.StringDecoder;
import strings.protect.runtime.codec.core.StringDecoder2;

public class AdImageLoader {

    public static void loadImageForType(ImageView imageView, AdType adType) {
        String adTypeText = getAdTypeText(adType);
        if (imageView != null && !TextUtils.isEmpty(adTypeText)) {
            ImageLoader.getInstance().loadImage(adTypeText, imageView);
        }
    }

    public static String getAdTypeText(AdType adType) {
        String tag;

        // adType must be non-null, because ordinal() is called on it directly. Switch-map indices
        // 1–2, 4–7 and everything else (including 3) form the three groups.
        switch (AdTypeSwitchMap.$SwitchMap$com$qq$e$comm$plugin$ad$AdType[adType.ordinal()]) {
            case 1:
            case 2:
                tag = StringDecoder2.decode(new byte[]{}, 123);
                break;
            case 3:
            default:
                tag = StringDecoder2.decode(new byte[]{}, 113);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                tag = StringDecoder2.decode(new byte[]{}, 74);
        }

        String sm = null;
        SM gdtsm = GDTADManager.getInstance().getSM();
        if (gdtsm != null) {
            // The settings key is the group tag with a fixed suffix appended, so types in the same
            // group share one configured value.
            sm = gdtsm.getString(tag + StringDecoder2.decode(new byte[]{}, 180));
        }
        // Fall back to the built-in value when the setting is missing
        if (TextUtils.isEmpty(sm)) {
            // This repeats the grouping used for the tag, so the fallback always belongs to the
            // same group as the key that was looked up.
            switch (AdTypeSwitchMap.$SwitchMap$com$qq$e$comm$plugin$ad$AdType[adType.ordinal()]) {
                case 1:
                case 2:
                    sm = StringDecoder.decode(new byte[]{}, 178);
                    break;
                case 3:
                default:
                    sm = StringDecoder2.decode(new byte[]{}, 172);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    sm = StringDecoder2.decode(new byte[]{}, 122);
            }

        }
        return sm;

    }

    public static void loadDefaultImage(ImageView imageView) {
        // Unlike loadImageForType, this passes imageView on without a null check.
        ImageLoader.getInstance().loadImage(StringDecoder.decode(new byte[]{}, 147), imageView);
    }


}
