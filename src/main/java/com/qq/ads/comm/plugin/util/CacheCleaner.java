/*
 * Trims the SDK cache directories when their combined size reaches a configured limit. cleanCache,
 * run directly or on the background pool through cleanAsync, sums three directories and compares
 * the total with the limit (configured in MB, default 500). When the total reaches the limit, it
 * asks trimFiles to free the excess. trimFiles walks the directories in list order.
 * deleteRecursively removes only entries older than the configured age (default 72 hours), oldest
 * first, and stops once enough bytes are freed. Any exception during cleaning is logged, not
 * rethrown.
 */
package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.managers.GDTADManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import strings.protect.runtime.codec.core.StringDecoder;
import strings.protect.runtime.codec.core.StringDecoder2;

public class CacheCleaner {

    /**
     * The anonymous filter in trimFiles logs under this tag through getTag().
     */
    private static final String TAG = StringDecoder.decode(new byte[]{}, 59);

    public static String getTag() {
        return TAG;
    }

    public void cleanAsync() {
        // Hands cleanCache to ThreadPools.background so the caller does not wait on file I/O.
        ThreadPools.background.execute(new Runnable() {
            @Override
            public void run() {
                cleanCache();
            }
        });
    }

    public void cleanCache() {
        Logger.log(TAG, StringDecoder.decode(new byte[]{}, 184));

        try {
            List<File> dirs = getCacheDirs();
            long totalSize = getTotalSize(dirs);
            long max = this.getMaxSizeBytes();
            if (this.isOverLimit(totalSize, max)) {
                // Only the excess is removed. Example: 600 MB cached against a 500 MB limit
                // requests 100 MB in bytes.
                trimFiles(dirs, totalSize - max);
            } else {
                Logger.logFormat(TAG, StringDecoder.decode(new byte[]{}, 194), new Object[]{FileSizeFormatter.formatMb(totalSize), FileSizeFormatter.formatMb(max)});
            }
        } catch (Exception e) {
            Logger.logError(TAG, StringDecoder2.decode(new byte[]{}, 80), e);
        }

    }


    public List<File> getCacheDirs() {
        List<File> cacheDirs = new ArrayList<>();
        // trimFiles drains directories in this order, so old files in the first directory are
        // deleted before any in the later ones.
        cacheDirs.add(CacheFileUtil.getSdkSubDirN());
        cacheDirs.add(CacheFileUtil.getSdkDir());
        cacheDirs.add(CacheFileUtil.getSdkSubDirM());
        return cacheDirs;
    }

    public long getCacheSize() {
        return this.getTotalSize(this.getCacheDirs());
    }

    public long getTotalSize(List<File> dirs) {
        long totalSize = 0L;
        if (dirs != null && !dirs.isEmpty()) {
            for (File dir : dirs) {
                totalSize += CacheFileUtil.sizeOf(dir);
            }
        }

        return totalSize;
    }

    public int getMaxAgeHours() {
        return GDTADManager.getInstance().getSM().getInteger(StringDecoder.decode(new byte[]{}, 56), 72);
    }

    public long getExpireTime() {
        // Example: 72 hours is 259,200,000 ms, so files modified before now minus that amount
        // count as expired.
        return System.currentTimeMillis() - (long) (this.getMaxAgeHours() * 60 * 60 * 1000);
    }

    public Comparator<File> getModifiedComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                long l1 = file1.lastModified();
                long l2 = file2.lastModified();
                // Sorts ascending by lastModified, so the oldest files come first.
                return l1 < l2 ? -1 : (l1 == l2 ? 0 : 1);
            }
        };
    }

    public long getMaxSizeBytes() {
        // The long cast happens before the multiplication. The default of 500 gives 524,288,000
        // bytes.
        return (long) GDTADManager.getInstance().getSM().getInteger(StringDecoder.decode(new byte[]{}, 125), 500) * 1024L * 1024L;
    }


    public boolean isOverLimit(long totalSize, long max) {
        // A non-positive limit turns trimming off rather than deleting everything.
        if (max <= 0L) {
            Logger.logFormat(TAG, StringDecoder2.decode(new byte[]{}, 61), new Object[]{max});
            return false;
        } else {
            // Reaching the limit exactly counts as over, but trimFiles then receives 0 and deletes
            // nothing.
            return totalSize >= max;
        }
    }


    public void trimFiles(List<File> parentDirs, long needToDeleteSize) {
        if (parentDirs != null && !parentDirs.isEmpty()) {
            if (needToDeleteSize > 0L) {

                Logger.log(TAG, StringDecoder2.decode(new byte[]{}, 172) + FileSizeFormatter.formatMb(needToDeleteSize));

                long expireTime = getExpireTime();
                final int maxAgeHours = getMaxAgeHours();
                Comparator<File> comparator = getModifiedComparator();

                // Only files older than the configured age may be deleted
                FileFilter fileFilter = new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        // Subdirectories are judged by their own lastModified too, so a recently
                        // changed directory is never entered.
                        if (pathname.lastModified() < expireTime) {
                            return true;
                        } else {
                            Logger.log(getTag(), StringDecoder.decode(new byte[]{}, 237)
                                    + maxAgeHours + StringDecoder2.decode(new byte[]{}, 170)
                                    + pathname.getAbsolutePath());
                            return false;
                        }
                    }
                };

                long deletedSize = 0L;

                for (File parentDir : parentDirs) {
                    // The remaining budget shrinks as bytes are freed, and later directories are
                    // skipped once it is met.
                    if (deletedSize < needToDeleteSize) {
                        deletedSize += deleteRecursively(parentDir, needToDeleteSize - deletedSize, fileFilter, comparator);
                    }

                }

                Logger.logFormat(TAG, StringDecoder2.decode(new byte[]{}, 44), new Object[]{FileSizeFormatter.formatMb(deletedSize)});
            }
        }
    }


    /**
     * Deletes accepted files, oldest first, until the requested size is freed,
     * and removes directories left empty. Returns the number of bytes deleted.
     */
    public long deleteRecursively(File file, long needToDeleteSize, FileFilter fileFilter, Comparator<File> comparator) {
        long deleteSize = 0L;

        if (file != null && file.exists()) {
            int count;
            if (file.isDirectory()) {
                long result;
                // An empty directory is removed at once, regardless of age, and counts 0 bytes.
                // This also applies to the top-level cache directories.
                if (file.listFiles().length == 0) {
                    result = 0L;
                    Logger.log(TAG, StringDecoder.decode(new byte[]{}, 0) + file.getAbsolutePath());
                    file.delete();
                    return result;
                }

                File[] fileArr = file.listFiles(fileFilter);
                // listFiles returns null when the directory cannot be read; that case frees
                // nothing.
                if (fileArr == null) {
                    result = 0L;
                    return result;
                }

                Arrays.sort(fileArr, comparator);
                count = fileArr.length;

                for (int index = 0; index < count; ++index) {
                    File childFile = fileArr[index];
                    // A single file larger than the remaining budget is still deleted whole.
                    // Example: needing 10 MB and finding a 30 MB oldest file returns 30 MB.
                    if (deleteSize < needToDeleteSize) {
                        deleteSize += this.deleteRecursively(childFile, needToDeleteSize - deleteSize, fileFilter, comparator);
                    }
                }

                // The listing is repeated without the filter, so the directory is removed only if
                // no file at all, young or old, remains.
                if (file.listFiles().length == 0) {
                    Logger.log(TAG, StringDecoder2.decode(new byte[]{}, 47) + file.getAbsolutePath());
                    file.delete();
                }
            } else if (file.isFile()) {
                try {
                    // The length is read before deleting. It is added only when delete() succeeds,
                    // so failed deletions are not counted as freed.
                    long length = file.length();
                    if (file.delete()) {
                        Logger.log(TAG, StringDecoder2.decode(new byte[]{}, 179) + file.getAbsolutePath());
                        deleteSize += length;
                    }
                } catch (Exception e) {
                    Logger.logError(TAG, StringDecoder.decode(new byte[]{}, 88) + file.getAbsolutePath(), e);
                }
            }
        }

        return deleteSize;
    }


}
