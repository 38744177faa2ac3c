/*
 * Loads an image URL into an ImageView as a Runnable and posts results to the listener on the UI
 * thread. The constructor shows a placeholder at once. run then waits for any in-flight download
 * of the same URL, tries the memory cache, then the file on disk, and finally downloads under a
 * per-URL lock and decodes the file. A view tag under R.string.xbv records which URL the view
 * belongs to, so a late bitmap never replaces the image of a view reused for another URL.
 */
package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.util.LruCache;
import android.widget.ImageView;

import com.qq.e.comm.plugin.net.DownloadConfig;
import com.qq.e.comm.plugin.net.DownloadException;
import com.qq.e.comm.plugin.net.task.FileDownloadTask;
import com.qq.e.comm.plugin.report.ReportDispatcher;
import com.qq.e.comm.plugin.report.ReportEvent;
import com.qq.ads.comm.plugin.util.BitmapUtils;
import com.qq.ads.comm.plugin.util.CacheFileUtil;
import com.qq.ads.comm.plugin.util.UiThreadUtil;
import com.qq.e.comm.plugin.widget.GifImageView;
import com.qq.e.comm.util.FileUtil;
import com.yh.gdahc.vivo.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class ImageLoadTask implements Runnable {
    /**
     * Maps each URL being downloaded to the monitor its downloader holds. Other tasks for that URL
     * wait on this monitor.
     */
    private static final ConcurrentHashMap<String, Object> loadingLocks = new ConcurrentHashMap<String, Object>();
    private final WeakReference<ImageView> viewRef;
    private final String imageUrl;
    private final boolean noCache;
    private final ImageLoadListener callback;
    private static final DownloadConfig downloadConfig = new DownloadConfig.Builder()
            .setRetryEnabled(false)
            .setConnectTimeout(10 * 1000)
            .setReadTimeout(10 * 1000)
            .build();
    /**
     * LruCache counts each entry as one by default, so at most five bitmaps are kept. Soft
     * references let them be reclaimed under memory pressure.
     */
    private static final LruCache<String, SoftReference<Bitmap>> memoryCache = new LruCache(5);
    private final File cacheFile;

    public ImageLoadTask(String url, ImageView view, ImageLoadListener imageWatcher, boolean noCache, Bitmap placeHolderFinal) {
        this.imageUrl = url;
        applyBitmap(view, placeHolderFinal);
        this.viewRef = new WeakReference(view);
        this.callback = imageWatcher;
        this.cacheFile = new File(CacheFileUtil.getCacheDir(), FileUtil.getFileName(url));
        this.noCache = noCache;
    }

    private void notifyFailure(final int code, final Exception e) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ImageLoadTask.this.callback != null) {
                    ImageLoadTask.this.callback.onFailed(ImageLoadTask.this.imageUrl, code, e);
                }
            }
        });
    }

    private void applyBitmap(ImageView view, Bitmap bitmap) {
    	if(view != null){
    		Object localObject = view.getTag(R.string.xbv);
    		// A view already tagged with this URL keeps its current image. Otherwise it gets the
    		// placeholder and the tag is claimed for this URL.
    		if ((localObject == null) || (!localObject.equals(this.imageUrl))) {
    			view.setImageBitmap(bitmap);
    			view.setTag(R.string.xbv, this.imageUrl);
    		}
    	}
    }

    private void applyDrawable(ImageView view, DecodedImage result) {
    	if(view != null){
    		view.setScaleType(ImageView.ScaleType.FIT_XY);
    		// A movie goes to a GifImageView without a tag check. A bitmap is applied only if the
    		// tag still equals this URL.
    		if (result.isMovie() && ((view instanceof GifImageView))) {
    			((GifImageView)view).setMovie(result.getMovie());
    		} else if (result.getBitmap() != null) {
    			Object localObject = view.getTag(R.string.xbv);
    			if ((localObject != null) && (localObject.equals(this.imageUrl))) {
    				view.setImageBitmap(result.getBitmap());
    			}
    		}
    	} 
    }

    private void notifyLoaded(final DecodedImage result, final boolean shouldDelFile) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView view = viewRef.get();
                ImageLoadTask.this.applyDrawable(view, result);
                if (ImageLoadTask.this.callback != null) {
                    ImageLoadResult fileResult = new ImageLoadResult.Builder()
                            .setMovie(result.getMovie())
                            .setBitmap(result.getBitmap())
                            .setFromCache(shouldDelFile)
                            .setFile(cacheFile)
                            .build();
                    ImageLoadTask.this.callback.onLoaded(imageUrl, view, fileResult);
                }
            }
        });
    }

    // returns false only when a cached file could not be decoded and was deleted
    private boolean tryLocalDecode(boolean fromCache) {
        // With noCache the file is never decoded. Listeners get a DecodedImage built with no
        // arguments, plus the cache file.
        if (this.noCache) {
        	notifyLoaded(new DecodedImage(), fromCache);
          return true;
        }
        try {
            DecodedImage result = decodeImage();
            if (result != null) {
                notifyLoaded(result, fromCache);
                return true;
            }
            if (fromCache) {
                // Deleting an undecodable cached file and returning false makes run download it
                // again.
                cacheFile.delete();
                return false;
            }
            notifyFailure(102, new Exception("DecodeFailed"));
            return true;
        } catch (OutOfMemoryError localOutOfMemoryError) {
            // Running out of memory is code 101. A null decode of a fresh download, or any other
            // exception, gives code 102.
            notifyFailure(101, new Exception(localOutOfMemoryError));
            return true;
        } catch (Exception localException) {
            notifyFailure(102, new Exception("DecodeFailed"));
        }
        return true;
    }

    private void downloadFile() throws DownloadException {
        FileDownloadTask downloader = new FileDownloadTask(
                imageUrl, 
                cacheFile, 
                1, 
                downloadConfig);
        // Each attempt counts event 1402201. A failure reports 1402202 with the error code and
        // URL, then throws so run can notify the listener.
        ReportDispatcher.report(1402201, null);
        if (!downloader.execute()) {
            ReportEvent reportInfo = new ReportEvent();
            reportInfo.put("", imageUrl);
            ReportDispatcher.reportEvent(1402202, null, downloader.getErrorCode(), reportInfo);
            throw new DownloadException(downloader.getErrorCode(), downloader.getErrorMessage());
        }
    }

    private String cacheKey() {
        BitmapUtils.ImageSize targetSize = BitmapUtils.computeTargetSize(viewRef.get(), 0, 0);
        // The size is part of the key, so one URL decoded for different view sizes is cached
        // separately: URL u at 200 by 100 gives u_200_100.
        return imageUrl + "_" + targetSize.getWidth() + "_" + targetSize.getHeight();
    }

    private Bitmap getMemoryCachedBitmap() {
        String key = cacheKey();
        SoftReference<Bitmap> bitmapRef = (SoftReference) memoryCache.get(key);
        Bitmap bitmap = bitmapRef != null ? (Bitmap) bitmapRef.get() : null;
        // A cleared reference or a recycled bitmap counts as a miss, and its entry is dropped.
        if ((bitmap == null) || (bitmap.isRecycled())) {
            memoryCache.remove(key);
            return null;
        }
        return bitmap;
    }

    // waits for another task that is downloading the same url
    private void waitForPendingLoad() {
        ConcurrentHashMap<String, Object> locks = loadingLocks;
        Object lockObj = locks.get(imageUrl);
        if (lockObj != null) {
            synchronized (lockObj) {
                // The map is read again under the monitor, because the downloader removes the
                // entry and calls notifyAll while holding it. Without this recheck, a wake-up sent
                // before wait would be missed and the task would sleep the full five seconds.
                lockObj = locks.get(imageUrl);
                if (lockObj != null) {
                    try {
                        // The wait ends after five seconds or on interrupt. The task then
                        // continues with its own cache checks, whether or not the other load
                        // finished.
                        lockObj.wait(5000L);
                    } catch (InterruptedException localInterruptedException) {
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        waitForPendingLoad();
        if (!this.noCache) {
            Bitmap bitmap = getMemoryCachedBitmap();
            if (bitmap != null) {
                notifyLoaded(new DecodedImage(bitmap), true);
                return;
            }
        }
        if (this.cacheFile.exists() && tryLocalDecode(true)) {
            return;
        }
        ConcurrentHashMap<String, Object> locks = loadingLocks;
        Object newLock = new Object();
        // putIfAbsent gives every task for a URL one shared monitor. A second task blocks here
        // until the first finishes, then runs its own download.
        Object loadObj = locks.putIfAbsent(this.imageUrl, newLock);
        if (loadObj == null) {
            loadObj = newLock;
        }
        synchronized (loadObj) {
            try {
                downloadFile();
                tryLocalDecode(false);
            } catch (DownloadException e) {
                notifyFailure(e.getErrorCode(), e);
            } finally {
                // Runs on success and failure alike, so tasks blocked in waitForPendingLoad always
                // resume.
                locks.remove(this.imageUrl);
                loadObj.notifyAll();
            }
        }
    }

    private DecodedImage decodeImage() throws OutOfMemoryError {
        // A movie is tried first and is never put in the memory cache. Only a bitmap decoded for
        // the view's size is cached.
        Movie movie = BitmapUtils.decodeMovie(this.cacheFile);
        if (movie != null) {
            return new DecodedImage(movie);
        }
        Bitmap bitmap = BitmapUtils.decodeFile(this.cacheFile, this.viewRef.get());
        if (bitmap != null) {
            memoryCache.put(cacheKey(), new SoftReference(bitmap));
            return new DecodedImage(bitmap);
        }
        return null;
    }
}
