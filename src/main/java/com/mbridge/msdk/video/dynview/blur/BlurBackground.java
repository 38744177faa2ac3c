/*
 * Builds a blurred two-image background for a view. apply picks two bitmaps from a map keyed by
 * the MD5 of the first two campaigns' image URLs. blurImages blurs them on a small thread pool,
 * joins them into one slanted drawable and posts it back to the view. One shared instance holds
 * the target view: apply sets it, release clears it, and the posted step re-reads it, so a release
 * before that step runs leaves the view untouched. If either bitmap is missing or recycled,
 * nothing is scheduled.
 */
package com.mbridge.msdk.video.dynview.blur;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.same.task.ThreadPools;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.foundation.tools.BitmapUtil;
import com.mbridge.msdk.video.dynview.CardLayout;
import com.mbridge.msdk.video.dynview.shape.SlantedShapeDrawable;

import java.util.List;
import java.util.Map;

import textcodec.runtime.internal.core.decoder.StringDecoder2;
import textcodec.runtime.internal.core.decoder.StringDecoder3;

public class BlurBackground {
    /**
     * Single shared instance; volatile so the double-checked creation in getInstance hands other
     * threads a fully built object.
     */
    private static volatile BlurBackground instance;
    /**
     * View that receives the background; set by apply, read by the worker and UI-thread tasks, and
     * cleared by release.
     */
    private View targetView;
    /**
     * Recycled and nulled by release when set and not already recycled; secondBitmap is handled
     * the same way.
     */
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;

    public static BlurBackground getInstance() {

        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // the locked re-test stops two threads from both constructing one.
        if (instance == null) {
            synchronized (BlurBackground.class) {
                if (instance == null) {
                    instance = new BlurBackground();
                }
            }
        }
        return instance;
    }

    private BlurBackground() {

    }

    /**
     * Blurs both images on a worker thread and sets the combined drawable as the
     * target view's background.
     *
     * @param direction layout direction
     * @param width     layout width
     * @param height    layout height
     * @param first     first image
     * @param second    second image
     */
    private void blurImages(final int direction, final float width, final float height,
                            final Bitmap first, final Bitmap second) {
        synchronized (this) {
            try {
                Runnable runnable = new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Both bitmaps are blurred with the same strength of 10 on the pool
                            // thread, before any result reaches the view.
                            Bitmap blurredFirst = BitmapUtil.blur(first, 10);
                            Bitmap blurredSecond = BitmapUtil.blur(second, 10);

                            final SlantedShapeDrawable.Builder builder =
                                    SlantedShapeDrawable.builder();
                            builder.setDirection(direction)
                                    .setTopBitmap(blurredFirst)
                                    .setBottomBitmap(blurredSecond);

                            SlantedShapeDrawable.HeightStep heightStep;
                            float otherSide;
                            // For direction 2 the longer side becomes the width and the shorter
                            // the height; for example width 300 and height 500 give setWidth(500)
                            // then setHeight(300). Any other direction keeps width and height as
                            // given.
                            if (direction == 2) {
                                if (width > height) {
                                    heightStep = builder.setWidth(width);
                                    otherSide = height;
                                } else {
                                    heightStep = builder.setWidth(height);
                                    otherSide = width;
                                }
                            } else {
                                heightStep = builder.setWidth(width);
                                otherSide = height;
                            }
                            heightStep.setHeight(otherSide);

                            // The view is changed only through its post queue; if release has
                            // already cleared the view, nothing is posted.
                            if (BlurBackground.getTargetView(BlurBackground.this) != null) {
                                BlurBackground
                                        .getTargetView(BlurBackground.this).post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Checked again when the posted task runs, because release
                                        // may have cleared the view after the post, and a null
                                        // drawable is never applied.
                                        if (BlurBackground
                                                .getTargetView(BlurBackground.this) == null
                                                ||
                                                builder.build() == null) {
                                            return;
                                        }
                                        BlurBackground.getTargetView(BlurBackground.this)
                                                .setBackground(builder.build());
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // A failure while blurring or building is logged with its message only
                            // and leaves the background unchanged.
                            Logger2.d(StringDecoder2.timer(new byte[]{}, 24), e.getMessage());
                        }
                    }
                };
                // The caller returns at once; a failure to schedule the task is caught and logged
                // below.
                ThreadPools.getSmallPool().execute(runnable);
            } catch (Exception e) {
                Logger2.log(StringDecoder2.timer(new byte[]{}, 104), e.getMessage());
            }
        }
    }

    public final void apply(Map<String, Bitmap> bitmapsMap, CardLayout layoutParams,
                            View targetView) {
        // Needs a view, a layout, at least two bitmaps and at least two campaigns; otherwise the
        // call does nothing and targetView keeps its earlier value.
        if (targetView != null && layoutParams != null && bitmapsMap != null
                && bitmapsMap.size() != 0
                && bitmapsMap.size() >= 2 && layoutParams.getCampaigns() != null
                && layoutParams.getCampaigns().size() >= 2) {
            // Stored before the bitmaps are looked up, so the background task posts to this view.
            this.targetView = targetView;
            // The layout's offset X is passed on as the direction, and its width and height ratios
            // as the size.
            int direction = layoutParams.getOffsetX();
            float width = layoutParams.getWidthRatio();
            float height = layoutParams.getHeightRatio();
            try {
                Bitmap first;
                Bitmap second;

                List<CampaignEx> campaigns = layoutParams.getCampaigns();

                // A key stays empty when its campaign entry is null, and an empty key skips the
                // lookup, leaving that bitmap null.
                String firstBitmapUrl = "";
                String secondBitmapUrl = "";
                if (campaigns.get(0) != null) {
                    firstBitmapUrl =
                            SameMD5.getMD5(campaigns.get(0).getImageUrl());
                }
                if (campaigns.get(1) != null) {
                    secondBitmapUrl =
                            SameMD5.getMD5(campaigns.get(1).getImageUrl());
                }

                if (!TextUtils.isEmpty(firstBitmapUrl) && bitmapsMap.containsKey(firstBitmapUrl)) {
                    first = bitmapsMap.get(firstBitmapUrl);
                } else {
                    first = null;
                }

                if (!TextUtils.isEmpty(secondBitmapUrl) && bitmapsMap.containsKey(secondBitmapUrl)) {
                    second = bitmapsMap.get(secondBitmapUrl);
                } else {
                    second = null;
                }

                // A recycled bitmap cannot be blurred, so both must be present and live; otherwise
                // no blur is scheduled.
                if (first != null && !first.isRecycled()
                        && second != null && !second.isRecycled()) {
                    blurImages(direction, width, height, first, second);
                }
            } catch (Exception e) {
                Logger2.d(StringDecoder3.dbHelper(new byte[]{}, 244), e.getMessage());
            }
        }
    }

    /**
     * Static accessor the inner runnables use to read the instance's current target view.
     */
    public static View getTargetView(BlurBackground obj) {
        return obj.targetView;
    }

    /**
     * Drops the view reference so any pending posted task skips setting the background, then
     * recycles each held bitmap that is still live and clears its field.
     */
    public final void release() {
        if (targetView != null) {
            targetView = null;
        }

        if (firstBitmap != null && !firstBitmap.isRecycled()) {
            firstBitmap.recycle();
            firstBitmap = null;
        }
        if (secondBitmap != null && !secondBitmap.isRecycled()) {
            secondBitmap.recycle();
            secondBitmap = null;
        }
    }
}
