/*
 * Shows a horizontal row of star images for a rating. Construction loads three star bitmaps, sets
 * five stars with a default rating of 5, and builds the row at once. `setRating` clamps the value
 * and rebuilds every star view. `onMeasure` sizes the view from the star size, count and spacing
 * rather than from its children. Margin and size setters only change fields; the margin setter
 * adds no rebuild, so it shows on the next `setRating`.
 */
package com.vivo.ad.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.log.core.client.ui.DensityUtil;
import com.vivo.mobilead.util.ImageUtil;

import ads.support.strings.codec.runtime.StringDecoder2;

public class StarRatingView extends LinearLayout {

    private int starWidth;
    private int starHeight;
    private Bitmap halfStarBitmap;
    private Bitmap emptyStarBitmap;
    private Bitmap fullStarBitmap;
    private float rating;
    private int starCount;
    private int starSpacing;

    private boolean firstNoMargin = false;

    public StarRatingView(Context context) {
        this(context, null);
    }

    /**
     * Stars default to the empty bitmap's own pixel size until `setStarSize` overrides it. Spacing
     * is 3 dp converted to pixels.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        emptyStarBitmap = ImageUtil.getBitmap(context, StringDecoder2.decode(new byte[]{}, 0x17));
        fullStarBitmap = ImageUtil.getBitmap(context, StringDecoder2.decode(new byte[]{}, 0x1b));
        halfStarBitmap = ImageUtil.getBitmap(context, StringDecoder2.decode(new byte[]{}, 0x25));
        starWidth = emptyStarBitmap.getWidth();
        starHeight = emptyStarBitmap.getHeight();
        starCount = 5;
        rating = 5;
        starSpacing = DensityUtil.dp2px(context, 3);

        addStarViews(getContext());
    }

    /**
     * Width and height are in dp and are applied only when both are positive. `requestLayout` runs
     * either way. Child views already built keep their old layout params until the row is rebuilt.
     */
    public void setStarSize(int width, int height) {
        if (width > 0 && height > 0) {
            this.starWidth = DensityUtil.dp2px(getContext(), width);
            this.starHeight = DensityUtil.dp2px(getContext(), height);
        }
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Worked example: stars 20 px wide, spacing 6 px, 5 stars gives 100 + 24 + 10 = 134 px.
        // The height is exactly one star.
        int width = starWidth * starCount + starSpacing * (starCount - 1) + 10;

        setMeasuredDimension(width, starHeight);
    }

    public void setFirstNoMargin(boolean firstNoMargin) {
        this.firstNoMargin = firstNoMargin;
    }

    /**
     * The value is clamped into [4, starCount]: 3.2 becomes 4, 6 becomes 5, and 4.5 stays 4.5.
     */
    public void setRating(float rating) {
        if (rating > starCount) {
            this.rating = starCount;
        } else if (rating < 4) {
            this.rating = 4;
        } else {
            this.rating = rating;
        }
        // Old stars must be removed first, or the rebuild would append a second row of children.
        removeAllViews();
        addStarViews(getContext());
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void addStarViews(Context context) {
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(starWidth, starHeight);
            // Each star gets a left margin except the first one when `firstNoMargin` is set.
            if (!firstNoMargin || i > 0) {
                layoutParams.leftMargin = starSpacing;
            }
            // Trace for rating 4.5: stars 0 to 3 are full because 4.5 > i + 1. Star 4 falls in
            // [4.3, 4.7], so it is half. A rating of 4.8 on star 4 reaches the final else and is
            // full; 4.2 is below 4.3 and is empty.
            if (rating > i + 1) {
                imageView.setImageBitmap(fullStarBitmap);
            } else if (rating < i + 0.3f) {
                imageView.setImageBitmap(emptyStarBitmap);
            } else if (rating >= i + 0.3f && rating <= i + 0.7f) {
                imageView.setImageBitmap(halfStarBitmap);
            } else {
                imageView.setImageBitmap(fullStarBitmap);
            }
            this.addView(imageView, layoutParams);
        }
    }


}
