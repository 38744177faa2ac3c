/*
 * Subclass of AdViewBase that adds public setters, so callers can fill in the ad's text, bitmaps,
 * tags, listeners and view before the base class lays it out and releases it. Its overridden
 * getters return the same fields as the base versions, and getHost2 returns the same host as
 * getHost.
 */
package app.ui.widget.videoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ads.base.agent.AdRequest;

public class VideoAdView extends AdViewBase{


    public VideoAdView(Context context, AdRequest request) {
        super(context, request);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This listener runs on each layoutWithContainer call; passing null turns that notification
     * off.
     */
    public void setVideoListener(AdViewBase.AdLayoutListener listener) {
        this.videoListener = listener;
    }

    public AdRequest getHost2() {
        return this.host;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Runs on each layout or layoutChildren call; null turns it off.
     */
    public void setLayoutListener(AdViewBase.ViewLayoutListener listener) {
        this.layoutListener = listener;
    }

    public Object getTag() {
        return this.tag;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    /**
     * Keeps the caller's bitmap reference; release() drops it without recycling it.
     */
    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Appends to the existing list and keeps duplicates; a null argument, or any call after
     * release() has set the list to null, throws NullPointerException.
     */
    public void addTags(List<String> tags) {
        this.tags.addAll(tags);
    }

    public AdViewBase.VideoAdListener getContainer() {
        return this.container;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The base release() clears this reference to null.
     */
    public void setView(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return this.view;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
