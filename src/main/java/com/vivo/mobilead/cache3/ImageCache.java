/*
 * Stores downloaded content in four places under the app's cache directory: three DiskLruCache
 * stores that each keep one value per entry, written from an input stream, and a plain directory
 * of unzipped content whose paths an in-memory LruCache tracks. Every caller-supplied key is first
 * turned into a hex digest by hashKey, so the stores only ever see hashed names. initCaches must
 * run before the put, has and get methods, because the store fields stay null until then. The
 * readers of diskCache decode bitmaps, measure image bounds, work out a sample size or copy raw
 * bytes, and close their snapshot and stream on both normal and failing exits. load skips all of
 * this and hands the work to a background executor.
 */
package com.vivo.mobilead.cache3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.ImageLoadTask;
import com.vivo.mobilead.util.StreamUtils;
import com.vivo.mobilead.util.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import strings.protect.runtime.text.codec.StringDecoder;
import strings.protect.runtime.text.codec.StringDecoder2;

public class ImageCache {
    /**
     * Assigned in the static block at the end of the class; used for every debug log here and
     * exposed through getTag.
     */
    private static final String TAG;
    /**
     * Store opened as type 1 with a 20 MiB cap (20971520 = 20 × 1024 × 1024 bytes); it backs
     * putDisk, hasDisk, filterMissing and every bitmap and byte reader.
     */
    private DiskLruCache diskCache;
    /**
     * Store opened as type 2 with a 10 MiB cap (10485760 bytes); it backs putFile, hasFile and
     * getFilePath.
     */
    private DiskLruCache fileCache;
    /**
     * Store opened as type 3 with a 10 MiB cap; it backs putTemp, hasTemp and the existence check
     * in getDiskPath.
     */
    private DiskLruCache tempCache;
    /**
     * Directory of the type 4 store; putPath and getCachePath build child paths as this directory,
     * a separator and the hashed key.
     */
    private File cacheDir;
    /**
     * Maps a hashed key (the child file name) to its absolute path; the limit of 50 is an entry
     * count, because LruCache counts each entry as size 1 unless sizeOf is overridden.
     */
    private LruCache<String, String> pathIndex;

    /**
     * Initialization-on-demand holder: the JVM runs this class's static initializer once, on first
     * use, so the single instance is created lazily without explicit locking.
     */
    public static class InstanceHolder {
        private static final ImageCache INSTANCE;

        static {

            INSTANCE = new ImageCache();
        }

        public static ImageCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the process-wide instance; the private constructor leaves every store null until
     * initCaches runs.
     */
    public static ImageCache getInstance() {
        return InstanceHolder.getInstance();
    }

    private ImageCache() {

    }

    /**
     * Opens the four stores one after another, and each open catches its own failure, so one bad
     * directory leaves the others usable. The last argument is a byte limit for the three
     * DiskLruCache stores but an entry count for the path-indexed store. Calling this again
     * reopens each store and replaces the field.
     */
    public void initCaches(Context context) {
        openCache(1, context, StringDecoder2.dbHelper(new byte[0], 111), 1, 1, 20971520L);
        openCache(2, context, StringDecoder2.dbHelper(new byte[0], 212), 1, 1, 10485760L);
        openCache(3, context, StringDecoder.timer(new byte[0], 91), 1, 1, 10485760L);
        openCache(4, context, StringDecoder2.dbHelper(new byte[0], 188), 1, 1, 50L);
    }

    /**
     * The directory name is appended straight to the cache path with no separator inserted. The
     * type number picks which field receives the opened store, and any exception is logged and
     * leaves that field as it was, which is null on the first call.
     */
    private void openCache(int type, Context context, String dirName, int valueCount, int version, long maxSize) {
        StringBuilder append = new StringBuilder().append(context.getCacheDir().getAbsolutePath()).append(dirName);
        File file = new File(append.toString());
        // mkdir creates only the last path level; if it fails, the exists check below skips
        // opening and the field stays null.
        if (!file.exists()) {
            file.mkdir();
        }
        if (file.exists()) {
            try {
                if (type == 1) {
                    this.diskCache = DiskLruCache.open(file, valueCount, version, maxSize);
                } else if (type == 2) {
                    this.fileCache = DiskLruCache.open(file, valueCount, version, maxSize);
                } else if (type == 3) {
                    this.tempCache = DiskLruCache.open(file, valueCount, version, maxSize);
                } else if (type == 4) {
                    // a plain directory whose entries are tracked by an in-memory LRU of paths
                    this.cacheDir = file;
                    // LruCache calls entryRemoved with the evicted flag first, then the key, the
                    // old value and the new value, so here isPathIndex is that flag, zipFile the
                    // key, path the old path and hashedKey the new value. Only size-driven
                    // eviction deletes the old directory on disk; an explicit put that replaces a
                    // key leaves the files in place.
                    this.pathIndex = new LruCache<String, String>((int) maxSize) {
                        @Override // android.util.LruCache
                        public void entryRemoved(boolean isPathIndex, String zipFile, String path, String hashedKey) {
                            Logger2.debug(ImageCache.getTag(), zipFile + StringDecoder.timer(new byte[0], 236) + path + StringDecoder2.dbHelper(new byte[0], 191) + hashedKey);
                            if (isPathIndex) {
                                ZipUtils.deleteInBackground(path);
                            }
                        }
                    };
                    // Seeds the index from files already on disk so cached content survives a
                    // restart; if more than 50 children exist, the ones put first are evicted as
                    // the index fills, and their directories are deleted.
                    for (File deepFile : file.listFiles()) {
                        this.pathIndex.put(deepFile.getName(), deepFile.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 22) + e.getMessage());
            } catch (Exception e2) {
                Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 63) + e2.getMessage());
            }
        }
    }

    /**
     * An empty or null key maps to "". Otherwise the key's bytes, in the platform default charset,
     * go through the digest named by the decoded string, and the result becomes lowercase hex. If
     * the algorithm is missing or anything else fails, the decimal String.hashCode is used
     * instead, for example "a" gives "97", so names from the two paths differ in length and form.
     */
    private String hashKey(String code) {
        String code2;
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.timer(new byte[0], 89));
            digest.update(code.getBytes());
            code2 = bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            code2 = String.valueOf(code.hashCode());
        } catch (Exception e2) {
            code2 = String.valueOf(code.hashCode());
        }
        return code2;
    }

    /**
     * Each byte is masked with 255 to read it as unsigned 0..255, then written as exactly two hex
     * digits: -1 becomes 255 and then "ff", and 10 becomes "a", padded to "0a". The output is
     * therefore always twice as long as the input; null input gives "".
     */
    private String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder md5StrBuff = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (Integer.toHexString(bytes[i] & 255).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(bytes[i] & 255));
            } else {
                md5StrBuff.append(Integer.toHexString(bytes[i] & 255));
            }
        }
        return md5StrBuff.toString();
    }

    /**
     * putTemp, putFile and putDisk differ only in the target store; each returns false when that
     * store was never opened.
     */
    public boolean putTemp(String targetPath, InputStream file) {
        boolean putFile = writeStream(this.tempCache, targetPath, file);
        return putFile;
    }

    public boolean putFile(String key, InputStream file) {
        return writeStream(this.fileCache, key, file);
    }

    public boolean putDisk(String key, InputStream file) {
        return writeStream(this.diskCache, key, file);
    }

    /**
     * Unzips the stream into cacheDir/<hash> and records the path in the index. An existing index
     * entry returns true at once without reading the stream, so the stream stays the caller's to
     * close. A false result from unzip records nothing. Any exception, including a null index
     * before initCaches, gives false.
     */
    public boolean putPath(String key, InputStream file) {
        try {
            String hashKey = hashKey(key);
            // The lookup also marks this key as most recently used, which shields it from the next
            // eviction.
            String value = this.pathIndex.get(hashKey);
            if (!TextUtils.isEmpty(value)) {
                return true;
            }
            StringBuilder append = new StringBuilder().append(this.cacheDir.getAbsolutePath()).append(File.separator).append(hashKey);
            String path = append.toString();
            if (ZipUtils.unzip(path, file)) {
                // This put can evict the least recently used entry, whose directory entryRemoved
                // then deletes in the background.
                this.pathIndex.put(hashKey, path);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Opens an editor for the hashed key, copies the stream into value 0 through 8 KiB buffers,
     * commits, then flushes the cache journal. If edit returns null (the key is already being
     * edited), nothing is written, the flush still runs and the result is false. Once the caller's
     * stream is wrapped, closing the wrapper closes it, and that happens on every exit; if no
     * editor was obtained, it is never wrapped and stays open.
     */
    public boolean writeStream(DiskLruCache cache, String key, InputStream file) {
        if (cache == null) {
            Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 58));
            return false;
        }
        String hashKey = hashKey(key);
        DiskLruCache.Editor editor = null;
        OutputStream out = null;
        InputStream in = null;
        boolean success = false;
        try {
            editor = cache.edit(hashKey);
            if (editor != null) {
                OutputStream newOutputStream = editor.newOutputStream(0);
                out = new BufferedOutputStream(newOutputStream, 8192);
                in = new BufferedInputStream(file, 8192);
                // The copy moves one byte per call; the buffered wrappers keep most of these calls
                // as memory copies rather than disk I/O.
                while (true) {
                    int read = in.read();
                    if (read == -1) {
                        break;
                    }
                    out.write(read);
                }
                out.flush();
                // Commit publishes the entry; only after it succeeds is the result set to true.
                editor.commit();
                success = true;
            }
            // If this journal flush throws after a commit, the IOException branch still returns
            // the true already set, since the entry itself was committed.
            cache.flush();
        } catch (IOException e5) {
            Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 10) + e5.getMessage());
            // Abort discards the partly written value so that a failed copy never appears as an
            // entry.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e6) {
                    Logger2.debug(TAG, StringDecoder.timer(new byte[0], 235) + e5.getMessage());
                }
            }
            try {
                StreamUtils.close(out);
                StreamUtils.close(in);
            } catch (Exception e8) {
                Logger2.debug(TAG, StringDecoder.timer(new byte[0], 4) + e8.getMessage());
            }
            return success;
        } catch (Exception e9) {
            Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 149) + e9.getMessage());
            try {
                StreamUtils.close(out);
                StreamUtils.close(in);
            } catch (Exception e12) {
                Logger2.debug(TAG, StringDecoder.timer(new byte[0], 31) + e12.getMessage());
            }
            return success;
        } catch (Throwable th) {
            try {
                StreamUtils.close(out);
                StreamUtils.close(in);
            } catch (Exception e14) {
                Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 65) + e14.getMessage());
            }
            throw th;
        }
        try {
            StreamUtils.close(out);
            StreamUtils.close(in);
        } catch (Exception e4) {
            Logger2.debug(TAG, StringDecoder.timer(new byte[0], 203) + e4.getMessage());
        }
        return success;
    }

    /**
     * A non-null snapshot means a committed entry exists for the hashed key; the snapshot is
     * closed at once because it holds open streams on the entry's files. An empty key, an unopened
     * store, an empty hash or any exception gives false.
     */
    public boolean hasEntry(DiskLruCache cache, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (cache == null) {
            Logger2.debug(TAG, StringDecoder.timer(new byte[0], 164));
            return false;
        }
        DiskLruCache.Snapshot snapshot;
        try {
            String hashKey = hashKey(key);
            if (TextUtils.isEmpty(hashKey)) {
                return false;
            }
            snapshot = cache.get(hashKey);
        } catch (IOException e) {
            Logger2.debug(TAG, StringDecoder.timer(new byte[0], 17) + e.getMessage());
            return false;
        } catch (Exception e2) {
            Logger2.debug(TAG, StringDecoder.timer(new byte[0], 47) + e2.getMessage());
            return false;
        }
        // The snapshot is only needed to prove the entry exists, so it is closed before returning
        // true.
        if (snapshot != null) {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e4) {
                    Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 167) + e4.getMessage());
                }
            }
            return true;
        }
        if (snapshot != null) {
            try {
                snapshot.close();
            } catch (Exception e5) {
                Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 78) + e5.getMessage());
            }
        }
        return false;
    }

    public boolean hasFile(String key) {
        return hasEntry(this.fileCache, key);
    }

    public boolean hasDisk(String key) {
        return hasEntry(this.diskCache, key);
    }

    public boolean hasTemp(String key) {
        return hasEntry(this.tempCache, key);
    }

    /**
     * Builds a path string from the cache directory, two fixed decoded segments, the hashed key
     * and a decoded suffix, without asking the store for a file. The string is returned only when
     * hasFile reports a committed entry; otherwise, or if building fails, the result is "".
     */
    public String getFilePath(Context context, String key) {
        if (hasFile(key)) {
            try {
                StringBuilder append = new StringBuilder().append(context.getCacheDir().getAbsolutePath()).append(StringDecoder.timer(new byte[0], 17)).append(StringDecoder2.dbHelper(new byte[0], 210)).append(hashKey(key));
                return append.append(StringDecoder2.dbHelper(new byte[0], 36)).toString();
            } catch (Exception e) {
                Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 71) + e.getMessage());
                return "";
            }
        }
        return "";
    }

    /**
     * Uses the same pattern as getFilePath with its own decoded segments, but checks for the entry
     * in tempCache; if there is no entry or building fails, the result is "".
     */
    public String getDiskPath(Context context, String key) {
        if (hasTemp(key)) {
            try {
                StringBuilder append = new StringBuilder().append(context.getCacheDir().getAbsolutePath()).append(StringDecoder.timer(new byte[0], 69)).append(StringDecoder2.dbHelper(new byte[0], 86)).append(hashKey(key));
                return append.append(StringDecoder2.dbHelper(new byte[0], 31)).toString();
            } catch (Exception e) {
                Logger2.debug(TAG, StringDecoder.timer(new byte[0], 243) + e.getMessage());
                return "";
            }
        }
        return "";
    }

    /**
     * An index hit returns the stored path. On a miss, this checks disk for cacheDir/<hash> and,
     * if it exists, re-adds it to the index, which may evict and delete another entry. A missing
     * file gives "". There is no catch, so calling this before initCaches lets a
     * NullPointerException reach the caller.
     */
    public String getCachePath(String key) {
        String hashKey = hashKey(key);
        String path = this.pathIndex.get(hashKey);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        StringBuilder append = new StringBuilder().append(this.cacheDir.getAbsolutePath()).append(File.separator).append(hashKey);
        File cache = new File(append.toString());
        if (cache.exists()) {
            String cachePath = cache.getAbsolutePath();
            this.pathIndex.put(hashKey, cachePath);
            return cachePath;
        }
        return "";
    }

    /**
     * Asks diskCache for the file backing value 0 of the hashed key; any exception, including an
     * unopened store, is logged and gives null.
     */
    public File getCacheFile(String key) {
        try {
            String hashKey = hashKey(key);
            File file = this.diskCache.getFile(hashKey, 0);
            return file;
        } catch (Exception e) {
            Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 43) + e.getMessage());
            return null;
        } finally {
            DiskLruCache.release((DiskLruCache.Snapshot) null);
        }
    }

    /**
     * Keeps the keys that have no committed diskCache entry, preserving their order and
     * duplicates: for [a, b, a] with only b cached, the result is [a, a]. Null or empty input
     * gives null, not an empty list.
     */
    public ArrayList<String> filterMissing(ArrayList<String> codes) {
        if (codes == null || codes.isEmpty()) {
            return null;
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String string : codes) {
            if (!hasDisk(string)) {
                missing.add(string);
            }
        }
        return missing;
    }

    /**
     * Copies value 0 of the entry into a new array. A missing key leaves the snapshot null, so
     * getInputStream throws, and the catch returns null. The buffer is sized to the entry's
     * length, so for a 4096-byte entry the loop usually takes one read of 4096 bytes and then
     * meets -1. The length is cast to int, so entries are assumed to fit in an int.
     */
    public byte[] readBytes(String key) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        byte[] result = null;
        try {
            String hashKey = hashKey(key);
            snapshot = this.diskCache.get(hashKey);
            inputStream = snapshot.getInputStream(0);
            if (inputStream != null) {
                outputStream = new ByteArrayOutputStream();
                int count = (int) snapshot.getLength(0);
                // a zero-length buffer would never reach the end of the stream
                byte[] buffer = new byte[Math.max(count, 1)];
                inputStream.mark(count);
                while (true) {
                    int len = inputStream.read(buffer, 0, buffer.length);
                    if (len == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
                result = outputStream.toByteArray();
            }
        } catch (Exception e) {
            Logger2.debug(TAG, StringDecoder.timer(new byte[0], 89) + e.getMessage());
            DiskLruCache.release(snapshot);
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e2) {
                    Logger2.debug(TAG, StringDecoder.timer(new byte[0], 84) + e2.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e3) {
                    Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 230) + e3.getMessage());
                }
            }
            return null;
        } catch (Throwable th) {
            DiskLruCache.release(snapshot);
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e3) {
                    Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 169) + e3.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e4) {
                    Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 138) + e4.getMessage());
                }
            }
            throw th;
        }
        DiskLruCache.release(snapshot);
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e5) {
                Logger2.debug(TAG, StringDecoder.timer(new byte[0], 254) + e5.getMessage());
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e6) {
                Logger2.debug(TAG, StringDecoder.timer(new byte[0], 142) + e6.getMessage());
            }
        }
        return result;
    }

    /**
     * Decodes the whole entry at full resolution. The result is null for an empty key, an unopened
     * store, a missing entry, any exception, or data BitmapFactory cannot decode, since
     * decodeStream returns null for that.
     */
    public Bitmap getBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (this.diskCache == null) {
            Logger2.debug(TAG, StringDecoder.timer(new byte[0], 119));
            return null;
        }
        Bitmap bitmap = null;
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            String hashKey = hashKey(key);
            snapshot = this.diskCache.get(hashKey);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            Logger2.debug(TAG, StringDecoder.timer(new byte[0], 191) + e.getMessage());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    Logger2.debug(TAG, StringDecoder.timer(new byte[0], 67) + e2.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e3) {
                    Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 57) + e3.getMessage());
                }
            }
            return null;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 20) + e2.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e3) {
                    Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 173) + e3.getMessage());
                }
            }
            throw th;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e3) {
                Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 97) + e3.getMessage());
            }
        }
        if (snapshot != null) {
            try {
                snapshot.close();
            } catch (Exception e4) {
                Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 104) + e4.getMessage());
            }
        }
        return bitmap;
    }

    /**
     * A sample size above 1 makes the decoder subsample: 4 gives about a quarter of the width and
     * height, so roughly 1/16 of the pixels. Values of 1 or less fall through to a full-size
     * decode.
     */
    public Bitmap getBitmap(String key, int inSampleSize) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (this.diskCache == null) {
            Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 213));
            return null;
        }
        Bitmap bitmap = null;
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            String hashKey = hashKey(key);
            snapshot = this.diskCache.get(hashKey);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                if (inSampleSize > 1) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Set to false explicitly so the decoder returns pixels rather than only
                    // bounds.
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = inSampleSize;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
                } else {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 29) + e.getMessage());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    Logger2.debug(TAG, StringDecoder.timer(new byte[0], 137) + e2.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e3) {
                    Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 53) + e3.getMessage());
                }
            }
            return null;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    Logger2.debug(TAG, StringDecoder.timer(new byte[0], 54) + e2.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e3) {
                    Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 11) + e3.getMessage());
                }
            }
            throw th;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e4) {
                Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 253) + e4.getMessage());
            }
        }
        if (snapshot != null) {
            try {
                snapshot.close();
            } catch (Exception e5) {
                Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 255) + e5.getMessage());
            }
        }
        return bitmap;
    }

    /**
     * A bounds-only decode reads the image header without allocating pixels and returns {width,
     * height}. If the header cannot be decoded, BitmapFactory sets both outputs to -1, so the
     * result is {-1, -1} rather than null. A missing entry or an exception gives null.
     */
    public int[] getImageSize(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (this.diskCache == null) {
            Logger2.debug(TAG, StringDecoder.timer(new byte[0], 234));
            return null;
        }
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;
        int[] size;
        try {
            String hashKey = hashKey(key);
            snapshot = this.diskCache.get(hashKey);
            if (snapshot == null) {
                return null;
            }
            inputStream = snapshot.getInputStream(0);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, opts);
            size = new int[]{opts.outWidth, opts.outHeight};
        } catch (Exception e) {
            Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 224) + e.getMessage());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 214) + e2.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e3) {
                    Logger2.debug(TAG, StringDecoder.timer(new byte[0], 110) + e3.getMessage());
                }
            }
            return null;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 38) + e2.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e3) {
                    Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 15) + e3.getMessage());
                }
            }
            throw th;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e4) {
                Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 129) + e4.getMessage());
            }
        }
        if (snapshot != null) {
            try {
                snapshot.close();
            } catch (Exception e5) {
                Logger2.debug(TAG, StringDecoder.timer(new byte[0], 5) + e5.getMessage());
            }
        }
        return size;
    }

    /**
     * Returns the smaller of floor(imageWidth / targetWidth) and floor(imageHeight /
     * targetHeight), for use as getBitmap's inSampleSize. For a 1080×1920 image with target
     * 540×480, that is min(2, 4) = 2. A zero target on one axis counts that axis as 1, so the
     * result can never exceed 1 and 1 is returned. An image smaller than the target floors to 0,
     * which also falls back to 1.
     */
    public int getSampleSize(String key, float targetWidth, float targetHeight) {
        if (TextUtils.isEmpty(key) || (targetWidth == 0.0f && targetHeight == 0.0f)) {
            return 1;
        }
        if (this.diskCache == null) {
            Logger2.debug(TAG, StringDecoder.timer(new byte[0], 199));
            return 1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        int sampleSize = 1;
        try {
            String hashKey = hashKey(key);
            snapshot = this.diskCache.get(hashKey);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, opts);
                // The divisions are done in float before flooring, so 1000 / 300f = 3.33 floors to
                // 3 instead of rounding.
                sampleSize = Math.min(targetWidth == 0.0f ? 1 : (int) Math.floor(opts.outWidth / targetWidth), targetHeight == 0.0f ? 1 : (int) Math.floor(opts.outHeight / targetHeight));
            }
        } catch (Exception e) {
            Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 94) + e.getMessage());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    Logger2.debug(TAG, StringDecoder.timer(new byte[0], 202) + e2.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e3) {
                    Logger2.debug(TAG, StringDecoder.timer(new byte[0], 58) + e3.getMessage());
                }
            }
            return 1;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e4) {
                    Logger2.debug(TAG, StringDecoder.timer(new byte[0], 0) + e4.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e5) {
                    Logger2.debug(TAG, StringDecoder.timer(new byte[0], 1) + e5.getMessage());
                }
            }
            throw th;
        }
        // Both exits close the same resources; the only difference is that any ratio of 1 or less,
        // including 0 and negative values, collapses to 1.
        if (sampleSize > 1) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e6) {
                    Logger2.debug(TAG, StringDecoder.timer(new byte[0], 184) + e6.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e7) {
                    Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 252) + e7.getMessage());
                }
            }
            return sampleSize;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e8) {
                Logger2.debug(TAG, StringDecoder.timer(new byte[0], 34) + e8.getMessage());
            }
        }
        if (snapshot != null) {
            try {
                snapshot.close();
            } catch (Exception e9) {
                Logger2.debug(TAG, StringDecoder2.dbHelper(new byte[0], 158) + e9.getMessage());
            }
        }
        return 1;
    }

    /**
     * Reports InputStream.available for value 0, the stream's estimate of readable bytes, which
     * for an unread entry is its stored size. An empty key, an unopened store, a missing entry or
     * any exception gives -1.
     */
    public int getAvailableBytes(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;
        int available = -1;
        try {
            // Each assignment in the chain runs only when the step before it succeeded, so the
            // snapshot and stream stay null wherever the chain stopped, and the close calls below
            // see that state.
            if (this.diskCache != null && (snapshot = this.diskCache.get(hashKey(key))) != null && (inputStream = snapshot.getInputStream(0)) != null) {
                available = inputStream.available();
            }
        } catch (Exception e2) {
            Logger2.error(TAG, StringDecoder.timer(new byte[0], 146) + e2.getMessage());
            try {
                StreamUtils.close(inputStream, snapshot);
            } catch (Exception e4) {
                Logger2.error(TAG, StringDecoder.timer(new byte[0], 8) + e4.getMessage());
            }
            return -1;
        } catch (Throwable th) {
            try {
                StreamUtils.close(inputStream, snapshot);
            } catch (Exception e3) {
                Logger2.error(TAG, StringDecoder2.dbHelper(new byte[0], 189) + e3.getMessage());
            }
            throw th;
        }
        // available is returned only when a stream was actually opened; otherwise the resources
        // are closed and -1 is returned.
        if (inputStream != null) {
            try {
                StreamUtils.close(inputStream, snapshot);
            } catch (Exception e5) {
                Logger2.error(TAG, StringDecoder.timer(new byte[0], 69) + e5.getMessage());
            }
            return available;
        }
        try {
            StreamUtils.close(inputStream, snapshot);
            return -1;
        } catch (Exception e) {
            Logger2.error(TAG, StringDecoder2.dbHelper(new byte[0], 227) + e.getMessage());
            return -1;
        }
    }

    /**
     * An empty path or an unopened diskCache calls the callback at once, on the calling thread,
     * with a null result. Otherwise an ImageLoadTask carrying the path, queue index and callback
     * is handed to TaskExecutor, so this method returns before any loading happens.
     */
    public void load(String imgPath, int queueIndex, LoadCallback callback) {
        if (TextUtils.isEmpty(imgPath) || this.diskCache == null) {
            if (callback != null) {
                callback.onLoaded(imgPath, null);
            }
            return;
        }
        ImageLoadTask loadTask = new ImageLoadTask(imgPath, queueIndex, callback);
        TaskExecutor.execute(loadTask);
    }

    /**
     * Gives the anonymous index subclass's eviction logging the same tag as the rest of this
     * class.
     */
    public static String getTag() {
        return TAG;
    }

    static {
        // Runs during class initialization, which the holder triggers before constructing the
        // instance, so TAG is set before any method can log.
        TAG = StringDecoder.timer(new byte[0], 79);
    }
}
