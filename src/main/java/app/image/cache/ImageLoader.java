/*
 * Downloads images over HTTP with OkHttp, decodes them to bitmaps and keeps a file copy in an
 * app-private directory, so later requests for the same source string are served from disk. doLoad
 * is the entry point. A source with a decodable cached file goes to loadFromCache, which decodes
 * on TaskExecutor and posts the result; a source already in pending only adds its listener;
 * otherwise a new download starts. The download callback picks a sample size, stores either the
 * raw bytes or a recompressed copy through saveToDisk into cachedPaths, and passes the bitmap to
 * dispatchBitmap or a message to dispatchError, which notify every listener waiting on that source
 * and drop its pending entry.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.message.singleton.AssetBase;
import ads.codec.StringDecoder;
import ads.codec.StringDecoder3;
import app.report.net.sdk.thread.Task;
import ads.task.TaskExecutor;
import ads.ui.overlay.DigestUtils;
import ads.ui.overlay.HandlerUtils;
import game.core.common.ui.util.Logger2;

public class ImageLoader extends AssetBase{
    public static String formatSize(long size) {
        return formatBytes(size);
    }
    /**
     * Picks a unit by magnitude and formats the scaled value with df. For example, 1536 bytes is
     * below 1024 * 1024, so it is shown as 1536 / 1024.0 = 1.5 through df plus the suffix for that
     * range. Zero returns a fixed string before any formatting, and negative sizes fall into the
     * first branch.
     */
    public static String formatBytes(long size) {
        DecimalFormat df = new DecimalFormat(StringDecoder.setCampaign(new byte[]{},194));
        String v = StringDecoder.setCampaign(new byte[]{},108);
        if (size == 0) {
            return v;
        }
        if (size < 1024) {
            v = df.format((double) size) + StringDecoder.setCampaign(new byte[]{},177);
        } else if (size < (1024 * 1024)) {
            v = df.format(size / 1024.0) + StringDecoder3.dbHelper(new byte[]{},73);
        } else if (size < (1024 * 1024 * 1024)) {
            v = df.format(size / (1024.0 * 1024))
                    + StringDecoder.setCampaign(new byte[]{},47);
        } else {
            // Sizes from 1024^3 bytes up; the divisor is a double, so the division keeps its
            // fraction for df.
            v = df.format(size / (1024.0 * 1024 * 1024))
                    + StringDecoder.setCampaign(new byte[]{},251);
        }
        return v;
    }

    /**
     * Obtains the instance from AssetBase.getInstance keyed by this class and casts it to
     * ImageLoader.
     */
    public static ImageLoader getInstance() {
        return (ImageLoader) AssetBase.getInstance(ImageLoader.class);
    }

    /**
     * Callback for one load. On the dispatch paths and in loadFromCache's task, both methods are
     * called from a Runnable posted to HandlerUtils.getHandler().
     */
    public interface BitmapLoadListener {
        void onLoaded(String src, Bitmap bmp);

        void onError(String src, String msg);
    }

    /**
     * OkHttp client shared by every download that doLoad starts; it is created in the constructor.
     */
    public OkHttpClient client;

    /**
     * Maps a source string, exactly as passed to doLoad, to the absolute path of its file on disk,
     * with at most 500 entries. An evicted entry only forgets the path; the file stays in the
     * directory. The map lives in memory and starts empty for each instance, and that emptiness is
     * what makes prepareDir clear the directory.
     */
    public LruCache<String, String> cachedPaths = new LruCache<>(500);

    /**
     * Sources with a download in flight, each mapped to the listeners waiting for it. An entry is
     * added when doLoad starts a download and removed by removeEntry inside the runnables that
     * dispatchError and dispatchBitmap post. While a source is present here, further doLoad calls
     * join the wait instead of sending another request.
     */
    public ConcurrentHashMap<String, Set<BitmapLoadListener>> pending = new ConcurrentHashMap<>();

    @Deprecated
    public ImageLoader() {
        client = new OkHttpClient();
    }

    /**
     * A source counts as cached only if a path is recorded and BitmapFactory can decode that file,
     * so a deleted or unreadable file makes doLoad download again. The file is fully decoded here
     * and then again in loadFromCache.
     */
    public final boolean isCachedFile(String src) {
        return cachedPaths.get(src) != null && BitmapFactory.decodeFile(cachedPaths.get(src)) != null;
    }

    public void load(Context context, String src,
                     BitmapLoadListener callback) {
        load(context, src, 2, callback);
    }

    public void load(Context context, String src, int listener,
                     BitmapLoadListener callback) {
        doLoad(context, src, callback);
    }

    /**
     * Reports to this one callback only and never touches pending. The two early errors, for a
     * null map or an unknown source, call onError directly on the caller's thread. Decoding runs
     * in a Task on TaskExecutor, and its success or failure is posted through
     * HandlerUtils.getHandler().
     */
    public final void loadFromCache(final String src,
                               final BitmapLoadListener callback) {
        if (cachedPaths == null) {
            callback.onError(src, StringDecoder.setCampaign(new byte[]{},0));
            return;
        }
        if (cachedPaths.get(src) == null) {
            callback.onError(src, StringDecoder.setCampaign(new byte[]{},0));
        } else {
            TaskExecutor.getInstance().submit(new Task() {
                @Override
                public void doWork() {
                    File cacheFile = new File(cachedPaths.get(src));
                    // A recorded path whose file no longer exists reaches the else branch, which
                    // posts a different message.
                    if (cacheFile.exists()) {
                        Bitmap bmp = null;
                        try {
                            Logger2.logTrace(StringDecoder3.dbHelper(new byte[]{},225), StringDecoder.setCampaign(new byte[]{},148) + cachedPaths.get(src));
                            bmp = BitmapFactory.decodeFile(cachedPaths.get(src));
                            Logger2.logTrace(StringDecoder.setCampaign(new byte[]{},157), StringDecoder.setCampaign(new byte[]{},45) + (bmp == null));
                            if (bmp != null) {
                                Logger2.logTrace(StringDecoder.setCampaign(new byte[]{},100),
                                        StringDecoder.setCampaign(new byte[]{},148) + bmp.getByteCount() + StringDecoder3.dbHelper(new byte[]{},179) + formatSize(bmp.getByteCount()));
                                // Copied into a final local because the anonymous Runnable can
                                // only capture effectively final variables, and bmp is reassigned
                                // above.
                                final Bitmap finalBmp = bmp;
                                HandlerUtils.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Exceptions thrown by the listener are caught and printed
                                        // so they do not escape into the handler's message loop.
                                        try {
                                            callback.onLoaded(src, finalBmp);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                postError(callback, src, StringDecoder.setCampaign(new byte[]{},35));
                            }
                        } catch (Throwable e) {
                            // Any throwable from decoding, including an Error such as running out
                            // of memory, is reported with the same message as a null decode.
                            postError(callback, src, StringDecoder.setCampaign(new byte[]{},35));
                            e.printStackTrace();
                        }

                    } else {
                        postError(callback, src, StringDecoder3.dbHelper(new byte[]{},204));
                    }
                }
            });
        }
    }

    /**
     * Checks whether the given path segment has to be URL-encoded.
     *
     * @param segment last path segment of the image source
     */
    public boolean needsEncoding(String segment) {
        // The pattern text comes from StringDecoder3 and is compiled on every call. find() is true
        // if the pattern matches anywhere in the segment, not only across all of it.
        Pattern p = Pattern
                .compile(StringDecoder3.dbHelper(new byte[]{},173));
        return p.matcher(segment).find();
    }

    /**
     * Creates the directory if it is missing. If the directory exists and cachedPaths has no
     * entries, as on the first save after this instance is made, every file in it is deleted,
     * which removes files the map cannot reach. Once any entry exists, nothing is deleted.
     */
    public final void prepareDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            if (cachedPaths.size() == 0) {
                // delete all files from folder
                File[] files = dir.listFiles();
                // listFiles returns null when the directory cannot be listed, and this check
                // covers that case.
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Writes the bytes to a file in the private directory from context.getDir, named by
     * DigestUtils.hashString(src), and records the absolute path under src. The map is updated
     * only after write, flush and close succeed. An IOException is logged and leaves cachedPaths
     * unchanged, so callers must read cachedPaths afterwards rather than assume a path exists.
     */
    public final void saveToDisk(Context context, String src, byte[] b) {
        File dir = context.getDir(StringDecoder3.dbHelper(new byte[]{},100),
                Context.MODE_PRIVATE);
        prepareDir(dir);
        // create file name
        String fileName = null;
        try {
            fileName = DigestUtils.hashString(src);
            File dst = new File(dir.getAbsolutePath(), fileName);
            Logger2.logTrace(StringDecoder.setCampaign(new byte[]{},29), StringDecoder3.dbHelper(new byte[]{},162) + dst.getAbsolutePath());
            FileOutputStream fout = new FileOutputStream(dst);
            try {
                fout.write(b);
                Logger2.logTrace(StringDecoder.setCampaign(new byte[]{},75), StringDecoder.setCampaign(new byte[]{},114) + formatBytes(dst.length()));
                fout.flush();
            } finally {
                // Closing in finally releases the file even when write throws; the exception still
                // reaches the catch below, which skips the map update.
                fout.close();
            }
            cachedPaths.put(src, dst.getAbsolutePath());
        } catch (IOException ex) {
            Logger2.logTrace(StringDecoder3.dbHelper(new byte[]{},113),
                    StringDecoder3.dbHelper(new byte[]{},112) + ex.getMessage());
        }
    }

    /**
     * Three outcomes by state. A decodable cached file is served by loadFromCache with no network
     * call. A source already in pending only adds the callback. Otherwise a new listener set is
     * put in pending and a GET is enqueued. src must not be null, because LruCache and
     * ConcurrentHashMap both throw on null keys.
     */
    public void doLoad(final Context context, String src,
                         final BitmapLoadListener callback) {
        if (isCachedFile(src)) {
            // load from disk
            Logger2.logTrace(StringDecoder.setCampaign(new byte[]{},14), StringDecoder3.dbHelper(new byte[]{},85) + src);
            loadFromCache(src, callback);
            return;
        } else if (pending.containsKey(src)) {
            Logger2.logTrace(StringDecoder.setCampaign(new byte[]{},51), StringDecoder.setCampaign(new byte[]{},235) + src);
            Set<BitmapLoadListener> listener = pending.get(src);
            if (listener == null) {
                listener = new HashSet<>();
            }
            // The set is a HashSet, so a listener already waiting for this source is held once and
            // notified once.
            listener.add(callback);
        } else {
            try {
                Set<BitmapLoadListener> listener = new HashSet<>();
                listener.add(callback);
                // The entry is put before the request is enqueued, so a later doLoad for the same
                // source joins this download instead of starting another.
                pending.put(src, listener);
                // Encode the last path segment where needed.
                String encodedSrc = src;
                // index is one past the last separator, or 0 when the separator is absent, in
                // which case the whole src is requested unchanged. Only the text after the
                // separator is URL-encoded; pending, cachedPaths and the Glide fallback keep using
                // the unencoded src.
                int index = src.lastIndexOf(StringDecoder3.dbHelper(new byte[]{},126)) + 1;
                if (index > 0) {
                    String tmp = src.substring(index);
                    if (needsEncoding(tmp)) {
                        tmp = URLEncoder.encode(tmp, StringDecoder3.dbHelper(new byte[]{},32));
                    }
                    encodedSrc = src.substring(0, index) + tmp;
                }
                Request req = new Request.Builder().get().url(encodedSrc)
                        .build();
                Logger2.logTrace(StringDecoder.setCampaign(new byte[]{},153), StringDecoder3.dbHelper(new byte[]{},151) + src);
                Logger2.logTrace(StringDecoder3.dbHelper(new byte[]{},232),
                        StringDecoder3.dbHelper(new byte[]{},118) + encodedSrc);
                // enqueue runs the request on OkHttp's own threads and calls back there, so the
                // disk writes and the blocking Glide wait below stay off the caller's thread.
                client.newCall(req).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException exp) {
                        // A network failure notifies every listener waiting on this source and
                        // clears its pending entry.
                        dispatchError(src, StringDecoder.setCampaign(new byte[]{},141) + exp.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {

                            // The whole body is read into memory, and this array feeds the size
                            // score and every later decode.
                            byte[] b = response.body().bytes();

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            // A bounds-only decode fills outWidth and outHeight without allocating
                            // pixels, and calcSampleSize needs those values.
                            options.inJustDecodeBounds = true;

                            ByteArrayInputStream bais = new ByteArrayInputStream(b);
                            BitmapFactory.decodeStream(bais, null, options);
                            bais.close();
                            int inSampleSize;
                            int width = -1;

                            Logger2.logTrace(StringDecoder3.dbHelper(new byte[]{},121),
                                    StringDecoder.setCampaign(new byte[]{},162) + formatSize(b.length));
                            // A size score in steps of 80 KiB, negative only when the body is
                            // under 81920 bytes. For example, 60000 bytes gives 58 / 80 - 1 = -1,
                            // while 100000 bytes gives 97 / 80 - 1 = 0.
                            int inSampleSize2 = b.length / 1024 / 80 - 1;

                            // No side limit, and a cap of 256 * 1024 = 262144 pixels. For example,
                            // a 2000 x 1500 image gives ceil(sqrt(3000000 / 262144)) = ceil(3.38)
                            // = 4, which is already a power of two, so inSampleSize is 4.
                            inSampleSize = calcSampleSize(options, width, 256 * 1024);
                            options.inSampleSize = inSampleSize;

                            // When sampling applies, the score is recomputed on the byte count
                            // divided by inSampleSize squared. For example, 400000 bytes at a
                            // sample size of 2 gives 100000 / 1024 / 80 - 1 = 0.
                            if (inSampleSize > 1) {
                                inSampleSize2 = b.length / (inSampleSize * inSampleSize) / 1024 / 80 - 1;
                            }
                            if (inSampleSize2 > 1) {
                                Logger2.logTrace(StringDecoder3.dbHelper(new byte[]{},67),
                                        StringDecoder.setCampaign(new byte[]{},129) + options.inSampleSize);
                            }

                            // Turned off so that later decodes with these options return pixels
                            // rather than bounds only.
                            options.inJustDecodeBounds = false;

                            // small image: store the raw bytes and decode them unscaled
                            if (inSampleSize < 2 && inSampleSize2 < 0) {

                                // Reached only when no sampling is needed and the body is under
                                // 81920 bytes. The bytes are stored unchanged, so the cached file
                                // keeps the server's own encoding.
                                Logger2.logTrace(StringDecoder3.dbHelper(new byte[]{},145),
                                        StringDecoder3.dbHelper(new byte[]{},213));

                                // save to disk
                                saveToDisk(context, src, b);


                                Logger2.logTrace(StringDecoder3.dbHelper(new byte[]{},4),
                                        StringDecoder3.dbHelper(new byte[]{},88) + cachedPaths.get(src));
                                // saveToDisk may have failed, so the path is checked before the
                                // file's state is logged.
                                if (cachedPaths.get(src) != null) {
                                    File f = new File(cachedPaths.get(src));
                                    Logger2.logTrace(StringDecoder3.dbHelper(new byte[]{},204),
                                            f.exists() + StringDecoder3.dbHelper(new byte[]{},147) + cachedPaths.get(src) +
                                                    StringDecoder3.dbHelper(new byte[]{},159) + f.getTotalSpace());
                                }

                                Bitmap bitmap = BitmapFactory.decodeFile(cachedPaths.get(src));
                                if (bitmap == null) {
                                    Logger2.logTrace(StringDecoder.setCampaign(new byte[]{},15), StringDecoder3.dbHelper(new byte[]{},19));
                                    bitmap = decodeBytes(b);
                                }
                                // decode the downloaded bytes
                                ByteArrayInputStream bais2 = new ByteArrayInputStream(b);

                                // The bitmap handed to listeners on this path is decoded from the
                                // in-memory bytes at full size, with default options.
                                bitmap = BitmapFactory.decodeStream(bais2);
                                bais2.close();
                                if (bitmap != null) {
                                    dispatchBitmap(src, bitmap);
                                    return;
                                }
                                // fall back to Glide
                                Future<Bitmap> futureTarget = Glide.with(context).asBitmap().load(src).submit();
                                // When BitmapFactory cannot decode the bytes, Glide loads the
                                // original src itself, and get() blocks this OkHttp thread until
                                // it finishes or fails. A failure is printed and leaves bitmap
                                // null.
                                try {
                                    bitmap = futureTarget.get();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                if (bitmap != null) {
                                    dispatchBitmap(src, bitmap);
                                    return;
                                }

                                // Both decoders failed, so listeners get an error, though
                                // saveToDisk may already have recorded a file for this source.
                                dispatchError(src, StringDecoder.setCampaign(new byte[]{},24));
                                return;

                            }

                            // Larger or sampled images are decoded with the computed inSampleSize,
                            // so a 2000 x 1500 image at 4 comes out as 500 x 375.
                            ByteArrayInputStream bais2 = new ByteArrayInputStream(b);
                            Bitmap bitmap = BitmapFactory.decodeStream(bais2, null, options);
                            bais2.close();

                            if (bitmap != null) {
                                Logger2.logTrace(StringDecoder3.dbHelper(new byte[]{},108),
                                        StringDecoder.setCampaign(new byte[]{},123));
                                // Stores a recompressed copy on disk and in cachedPaths. Listeners
                                // receive the sampled decode from just above.
                                compressBitmap(context, 90, src, bitmap);

                                if (bitmap != null) {
                                    dispatchBitmap(src, bitmap);
                                    return;
                                }
                            }

                            // Reached when the sampled decode returns null.
                            dispatchError(src, StringDecoder.setCampaign(new byte[]{},24));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Any throwable in the callback, including a null body, is reported to
                            // every waiting listener, and the posted dispatch clears the pending
                            // entry.
                            dispatchError(src, StringDecoder3.dbHelper(new byte[]{},32) + e.getMessage());
                        }

                    }
                });
            } catch (Throwable e) {
                // Failures before the request is enqueued, such as a URL that Request.Builder
                // rejects, end the same way and clear the entry just added.
                dispatchError(src, StringDecoder.setCampaign(new byte[]{},11) + e.getMessage());

            }
        }


    }


    /**
     * Dispatches error to all callbacks and remove entry from the
     * {@link ImageLoader#pending}.
     *
     * @param src    Source
     * @param errMsg Error message.
     */
    public final void dispatchError(final String src, final String errMsg) {
        // Without a pending entry for src, nothing is posted. The lookup, the notification loop
        // and the removal all run inside the posted Runnable, so a listener added between this
        // check and that run is notified too.
        if (pending.containsKey(src)) {
            HandlerUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<BitmapLoadListener> cl = pending.get(src);
                    if (cl != null && cl.size() > 0) {
                        for (BitmapLoadListener c : cl) {
                            c.onError(src, errMsg);
                        }
                        cl.clear();
                    }
                    removeEntry(src);
                }
            });


        }
    }

    /**
     * Dispatch bitmap to all callbacks and remove entry from the
     * {@link ImageLoader#pending}.
     *
     * @param src Source
     * @param bmp Bitmap
     */
    public final void dispatchBitmap(final String src, final Bitmap bmp) {
        // Each listener gets its own mutable RGB_565 copy, so it can keep or recycle that copy
        // without affecting the others. A copy that returns null or throws becomes onError for
        // that listener alone. After the loop the shared original is recycled, so no listener may
        // hold bmp itself.
        if (pending.containsKey(src)) {
            HandlerUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<BitmapLoadListener> cl = pending.get(src);
                    if (cl != null && cl.size() > 0) {
                        for (BitmapLoadListener c : cl) {
                            try {
                                Bitmap bmpc = bmp.copy(Bitmap.Config.RGB_565,true);
                                if (bmpc != null) {
                                    c.onLoaded(src, bmpc); // notify each one of them
                                } else {
                                    c.onError(src,StringDecoder.setCampaign(new byte[]{},106));
                                }
                            } catch (Exception e) {
                                c.onError(src,StringDecoder3.dbHelper(new byte[]{},231));
                            }
                        }
                        cl.clear();
                        // Recycling happens only inside the non-empty branch; with no listeners,
                        // the original is left untouched.
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                        }
                    }
                    removeEntry(src);
                }
            });
        }
    }

    /**
     * Compress bitmap and write the result into a file in the image
     * directory, storing the <code>path</code> for <code>src</code>.
     *
     * @param context   Context
     * @param quality   Compression quality to start with.
     * @param src       URL of the image.
     * @param bitmapInt Bitmap to compress.
     * @return Bitmap that was compressed
     */
    public final Bitmap compressBitmap(Context context, int quality, String src,
                              Bitmap bitmapInt) {
        // Opaque bitmaps are encoded as JPEG at falling quality. Bitmaps with alpha are encoded as
        // PNG and downsampled once if the PNG exceeds 80 KiB. Either result goes to saveToDisk
        // under src. The returned bitmap is the input, or the smaller decode on the PNG path.
        Bitmap bitmap = bitmapInt;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                Logger2.logTrace(StringDecoder.setCampaign(new byte[]{},92),
                        StringDecoder3.dbHelper(new byte[]{},162));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // The first pass runs only because quality == 90, since the empty stream is 0
                // bytes, so a start at any other quality would encode nothing; doLoad passes 90.
                // Each pass encodes at the current quality and then lowers it by 5. The loop stops
                // once the output is at most 81920 bytes, or after the pass at 10. For example, if
                // only the encode at 80 fits, there are three passes: 90, 85 and 80.
                while (baos.toByteArray().length > 80 * 1024 && quality > 5
                        || quality == 90) {
                    baos.reset();
                    bitmap.compress(format, quality, baos);
                    quality = quality - 5;
                }
            } else {
                Logger2.logTrace(StringDecoder3.dbHelper(new byte[]{},97),
                        StringDecoder.setCampaign(new byte[]{},230));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // PNG is lossless, so the quality argument does not change its output; only
                // downsampling shrinks it.
                bitmap.compress(format, quality, baos);
                if (baos.toByteArray().length > 80 * 1024) {

                    Logger2.logTrace(StringDecoder.setCampaign(new byte[]{},29), StringDecoder3.dbHelper(new byte[]{},106) + formatBytes(baos.toByteArray().length));
                    // Passed to calcSampleSize as a pixel cap. For example, 1000 x 800 gives
                    // ceil(sqrt(800000 / 65536)) = ceil(3.49) = 4, which yields a 250 x 200
                    // decode.
                    final int MAX_IMAGE_SIZE = 64 * 1024;
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
                    BitmapFactory.decodeStream(in, null, options);

                    // Set inSampleSize
                    options.inSampleSize = calcSampleSize(options, -1, MAX_IMAGE_SIZE);
                    options.inJustDecodeBounds = false;
                    // RGB_565 has no alpha channel, so the downsampled bitmap loses its
                    // transparency before it is encoded as PNG again.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    in = new ByteArrayInputStream(baos.toByteArray());
                    // The PNG bytes just produced are decoded again, and this smaller bitmap
                    // becomes the return value in place of the input.
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                    baos.reset();

                    bitmap.compress(format, quality, baos);
                }

            }
            // On the JPEG path this stores the last encode, which can still exceed 81920 bytes if
            // quality 10 was not small enough.
            saveToDisk(context, src, baos.toByteArray());
            baos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decode the byte array into a bitmap.
     *
     * @param bytes Encoded image data.
     * @return Decoded bitmap, or null.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        // A plain full-size decode that returns null when the bytes are not a decodable image.
        // Closing a ByteArrayInputStream has no effect, so the catch only satisfies the checked
        // exception.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap bitmap = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        bitmap = new SoftReference<>(BitmapFactory.decodeStream(bais, null, options)).get();
        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Drops the waiting set for src. The dispatch runnables call this after notifying listeners,
     * so the next doLoad for that source starts fresh.
     */
    public final void removeEntry(String src) {
        pending.remove(src);
    }

    /**
     * Delivers one message to one callback through HandlerUtils.getHandler(), as the success path
     * in loadFromCache does.
     */
    private void postError(final BitmapLoadListener callback, final String src, final String msg) {
        HandlerUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(src, msg);
            }
        });
    }

    /**
     * Computes the initial sample size from a minimum side length and a
     * maximum pixel count; -1 leaves either limit out.
     */
    public static int setCampaign(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // ceil is the smallest whole factor f with (width / f) * (height / f) at most
        // maxNumOfPixels, or 1 with no cap. min is the largest factor that keeps both sides at
        // least minSideLength, or 128 with no side limit. If min is smaller, ceil is returned;
        // otherwise min is returned only when a side limit was given. With both limits at -1 the
        // result is 1. With only a cap, 4000 x 3000 at 262144 gives ceil(sqrt(45.78)) = 7. Zero
        // dimensions give 0, which calcSampleSize turns into 1.
        int ceil;
        double width = (double) options.outWidth;
        double height = (double) options.outHeight;
        double pixels = (double) maxNumOfPixels;
        if (maxNumOfPixels == -1) {
            ceil = 1;
        } else {
            ceil = (int) Math.ceil(Math.sqrt((width * height) / pixels));
        }
        int min;
        if (minSideLength == -1) {
            min = 128;
        } else {
            double side = (double) minSideLength;
            min = (int) Math.min(Math.floor(width / side), Math.floor(height / side));
        }
        if (min < ceil) {
            return ceil;
        }
        if (minSideLength != -1 || maxNumOfPixels != -1) {
            return minSideLength == -1 ? ceil : min;
        }
        return 1;
    }

    /**
     * Rounds the initial sample size up to a power of two, or to a
     * multiple of 8 when it is larger than 8.
     */
    public static int calcSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Sizes up to 8 go to the next power of two by doubling from 1, so 3 becomes 4 and 7
        // becomes 8. Larger sizes round up to a multiple of 8, so 10 becomes 8 * (17 / 8) = 16. An
        // initial size of 0 or less returns 1.
        int initialSize = setCampaign(options, minSideLength, maxNumOfPixels);
        if (initialSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            return roundedSize;
        }
        return 8 * ((initialSize + 7) / 8);
    }
}
