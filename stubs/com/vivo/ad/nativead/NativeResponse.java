package com.vivo.ad.nativead;

import android.graphics.Color;
import android.view.View;

import com.vivo.mobilead.unified.base.AdPlaceholder;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for one native ad of the vivo ad SDK (the SDK is an AAR that no registry serves): the
 * material that the app renders itself. The stand-in's ad is an image ad (material mode 1) of an
 * app not installed (status 0); its image (pink) and icon (amber) are solid PNGs that the stand-in
 * serves on this machine, for the app's own image loader to fetch. Once the app registers
 * its view and that view is on screen, it answers onAdShow; a tap on the view answers onClick.
 */
public class NativeResponse {

    private final String positionId;
    private final NativeAdListener listener;

    public NativeResponse(String positionId, NativeAdListener listener) {
        this.positionId = positionId;
        this.listener = listener;
    }

    public String getTitle() {
        return "AD native";
    }

    public String getDesc() {
        return "A native ad of position " + positionId;
    }

    public String getIconUrl() {
        return AdPlaceholder.material("icon", Color.rgb(255, 160, 0), 96, 96);
    }

    /** The ad mark's image; the stand-in's ad has none. */
    public String getAdMarkUrl() {
        return "";
    }

    public List<String> getImgUrl() {
        List<String> urls = new ArrayList<>();
        urls.add(AdPlaceholder.material("image", Color.rgb(173, 20, 87), 640, 320));
        return urls;
    }

    /** 1: an image ad; 4: a video ad. */
    public int getMaterialMode() {
        return 1;
    }

    /** 0: the advertised app is not installed; 1: it is. */
    public int getAPPStatus() {
        return 0;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        final NativeResponse ad = this;
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ad);
            }
        });
        Runnable shown = new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(ad);
            }
        };
        if (container.isAttachedToWindow()) {
            shown.run();
        } else {
            AdPlaceholder.onFirstShow(container, shown);
        }
    }
}
