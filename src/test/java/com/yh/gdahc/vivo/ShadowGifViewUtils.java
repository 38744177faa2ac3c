package com.yh.gdahc.vivo;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part of android-gif-drawable under Robolectric: the library decodes GIFs in its
 * native library, built for Android devices only, which this JVM cannot load. A GifImageView's
 * resource shows as the plain drawable, which is what the library itself falls back to for a
 * resource that is no GIF (the app's GIF frame is a PNG placeholder).
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
