/*
 * Holds the settings for a video ad container and builds it. The nested Builder gathers sizes,
 * paddings, margins, ids and a view through chained setters, and build() hands the builder to the
 * AdContainer constructor. The constructor reads the builder through its static getters. The three
 * id setters write into the same fields as setHeight, setPaddingTop and setPaddingLeft, so
 * whichever of a pair is called last decides the stored value.
 */
package app.ui.widget.videoad;

import android.view.View;

import java.util.Collections;

public class AdContainer {
    /**
     * Assigned once in the constructor, but the field is public, so outside code can replace it
     * and getView then returns the new value.
     */
    public View view;

    public AdContainer(Builder builder) {

        // Every builder value is read, but only the view is kept.
        Builder.getFlags(builder);

        Builder.getPaddingLeft(builder);
        Builder.getWidth(builder);


        Builder.getPaddingTop(builder);
        Builder.getHeight(builder);

        Builder.getPaddingRight(builder);
        Builder.getMarginTop(builder);
        Builder.getMarginLeft(builder);


        // Only the reference is taken, so the container and the builder point at the same View;
        // later builder changes to its own view field do not reach an already built container.
        view = Builder.getView(builder);

    }

    public View getView() {
        return view;
    }

    public static final class Builder {

        /**
         * Final and set to 0 in the only constructor, with no setter, so getFlags always returns
         * 0.
         */
        public final int flags;

        /**
         * All int settings default to 0, so build() with no setter calls yields zeros.
         */
        public int width;
        public int height;
        public int paddingTop;
        public int paddingLeft;
        public int paddingRight;
        public int marginTop;
        public int marginLeft;
        /**
         * No static getter reads this field, and the AdContainer constructor does not use it.
         */
        public int iconId;

        public View view;

        /**
         * The view is stored without a null check; a null here makes AdContainer.getView return
         * null.
         */
        public Builder(View view) {
            Collections.emptyMap();
            this.flags = 0x0;
            this.view = view;
        }

        /**
         * These getters take the builder as an argument instead of using this; passing null throws
         * NullPointerException.
         */
        public static View getView(Builder builder) {
            return builder.view;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static int getPaddingLeft(Builder builder) {
            return builder.paddingLeft;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static int getFlags(Builder builder) {
            return builder.flags;
        }

        public static int getMarginTop(Builder builder) {
            return builder.marginTop;
        }

        public static int getPaddingRight(Builder builder) {
            return builder.paddingRight;
        }

        public static int getPaddingTop(Builder builder) {
            return builder.paddingTop;
        }

        public static int getMarginLeft(Builder builder) {
            return builder.marginLeft;
        }

        /**
         * Every setter returns this for chaining; a repeated call overwrites the earlier value.
         */
        public final Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public final Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public final Builder setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public final Builder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public final AdContainer.Builder setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public final AdContainer.Builder setMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        /** The media view's id, as setHeight names it. */
        public final Builder setViewId(int id) {
            // Because the id shares the height field, calling setHeight after setViewId replaces
            // the id, and the reverse also holds.
            return setHeight(id);
        }

        /** The call-to-action view's id, as setPaddingTop names it. */
        public final Builder setTargetId(int id) {
            // Shares the paddingTop field, so a later setPaddingTop call replaces this id.
            return setPaddingTop(id);
        }

        public final Builder setIconId(int id) {
            this.iconId = id;
            return this;
        }

        /** The title view's id, which setPaddingLeft names. */
        public final int getTitle() {
            return paddingLeft;
        }

        /**
         * Each call builds a new container from the current values, so one builder can produce
         * several containers that share the same view.
         */
        public final AdContainer build() {
            return new AdContainer(this);
        }
    }

}
