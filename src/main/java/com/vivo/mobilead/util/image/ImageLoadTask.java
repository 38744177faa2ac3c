/*
 * Loads one image by URL through the disk cache and hands the outcome to every registered
 * listener. call() checks the cache, downloads on a miss, then reads the cached entry back: as a
 * Bitmap, or, for URLs ending in a decoded suffix, as a File on API 28 and above or as a byte
 * array below it. After call(), the caller runs one of dispatchBitmap, dispatchFile or
 * dispatchError. Each posts one callback per non-null listener to ThreadPool and then clears the
 * list, so a second dispatch reaches only listeners added in between.
 */
package com.vivo.mobilead.util.image;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache3.ImageCache;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.Logger2;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.image.loader.listener.ImageLoadListener;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import decoder.strings.runtime.text.codec.StringDecoder;
import decoder.strings.runtime.text.codec.StringDecoder2;

public class ImageLoadTask implements Callable<ImageResult> {
    /**
     * The builder holding the URL and the first listener; it is read again at dispatch time to get
     * the URL passed to each callback.
     */
    public Builder listeners;
    /**
     * A Vector, so single addListener calls from other threads are synchronized; null entries are
     * tolerated and skipped at dispatch.
     */
    public List<ImageLoadListener> listeners2; // 回调

    public ImageLoadTask(Builder builder) {
        listeners = builder;
        listeners2=new Vector<>();
        // Only a non-null builder listener is registered, so a task can start with an empty list
        // and gain listeners later through addListener.
        if (listeners.getListener()!=null) {
            listeners2.add(listeners.getListener());
        }
    }

    public void addListener(ImageLoadListener listener) {
        listeners2.add(listener);
    }

    public void dispatchBitmap(Bitmap bitmap) {
        try {
            for (ImageLoadListener listener : listeners2) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onLoaded(listeners.getUrl(), bitmap);
                        }
                    });
                }
            }
            // Clearing after posting means each listener gets at most one callback from this
            // round; the runnables already posted keep their own listener references.
            listeners2.clear();
        }catch (Exception e){
            String m1=e.getMessage();
            Logger2.error(StringDecoder.decode(new byte[]{}, 62), m1);
        }

    }

    public void dispatchFile(final byte[] bytes, final File file) {
        try {

            for (ImageLoadListener listener : listeners2) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onFileLoaded(listeners.getUrl(), bytes, file);
                        }
                    });
                }
            }
            listeners2.clear();
        }catch (Exception e){
            String m1=e.getMessage();
            Logger2.error(StringDecoder.decode(new byte[]{}, 148), m1);
        }
    }

    public void dispatchError(final VivoAdError error) {

        for (ImageLoadListener listener : listeners2) {
            final ImageLoadListener listener1 = listener;
            if (listener1 != null) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener1.onError(error);
                    }
                });
            }
        }
        listeners2.clear();
    }

    /**
     * Every callback runs on a ThreadPool thread, never on the thread that dispatches, so
     * listeners cannot assume they run on the main thread.
     */
    private void post(SafeRunnable runnable) {
        ThreadPool.getInstance().execute(runnable);
    }

    @Override
    public ImageResult call() {

        String url = listeners.getUrl();
        boolean isFile = false;
        if (!TextUtils.isEmpty(url)) {
            // The file path is chosen from the URL suffix alone; a null or empty URL stays on the
            // bitmap path.
            if (url.endsWith(StringDecoder2.decode(new byte[]{}, 127))){
                isFile = true;
            }
        }
        // A disk hit skips the network entirely and goes straight to the cache read below.
        boolean has = ImageCache.getInstance().hasDisk(url);
        ImageResult result = new ImageResult();
        // 缓存不存在就请求
        if (!has) {
            ImageRequest request = new ImageRequest(url, null);
            HttpRequest httpRequest = new HttpRequest(request);
            try {
                Object response = httpRequest.requestWithRetry(1);
                // A response of any other type is not treated as a failure and falls through to
                // the cache read.
                if (response instanceof ImageRequest.Response) {
                    ImageRequest.Response imageResponse = (ImageRequest.Response) response;
                    // 如果没有请求成功
                    if (!imageResponse.success) {
                        // A failed download and a RequestException both return error code 40214
                        // with no bitmap, file or bytes set.
                        result.error = new VivoAdError(StringDecoder2.decode(new byte[]{}, 219), 40214);
                        return result;
                    }
                }
            } catch (RequestException e) {
                String message = StringDecoder2.decode(new byte[]{}, 150) + e.getMessage();
                Logger2.error(StringDecoder2.decode(new byte[]{}, 140), message);
                result.error = new VivoAdError(StringDecoder.decode(new byte[]{}, 29), 40214);
                return result;
            }
        }
        // 获取本地缓存
        if (!isFile){
            // Whatever ImageCache returns is stored as is, possibly null, while error stays null.
            result.bitmap = ImageCache.getInstance().getBitmap(url);
       } else {
            // On API 28 and above the cached File is returned, below it the raw bytes;
            // LoadRunnable's cache-hit branch uses the same split.
            if (Build.VERSION.SDK_INT >= 28) {
                result.file = ImageCache.getInstance().getCacheFile(url);
            } else {
                result.bytes = ImageCache.getInstance().readBytes(url);
            }
        }
        return result;
    }

    public static class Builder {
        private ImageLoadListener listener;
        @NonNull
        private String url;

        public Builder(String url) {
            this.setUrl(url);
        }

        public ImageLoadListener getListener() {
            return listener;
        }

        public String getUrl() {
            return url;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setListener(ImageLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public ImageLoadTask build() {
            return new ImageLoadTask(this);
        }
    }
}
