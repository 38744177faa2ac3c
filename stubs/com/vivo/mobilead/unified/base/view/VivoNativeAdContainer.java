package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the vivo ad SDK's container of a self-rendered native ad (the SDK is an AAR that
 * no registry serves): the view group that the app registers its ad view in.
 */
public class VivoNativeAdContainer extends FrameLayout {

    public VivoNativeAdContainer(Context context) {
        super(context);
    }
}
