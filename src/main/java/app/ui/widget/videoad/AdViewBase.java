/*
 * Holds one ad's data around an AdRequest host: text, bitmaps, a tag list, listeners and a view.
 * Both layout entry points work in two steps. They first notify their own listener if one is set.
 * Then, when a host exists and its status is not -1, they set one of two label pairs, chosen by
 * host.isVideo(), and call host.refresh(). release() tears the object down and should run last,
 * because it leaves tags null and the bitmaps dropped.
 */
package app.ui.widget.videoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ads.base.agent.AdRequest;
import game.core.common.ui.util.Logger2;
import app.core.util.text.codec.StringDecoder;
import app.core.util.text.codec.StringDecoder2;

public class AdViewBase {
    /**
     * Set only by the two-argument constructor; with the no-argument constructor it stays null,
     * and the layout methods then skip their host step.
     */
    public AdRequest host;
    public String url;
    public Bitmap cover;
    public Bitmap thumbnail;
    public Object tag;
    public String name;
    public String label;
    public String title;
    public String subtitle;
    public String description;
    /**
     * Starts as an empty list so adding tags works at once; release() sets it to null.
     */
    public List<String> tags = new ArrayList<>();
    public AdTag tagSpec;
    /**
     * Notified by layoutChildren and, through it, by layout.
     */
    public ViewLayoutListener layoutListener;
    /**
     * Notified by layoutWithContainer only.
     */
    public AdLayoutListener videoListener;
    public AdMarker builder;
    public VideoAdListener container;
    public View view;

    public AdViewBase() {
    }

    public AdViewBase(Context context, AdRequest host) {
        this.host = host;
    }

    public String getDescription() {
        return this.description;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    public Bitmap getCover() {
        return this.cover;
    }

    /**
     * Needs a non-null host, since host.stop() runs before any null check; onRelease is called
     * near the end, while the host reference is still held.
     */
    public void release() {
        this.host.stop();
        Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 50), StringDecoder.setCampaign(new byte[]{}, 120));
        // The isRecycled check stops a second release from recycling the same bitmap twice.
        if (this.cover != null && !this.cover.isRecycled()) {
            this.cover.recycle();
        }

        this.cover = null;
        // The thumbnail is only dropped, not recycled, unlike the cover.
        this.thumbnail = null;
        if (this.tag != null) {
            this.tag = null;
        }

        if (this.tags != null) {
            this.tags.clear();
            this.tags = null;
        }

        if (this.tagSpec != null) {
            this.tagSpec = null;
        }

        if (this.layoutListener != null) {
            this.layoutListener = null;
        }

        if (this.builder != null) {
            this.builder = null;
        }

        if (this.container != null) {
            this.container = null;
        }

        // The host field is never cleared, so getHost still returns it after release.
        if (this.host != null) {
            this.host.onRelease();
        }

        if (this.view != null) {
            this.view = null;
        }

    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Calls the video listener first, then updates the host, so the listener sees the state before
     * refresh.
     */
    public void layoutWithContainer(AdContainer adContainer, List<View> views, FrameLayout.LayoutParams layoutParams) {
        if (this.videoListener != null) {
            this.videoListener.onLayout(adContainer, views, layoutParams);
        }

        // A status of -1 skips both the label update and refresh; the listener has already run.
        if (this.host != null && this.host.getStatus() != -1) {
            if (this.host.isVideo()) {
                this.host.setLabels(StringDecoder.setCampaign(new byte[]{}, 72), StringDecoder.setCampaign(new byte[]{}, 84));
            } else {
                this.host.setLabels(StringDecoder.setCampaign(new byte[]{}, 32), StringDecoder.setCampaign(new byte[]{}, 215));
            }

            this.host.refresh();
        }

    }

    public String getLabel() {
        return this.label;
    }

    public void setCover(Bitmap cover) {
        this.cover = cover;
    }

    public View getView() {
        return this.view;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Casts to FrameLayout.LayoutParams, so any other LayoutParams type throws ClassCastException,
     * while null passes through.
     */
    public void layout(ViewGroup viewGroup, List<View> views, ViewGroup.LayoutParams layoutParams) {
        this.layoutChildren(viewGroup, views, (FrameLayout.LayoutParams) layoutParams);
    }

    /**
     * Same two-step pattern as layoutWithContainer, but it notifies layoutListener and uses a
     * different pair of labels.
     */
    public void layoutChildren(ViewGroup viewGroup, List<View> views, FrameLayout.LayoutParams layoutParams) {
        if (this.layoutListener != null) {
            this.layoutListener.onLayoutChildren(viewGroup, views, layoutParams);
        }

        if (this.host != null && this.host.getStatus() != -1) {
            if (this.host.isVideo()) {
                this.host.setLabels(StringDecoder.setCampaign(new byte[]{}, 30), StringDecoder2.setCampaign(new byte[]{-40}, 233));
            } else {
                this.host.setLabels(StringDecoder.setCampaign(new byte[]{}, 148), StringDecoder.setCampaign(new byte[]{}, 156));
            }

            this.host.refresh();
        }

    }

    public String getTitle() {
        return this.title;
    }

    public AdRequest getHost() {
        return this.host;
    }

    public void setBuilder(AdMarker builder) {
        this.builder = builder;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Declares no methods and serves only as the type of the builder field.
     */
    public interface AdMarker {
    }

    /**
     * Declares no methods and serves only as the type of tagSpec.
     */
    public interface AdTag {
    }

    public interface AdLayoutListener {
        void onLayout(AdContainer adContainer, List<View> views, FrameLayout.LayoutParams layoutParams);
    }

    public interface ViewLayoutListener {
        void onLayoutChildren(ViewGroup viewGroup, List<View> views, FrameLayout.LayoutParams layoutParams);
    }

    /**
     * Playback callbacks; onVideoError carries an int code and a message.
     */
    public interface VideoAdListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onVideoError(int code, String message);
    }
}
