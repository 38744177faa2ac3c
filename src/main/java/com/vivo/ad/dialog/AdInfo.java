/*
 * Holds the display data for an ad dialog: a title, button text, a download URL, icon and image
 * bitmaps, visible, enabled and selected flags, a duration and a position. The setters for these
 * fields assign directly, with no validation or copying, and the getters return the stored values.
 * The only derived value is isUrlSuffixMatched, which inspects the download URL.
 */
package com.vivo.ad.dialog;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ads.strings.protect.codec.CipherUtil.StringDecoder;

public class AdInfo {

    private String title;
    private String buttonText;
    private String downloadUrl;
    private Bitmap icon;
    private Bitmap image;
    private boolean visible;
    private boolean enabled;
    private int duration;
    private int position;
    private boolean selected;

    public void setCoverUrl(String coverUrl) {
    }

    public void setClosable(boolean closable) {
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setBrand(String brand) {
    }

    public void setIconUrl(String iconUrl) {
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return this.title;
    }

    public int getDuration() {
        return this.duration;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * True only when the download URL is non-empty and ends with the suffix returned by
     * StringDecoder.decode. A null or empty URL returns false before endsWith is reached, so a
     * missing URL cannot throw here.
     */
    public boolean isUrlSuffixMatched() {
        return !TextUtils.isEmpty(this.downloadUrl) && this.downloadUrl.endsWith(StringDecoder.decode(new byte[]{}, 73));
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public Bitmap getImage() {
        return this.image;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Bitmap getIcon() {
        return this.icon;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setMuted(boolean muted) {
    }

    public int getPosition() {
        return this.position;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
