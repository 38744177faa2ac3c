/*
 * Holds one banner placement: the id and integer format are fixed when it is built, while title,
 * subtitle, image URL and the clickable flag are set later through setters and read back by
 * getters. BannerRequestFactory.buildRequest reads the id, format, image URL, title and subtitle
 * when it builds request headers.
 */
package com.mbridge.msdk.mbbanner.common.params;

import ads.runtime.support.strings.codec.StringDecoder2;

public class BannerPlacement {
    private static final String DECODED_TEXT = StringDecoder2.decode(new byte[]{8}, 106);
    /**
     * Defaults to false, so a placement is not clickable until setClickable(true) is called.
     */
    private boolean clickable = false;
    private int format;
    private String imageUrl;
    private String placementId;
    private String subtitle;
    private String title;

    /**
     * The id is stored as given; if it is null, the factory's concatenation later sends it as the
     * text "null".
     */
    public BannerPlacement(String placementId, int format) {
        this.placementId = placementId;
        this.format = format;
    }

    public final String getPlacementId() {
        return placementId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public final int getFormat() {
        return format;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getTitle() {
        return title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final boolean isClickable() {
        return clickable;
    }
}
