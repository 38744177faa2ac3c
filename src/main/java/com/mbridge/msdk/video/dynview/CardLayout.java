/*
 * Holds the settings for a card-style view of campaigns, assembled through a builder. BuilderImpl
 * gathers values with chained setters, and build() copies them into a new CardLayout, whose fields
 * are assigned only in its constructor. Fields never set keep Java defaults: null for objects, 0
 * for numbers and false for autoPlay. The View and both lists are stored by reference, so changes
 * made to a passed list later are seen through the built layout. Callers use the Builder interface
 * and read results through the getters.
 */
package com.mbridge.msdk.video.dynview;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.List;

public final class CardLayout {
    private String unitId;
    private float widthRatio;
    private float heightRatio;
    private int offsetX;
    private Context context;
    private View view;
    private List<CampaignEx> campaigns;
    private int layoutType;
    private int position;
    private int columnCount;
    private boolean autoPlay;
    private List<String> trackingUrls;
    private int maxItems;
    private String tag;

    /**
     * Private, so instances come only from BuilderImpl.build(). Every builder field is copied at
     * that moment, and later setter calls on the builder do not change a layout that is already
     * built.
     */
    private CardLayout(BuilderImpl builder) {
        this.heightRatio = builder.heightRatio;
        this.widthRatio = builder.widthRatio;
        this.offsetX = builder.offsetX;
        this.columnCount = builder.columnCount;
        this.context = builder.context;
        this.unitId = builder.unitId;
        this.layoutType = builder.layoutType;
        this.view = builder.view;
        this.campaigns = builder.campaigns;
        this.position = builder.position;
        this.autoPlay = builder.autoPlay;
        this.trackingUrls = builder.trackingUrls;
        this.maxItems = builder.maxItems;
        this.tag = builder.tag;
    }

    public final Context getContext() {
        return context;
    }

    public final String getUnitId() {
        return unitId;
    }

    public final float getWidthRatio() {
        return widthRatio;
    }

    public final float getHeightRatio() {
        return heightRatio;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final View getView() {
        return view;
    }

    /**
     * Returns the stored list itself, the same object handed to setCampaigns, so changes through
     * it affect every holder of that list.
     */
    public final List<CampaignEx> getCampaigns() {
        return campaigns;
    }

    public final int getLayoutType() {
        return layoutType;
    }

    public final int getPosition() {
        return position;
    }

    public final int getColumnCount() {
        return columnCount;
    }

    public final boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * The same reference sharing applies here; a null is returned if setTrackingUrls was never
     * called.
     */
    public final List<String> getTrackingUrls() {
        return trackingUrls;
    }

    /**
     * Each setter returns this same builder, so calls can be chained in any order. Calling build()
     * several times gives separate layouts that share the same View and lists.
     */
    public static final class BuilderImpl implements com.mbridge.msdk.video.dynview.CardLayout.Builder {
        private Context context;
        private String unitId;
        private float widthRatio;
        private float heightRatio;
        private int offsetX;
        private View view;
        private List<CampaignEx> campaigns;
        private int layoutType;
        private int position;
        private int columnCount;
        private boolean autoPlay;
        private List<String> trackingUrls;
        private int maxItems;
        private String tag;

        @Override
        public final Builder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        @Override
        public final Builder setLayoutType(int layoutType) {
            this.layoutType = layoutType;
            return this;
        }

        @Override
        public final Builder setContext(Context context) {
            // Only the application context is kept, not the passed one. A null argument throws
            // NullPointerException here, before any field changes.
            this.context = context.getApplicationContext();
            return this;
        }

        @Override
        public final Builder setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public final Builder setUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        @Override
        public final Builder setCampaigns(List<CampaignEx> campaigns) {
            this.campaigns = campaigns;
            return this;
        }

        @Override
        public final Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }


        @Override
        public final com.mbridge.msdk.video.dynview.CardLayout build() {
            // No validation is done; for example, a builder with no setColumnCount call produces a
            // layout whose getColumnCount() returns 0.
            return new com.mbridge.msdk.video.dynview.CardLayout(this);
        }

        @Override
        public final Builder setHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
            return this;
        }

        @Override
        public final Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        @Override
        public final Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public final Builder setTrackingUrls(List<String> trackingUrls) {
            this.trackingUrls = trackingUrls;
            return this;
        }

        @Override
        public final Builder setColumnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        @Override
        public final Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        @Override
        public final Builder setMaxItems(int maxItems) {
            this.maxItems = maxItems;
            return this;
        }
    }

    /**
     * The interface the builder is used through. Only build() creates an object; each setter just
     * records one value, and a later call to the same setter replaces the earlier value.
     */
    public interface Builder {

        Builder setLayoutType(int type);

        Builder setContext(Context context);

        Builder setView(View view);

        Builder setUnitId(String unitId);

        Builder setCampaigns(List<CampaignEx> campaigns);

        Builder setAutoPlay(boolean autoPlay);

        Builder setTag(String tag);

        /**
         * Returns a new CardLayout from the values set so far. Missing values are not reported.
         */
        CardLayout build();

        Builder setWidthRatio(float widthRatio);

        Builder setHeightRatio(float heightRatio);

        Builder setOffsetX(int offsetX);

        Builder setTrackingUrls(List<String> trackingUrls);

        Builder setColumnCount(int columnCount);

        Builder setPosition(int position);

        Builder setMaxItems(int maxItems);
    }
}
