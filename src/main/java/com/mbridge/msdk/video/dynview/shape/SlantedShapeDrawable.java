/*
 * Draws a rectangle split along a slanted line into two quadrilaterals, each filled with a bitmap
 * scaled to cover the area or with one fixed color. The Builder collects size, direction, bitmaps
 * and the solid-color flag; slant and offset keep their defaults of 100 and 10 because no setter
 * changes them. Direction 1 splits top from bottom; any other value splits left from right, with
 * topBitmap on the first part and bottomBitmap on the second. The two parts are 2 × offset apart
 * along the dividing line, leaving a transparent gap.
 */
package com.mbridge.msdk.video.dynview.shape;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import stringguard.core.codec.decoder.impl.StringDecoder;

public final class SlantedShapeDrawable extends ShapeDrawable {

    private Bitmap topBitmap;

    private Bitmap bottomBitmap;

    /**
     * When true, both parts use the fixed color and the bitmaps are ignored.
     */
    private boolean useSolidColor = false;

    private int direction;

    private int slant;

    private int offset;

    /**
     * Drawing uses these stored sizes, not getBounds, so they default to 0 unless the builder sets
     * them.
     */
    private float width;

    private float height;

    private Paint paint;

    /**
     * One matrix is shared by both fills and reset before each use.
     */
    private Matrix matrix;

    private SlantedShapeDrawable(Builder builder) {
        super(Builder.getShape(builder));
        this.topBitmap = Builder.getTopBitmap(builder);
        this.bottomBitmap = Builder.getBottomBitmap(builder);
        this.useSolidColor = Builder.isSolidColor(builder);
        this.direction = Builder.getDirection(builder);
        this.slant = Builder.getSlant(builder);
        this.offset = Builder.getOffset(builder);
        this.width = Builder.getWidth(builder);
        this.height = Builder.getHeight(builder);
        this.paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void fillWithColor(Canvas canvas, Path path) {
        // Color.parseColor throws on a string it cannot read; draw catches that and the part is
        // left empty.
        paint.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 71)));
        canvas.drawPath(path, paint);
    }

    private void fillWithBitmap(Canvas canvas, Path path, Bitmap bitmap) {
        if (canvas == null || path == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // With a zero-sized bitmap the scale step is skipped, so the matrix keeps whatever scale
        // the previous fill left in it.
        if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
            float wfactor = width / bitmap.getWidth();
            float hfactor = height / bitmap.getHeight();
            // The larger factor makes the bitmap cover the whole drawable, anchored at the
            // top-left; for a 600×400 drawable and a 300×100 bitmap, factors are 2 and 4, so it is
            // scaled by 4 to 1200×400 and the right part is cut off.
            float factor = Math.max(wfactor, hfactor);
            if (matrix == null) {
                matrix = new Matrix();
            }
            matrix.reset();
            matrix.preScale(factor, factor);
        }
        // CLAMP repeats the edge pixels if the scaled bitmap does not reach a path edge.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        // The shader stays on the shared paint, so each fill replaces the one set by the previous
        // fill.
        paint.setShader(shader);
        canvas.drawPath(path, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        // The base RectShape is drawn first with ShapeDrawable's own paint, under the two slanted
        // parts.
        super.draw(canvas);
        if (direction == 1) {
            // up to down
            float halfHeight = this.height / 2;

            // top rect path
            Path topPath = new Path();
            topPath.moveTo(0, 0);
            topPath.lineTo(0, halfHeight + this.slant - this.offset);
            topPath.lineTo(this.width, halfHeight - this.slant - this.offset);
            topPath.lineTo(this.width, 0);
            if (useSolidColor) {
                try {
                    fillWithColor(canvas, topPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A missing or recycled bitmap leaves that part unpainted rather than failing.
                if (topBitmap != null && !topBitmap.isRecycled()) {
                    try {
                        fillWithBitmap(canvas, topPath, this.topBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // bottom path
            Path bottomPath = new Path();
            bottomPath.moveTo(0, halfHeight + this.slant + this.offset);
            bottomPath.lineTo(0, this.height);
            bottomPath.lineTo(this.width, this.height);
            bottomPath.lineTo(this.width, halfHeight - this.slant + this.offset);
            if (useSolidColor) {
                try {
                    fillWithColor(canvas, bottomPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
                    try {
                        fillWithBitmap(canvas, bottomPath, this.bottomBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // left to right
            float halfWidth = this.width / 2;

            // left path
            Path leftPath = new Path();
            leftPath.moveTo(0, 0);
            leftPath.lineTo(0, this.height);
            leftPath.lineTo(halfWidth - this.slant - this.offset, this.height);
            leftPath.lineTo(halfWidth + this.slant - this.offset, 0);
            if (useSolidColor) {
                try {
                    fillWithColor(canvas, leftPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (topBitmap != null && !topBitmap.isRecycled()) {
                    try {
                        fillWithBitmap(canvas, leftPath, this.topBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // right path
            Path rightPath = new Path();
            rightPath.moveTo(halfWidth + this.slant + this.offset, 0);
            rightPath.lineTo(this.width, 0);
            rightPath.lineTo(this.width, this.height);
            rightPath.lineTo(halfWidth - this.slant + this.offset, this.height);
            if (useSolidColor) {
                try {
                    fillWithColor(canvas, rightPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
                    try {
                        fillWithBitmap(canvas, rightPath, this.bottomBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public int getOpacity() {
        // Translucent because the gap between the parts and any unfilled part stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Every setter returns BuilderApi, which lacks setWidth, setDirection and build, so callers
     * keep the Builder in a variable to finish the chain and call build.
     */
    public interface BuilderApi {
        BuilderApi setHeight(float height);

        BuilderApi setTopBitmap(Bitmap topBitmap);

        BuilderApi setBottomBitmap(Bitmap bottomBitmap);

        BuilderApi setSolidColor(boolean solidColor);
    }

    public final static class Builder implements BuilderApi {
        private Bitmap topBitmap;
        private Bitmap bottomBitmap;
        private int direction = 0;
        private int slant = 100;
        private int offset = 10;
        private float width;
        private float height;
        private RectShape shape = new RectShape();
        private boolean solidColor;

        private Builder() {
        }

        /**
         * These static readers let the private drawable constructor copy each builder field.
         */
        public static RectShape getShape(Builder builder) {
            return builder.shape;
        }

        public static Bitmap getTopBitmap(Builder builder) {
            return builder.topBitmap;
        }

        public static Bitmap getBottomBitmap(Builder builder) {
            return builder.bottomBitmap;
        }

        public static boolean isSolidColor(Builder builder) {
            return builder.solidColor;
        }

        public static int getDirection(Builder builder) {
            return builder.direction;
        }

        public static int getSlant(Builder builder) {
            return builder.slant;
        }

        public static int getOffset(Builder builder) {
            return builder.offset;
        }

        public static float getWidth(Builder builder) {
            return builder.width;
        }

        public static float getHeight(Builder builder) {
            return builder.height;
        }

        public BuilderApi setWidth(float width) {
            this.width = width;
            return this;
        }

        public BuilderApi setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        @Override
        public BuilderApi setHeight(float height) {
            this.height = height;
            return this;
        }

        @Override
        public BuilderApi setTopBitmap(Bitmap topBitmap) {
            this.topBitmap = topBitmap;
            return this;
        }

        @Override
        public BuilderApi setBottomBitmap(Bitmap bottomBitmap) {
            this.bottomBitmap = bottomBitmap;
            return this;
        }

        @Override
        public BuilderApi setSolidColor(boolean solidColor) {
            this.solidColor = solidColor;
            return this;
        }

        /**
         * Each call creates a new drawable from the builder's current values, so one builder can
         * produce several drawables.
         */
        public SlantedShapeDrawable build() {
            return new SlantedShapeDrawable(this);
        }
    }
}
