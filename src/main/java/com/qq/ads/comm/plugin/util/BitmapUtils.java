/*
 * Decodes images into Bitmaps or Movies sized for display. File decoding runs in two passes: it
 * reads only the image bounds, asks computeTargetSize for a target derived from the ImageView's
 * measured size or layout params (falling back to screen size), then decodes with a sample size
 * from calculateInSampleSize. It stretches the result exactly only when the returned ImageSize has
 * its scale flag set. GIF loading checks the six-byte signature with isGif before reading the
 * whole file into memory. decodeResource, decodeByteArray and decodeMovie log failures and return
 * null instead of throwing.
 */
package com.qq.ads.comm.plugin.util;

import app.log.core.client.ui.DensityUtil;
import game.core.common.ui.util.Logger2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.comm.managers.GDTADManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import ads.common.text.codec.CipherUtil.StringDecoder;
import ads.common.text.codec.CipherUtil.StringDecoder2;

public class BitmapUtils {

    /**
     * Takes the larger of the rounded width and height ratios, so the decoded image shrinks until
     * its worse-fitting side roughly matches. For example, 4000x3000 against a 1080x1920 request
     * gives round(3.70)=4 and round(1.56)=2, so the result is 4. It returns 1 when the image
     * already fits both sides. Because of rounding, the decoded bitmap can still be somewhat
     * larger than requested.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        int inSampleSize = 1;
        // 目标图片大小>希望图片大小，进行采样
        if (imageWidth > reqWidth || imageHeight > reqHeight) {
            int widthRatio = Math.round(imageWidth * 1.0f / reqWidth);
            int heightRatio = Math.round(imageHeight * 1.0f / reqHeight);
            inSampleSize = Math.max(widthRatio, heightRatio);
        }
        return inSampleSize;
    }

    /**
     * Ids of zero or below return null without touching resources. A decode exception is logged
     * and also yields null.
     */
    public static Bitmap decodeResource(Context context, int resId) {
        if (resId > 0) {
            try {
                return BitmapFactory.decodeResource(context.getResources(), resId);
            } catch (Exception e) {
                Logger2.log(e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * Returns the input unchanged when it is null, when either destination side is 0, or when it
     * already has the requested size. Otherwise it makes a filtered copy stretched separately on
     * each axis, so the aspect ratio is not kept: 500x250 to 400x400 uses sx 0.8 and sy 1.6. The
     * source bitmap is not recycled here.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int destWidth, int destHeight) {
        if (bitmap == null || destWidth == 0 || destHeight == 0) {
            return bitmap;
        }
        int srcWith = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        if (srcWith != destWidth || destHeight != srcHeight) {
            float sx = destWidth * 1.0f / srcWith;
            float sy = destHeight * 1.0f / srcHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(sx, sy);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWith, srcHeight, matrix, true);
        }
        return bitmap;
    }

    public static Bitmap decodeFile(File file, ImageView target) {
        String absPath = file.getAbsolutePath();
        return decodeFileScaled(absPath, target);
    }

    private static Bitmap decodeFileScaled(String filePath, ImageView target) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, and both
        // computeTargetSize and calculateInSampleSize depend on these values.
        options.inJustDecodeBounds = true;
        // The same options object is reused for the real decode, so RGB_565 (two bytes per pixel,
        // no alpha) applies to the returned bitmap.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, options);
        ImageSize imageSize = computeTargetSize(target, options.outWidth, options.outHeight);
        options.inSampleSize = calculateInSampleSize(options, ImageSize.readWidth(imageSize), ImageSize.readHeight(imageSize));
        // Must be cleared, or the second decode would also return no pixels.
        options.inJustDecodeBounds = false;
        Bitmap decodedbitmap = BitmapFactory.decodeFile(filePath, options);
        // Subsampling only brings the bitmap near the target; exact resizing happens only when
        // computeTargetSize derived one side from the aspect ratio and the source was larger than
        // the fixed side. A failed decode stays null, because scaleBitmap passes null through.
        if (ImageSize.isScale(imageSize)) {
            decodedbitmap = scaleBitmap(decodedbitmap, ImageSize.readWidth(imageSize), ImageSize.readHeight(imageSize));
        }
        return decodedbitmap;
    }

    /**
     * Null or empty arrays return null without calling the decoder.
     */
    public static Bitmap decodeByteArray(byte[] data) {
        try {
            if (data != null && data.length > 0) {
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (Exception e) {
            Logger2.log(e.getMessage(), e);
        }
        return null;
    }

    public static Movie decodeMovie(File file) {
        Movie res = null;
        // Start time used only for the decode-cost log below.
        long startTime = System.currentTimeMillis();
        if (isGif(file)) {
            FileInputStream fis = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                fis = new FileInputStream(file);
                byteArrayOutputStream = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];
                int readbyte = -1;
                // Copies the file in 1 KB chunks until read reports end of stream, so the whole
                // GIF is held in memory before decoding.
                while ((readbyte = fis.read(buffer)) > 0) {
                    byteArrayOutputStream.write(buffer, 0, readbyte);
                }
                byteArrayOutputStream.flush();
                byte[] buf = byteArrayOutputStream.toByteArray();
                res = Movie.decodeByteArray(buf, 0, buf.length);
            } catch (Throwable e) {
                // Throwable is caught, so an OutOfMemoryError on a large file also ends with a
                // null result and a log entry.
                Logger2.log(StringDecoder2.decode(new byte[]{}, 162) + e.getMessage(), e);
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ex) {
                        Logger2.log(ex.getMessage(), ex);
                    }
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Exception e) {
                        Logger2.log(e.getMessage(), e);
                    }
                }
            }
            if (res != null) {
                long finishTime = System.currentTimeMillis();
                // File size in kilobytes for the log, for example 2048 bytes gives 2.0.
                float fileLen = (file.length() * 1.0f / 1024);
                int gifWidth = res.width();
                int gifHeight = res.height();
                int duration = res.duration();// 动画持续ms
                long cost = finishTime - startTime;
                Logger2.log(String.format(StringDecoder.decode(new byte[]{}, 31),
                        fileLen, gifWidth, gifHeight, duration, cost, file.getAbsoluteFile()), new Object[0]);
                // A Movie with a zero width or height is discarded, so callers get null instead of
                // an unusable animation.
                if (gifWidth == 0 || gifHeight == 0) {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 71) + gifWidth + StringDecoder.decode(new byte[]{}, 198) + gifHeight);
                    res = null;
                }
            }
        }
        return res;
    }

    /**
     * Accepts only files starting with the six bytes GIF87a or GIF89a. Null, missing or too-short
     * files record a reason, log it once at the end and return false.
     */
    public static boolean isGif(File file) {
        boolean isGif = false;
        String erroLog = null;

        FileInputStream fis = null;
        if (file == null) {
            erroLog = (StringDecoder.decode(new byte[]{}, 172));
        } else if (!file.exists()) {
            erroLog = (file.getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 103));
        } else if (file.length() < 6) {
            erroLog = (file.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 119) + file.length());
        } else {
            try {
                fis = new FileInputStream(file);
                byte[] gifFlag = new byte[6];
                int readSize = fis.read(gifFlag);
                // A single read may return fewer bytes than asked for; this is treated as not a
                // GIF rather than retried, and the finally block still closes the stream.
                if (readSize < 6) {
                    Logger2.log(file.getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 133) + readSize
                            + StringDecoder.decode(new byte[]{}, 108));
                    return false;
                }
                if (gifFlag[0] == 'G' && gifFlag[1] == 'I' && gifFlag[2] == 'F' && gifFlag[3] == '8'
                        && (gifFlag[4] == '7' || gifFlag[4] == '9') && gifFlag[5] == 'a') {
                    isGif = true;
                }
            } catch (Exception e) {
                Logger2.log(e.getMessage(), e);
                isGif = false;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        Logger2.log(e.getMessage(), e);
                    }
                }
            }
        }

        if (erroLog != null) {
            Logger2.log(erroLog);
        }

        return isGif;
    }

    /**
     * 计算imageview要显示的大小
     *
     * @param totalWidth  原始图宽度
     * @param totalHeight 原始图高度
     */
    public static ImageSize computeTargetSize(ImageView imageView, int totalWidth, int totalHeight) {
        // Uses the measured view size first, then a positive layout param. MATCH_PARENT and
        // WRAP_CONTENT are negative, so they become 0 here. Any side still 0 at the end, including
        // the whole view or its params being null, falls back to the screen size.
        ImageSize imageSize = new ImageSize();
        int targetWidth = 0;
        int targetHeight = 0;

        // 检查 LayoutParams
        if (imageView != null) {
            targetWidth = imageView.getWidth();
            targetHeight = imageView.getHeight();
            ViewGroup.LayoutParams layoutParam = imageView.getLayoutParams();
            if (layoutParam != null) {
                if (targetWidth <= 0) {
                    targetWidth = layoutParam.width;
                    if (targetWidth <= 0) {
                        targetWidth = 0;
                    }
                }
                if (targetHeight <= 0) {
                    targetHeight = layoutParam.height;
                    if (targetHeight <= 0) {
                        targetHeight = 0;
                    }
                }

                // The ratio step runs only when both source dimensions are known and exactly one
                // side is WRAP_CONTENT with the other side positive. It overwrites the wrapped
                // side even if that side was already measured.
                if (totalWidth > 0 && totalHeight > 0) {
                    // 如果已知宽度
                    if (targetWidth > 0 && (layoutParam.width != ViewGroup.LayoutParams.WRAP_CONTENT) && (layoutParam.height == ViewGroup.LayoutParams.WRAP_CONTENT)) {
                        // 根据比例计算HEIGHT
                        targetHeight = Math.round((totalHeight * targetWidth) / (float) totalWidth);
                        // For an 800x600 source with a width of 400, the height becomes
                        // round(600*400/800)=300. Scale is set because 800 > 400; a source no
                        // wider than the target keeps scale false and is not enlarged.
                        ImageSize.writeScale(imageSize, totalWidth > targetWidth ? true : false);
                    }
                    // 如果已知高度
                    else if (targetHeight > 0 && (layoutParam.height != ViewGroup.LayoutParams.WRAP_CONTENT) && (layoutParam.width == ViewGroup.LayoutParams.WRAP_CONTENT)) {
                        // 根据比例计算WIDTH
                        targetWidth = Math.round((totalWidth * targetHeight) / (float) totalHeight);
                        ImageSize.writeScale(imageSize, totalHeight > targetHeight ? true : false);
                    }
                }
            }
        }
        // 未能确定的边使用屏幕尺寸
        Context appContext = GDTADManager.getInstance().getAppContext();
        // Screen size from the application context of the GDTADManager singleton fills any side
        // that is still undetermined.
        if (targetWidth <= 0) {
            targetWidth = DensityUtil.getScreenWidth(appContext);
        }
        if (targetHeight <= 0) {
            targetHeight = DensityUtil.getScreenHeight(appContext);
        }
        ImageSize.writeWidth(imageSize, targetWidth);
        ImageSize.writeHeight(imageSize, targetHeight);
        return imageSize;
    }

    /**
     * 将Bitmap转换为PNG字节数组
     *
     * @param bitmap Bitmap
     * @param free   是否释放Bitmap
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean free) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the bytes keep every pixel of the bitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling comes after compress has read the pixels. When free is true, the caller must
        // not use the bitmap after this call.
        if (free) {
            bitmap.recycle();
        }
        byte[] datas = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e1) {
            Logger2.log(e1.getMessage(), e1);
        }
        return datas;
    }

    /**
     * 图片显示的目标尺寸及是否需要缩放
     */
    public static class ImageSize {

        /**
         * Width and height stay 0 and scale stays false until the static write methods set them.
         * Each write method returns the value it stored.
         */
        private int width;
        private int height;
        private boolean scale;

        public static int readWidth(ImageSize imageSize) {
            return imageSize.width;
        }

        public static int writeWidth(ImageSize imageSize, int width) {
            imageSize.width = width;
            return width;
        }

        public static boolean writeScale(ImageSize imageSize, boolean scale) {
            imageSize.scale = scale;
            return scale;
        }

        public static int readHeight(ImageSize imageSize) {
            return imageSize.height;
        }

        public static int writeHeight(ImageSize imageSize, int height) {
            imageSize.height = height;
            return height;
        }

        public static boolean isScale(ImageSize imageSize) {
            return imageSize.scale;
        }

        public final int getHeight() {
            return height;
        }

        public final int getWidth() {
            return width;
        }
    }

}
