/*
 * Utility methods that locate, create and manage the SDK's on-disk cache and data locations, plus
 * helpers to size, delete, read and write them. Cache directories sit under the application's
 * cache dir; the getSdkRootDir family prefers external cache storage and falls back to internal.
 * Data directories come from Context.getDir. Most directory getters create their directory on
 * first use, while the path-only getters just build a File. Keys are turned into file names with
 * md5, and getCachedFileIfValid pairs each cached file with a marker file to decide whether the
 * cache entry is usable.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.encoding.Charsets;
import com.qq.e.comm.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import ads.protect.strings.runtime.codec.CipherUtil;
import ads.protect.strings.runtime.codec.StringDecoder2;

/**
 * 本地缓存工具类
 */

public class CacheFileUtil {
    /**
     * Log tag shared by the error and tagged log calls in getCacheFile and getCachedFileIfValid.
     */
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 87);

    /**
     * Sums the lengths of every regular file beneath a directory, recursing into subdirectories;
     * e.g. a 10-byte file plus a subdirectory holding a 5-byte file gives 15. A null argument or a
     * plain file gives 0, not the file's own length.
     */
    public static long sizeOf(File file) {
        if (file == null || !file.isDirectory()) {
            return 0;
        }
        long size = 0;
        File[] listFiles = file.listFiles();
        for (File f : listFiles) {
            if (f.isDirectory()) {
                size += sizeOf(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * Depth-first delete: children go first so the directory is empty by the time it is deleted
     * itself, because File.delete cannot remove a non-empty directory. A non-directory argument is
     * left untouched, and delete results are not checked.
     */
    public static void deleteRecursively(File file) {
        if (null == file || !file.isDirectory()) {
            return;
        }
        File[] listFiles = file.listFiles();
        for (File f : listFiles) {
            if (f.isDirectory()) {
                deleteRecursively(f);
            } else {
                f.delete();
            }
        }
        file.delete();
    }

    /**
     * Returns the file's content decoded as UTF-8, or null when the file is null or missing or an
     * IOException occurs. The buffer is sized from available() and filled with a single read. The
     * stream is closed on every path, and non-IO throwables are rethrown after closing.
     */
    public static String readString(File file) {
        FileInputStream fileInputStream = null;
        String str = null;
        if (file != null) {
            if (file.exists()) {
                try {
                    fileInputStream = new FileInputStream(file);
                    byte[] bytes = new byte[fileInputStream.available()];
                    fileInputStream.read(bytes);
                    str = new String(bytes, Charsets.UTF_8);
                } catch (IOException e) {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // str has not been assigned when an IOException reaches here, so the caller
                    // gets null.
                    return str;
                } catch (Throwable throwable) {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    throw throwable;
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return str;
    }

    /**
     * Replaces the file's content with the UTF-8 bytes of str, since FileOutputStream without
     * append truncates. A null file or a null or empty string writes nothing, so this cannot be
     * used to clear a file. IO errors are swallowed.
     */
    public static void writeString(File file, String str) {
        if (file != null && !TextUtils.isEmpty(str)) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(str.getBytes(Charsets.UTF_8));
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Maps a key to a file in the data subdirectory named by the key's md5, so equal keys always
     * resolve to the same file. Returns null when the md5 comes back empty.
     */
    public static File getHashedFile(String str) {
        File dataSubDir = getDataSubDir();
        if (dataSubDir != null) {
            String md5 = md5(str);
            if (!TextUtils.isEmpty(md5)) {
                return new File(dataSubDir, md5);
            }
        }
        return null;
    }

    /**
     * Creates the subdirectory under the application's internal cache dir if needed; the mkdirs
     * result is not checked, so the returned directory may still not exist.
     */
    public static File getContextCacheDir(Context context) {
        File file = new File(context.getApplicationContext().getCacheDir(), CipherUtil.decode(new byte[]{}, 143));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getAppCacheDir(Context context) {
        File file = new File(context.getApplicationContext().getCacheDir(), StringDecoder2.decode(new byte[]{}, 74));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getSdkDir() {
        File file = null;
        File sdkRootDir = getSdkRootDir();
        if (sdkRootDir != null) {
            File subDir = new File(sdkRootDir, CipherUtil.decode(new byte[]{}, 197));
            if (!subDir.exists()) {
                subDir.mkdirs();
            }
            file = subDir;
        }
        return file;
    }

    /**
     * Android returns null from getExternalCacheDir when shared storage is unavailable; in that
     * case the internal cache dir is used instead.
     */
    public static File getExternalOrInternalCacheDir() {
        File externalCacheDir = GDTADManager.getInstance().getAppContext().getApplicationContext().getExternalCacheDir();
        File cacheDir = GDTADManager.getInstance().getAppContext().getApplicationContext().getCacheDir();
        return externalCacheDir == null ? cacheDir : externalCacheDir;
    }

    /**
     * Base for getSdkDir, getSdkSubDir, getMarkedFileDir and getSdkAuxDir, so all of them move
     * between external and internal storage together with getExternalOrInternalCacheDir.
     */
    public static File getSdkRootDir() {
        File file = new File(getExternalOrInternalCacheDir(), StringDecoder2.decode(new byte[]{}, 126));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returns a File under the SDK dir for the given name even when it does not exist yet, so
     * callers must check exists(). An existing file has its last-modified time refreshed on each
     * lookup. An empty name gives null, and any exception is logged and also gives null.
     */
    public static File getCacheFile(String str) {
        File file = null;
        try {
            File sdkDir = getSdkDir();
            if (!TextUtils.isEmpty(str) && sdkDir != null && sdkDir.exists()) {
                File cacheFile = new File(sdkDir, str);
                if (cacheFile.exists()) {
                    cacheFile.setLastModified(System.currentTimeMillis());
                }
                file = cacheFile;
            }
        } catch (Exception e) {
            Logger.logError(TAG, StringDecoder2.decode(new byte[]{}, 7), e);
        }
        return file;
    }

    public static File getSdkSubDir() {
        File file = null;
        File sdkRootDir = getSdkRootDir();
        if (sdkRootDir != null) {
            File subDir = new File(sdkRootDir, StringDecoder2.decode(new byte[]{}, 111));
            if (!subDir.exists()) {
                subDir.mkdirs();
            }
            file = subDir;
        }
        return file;
    }

    public static File getMarkedFileDir() {
        File file = null;
        File sdkRootDir = getSdkRootDir();
        if (sdkRootDir != null) {
            File subDir = new File(sdkRootDir, StringDecoder2.decode(new byte[]{}, 16));
            if (!subDir.exists()) {
                subDir.mkdirs();
            }
            file = subDir;
        }
        return file;
    }

    public static File getSdkAuxDir() {
        File file = null;
        File sdkRootDir = getSdkRootDir();
        if (sdkRootDir != null) {
            File subDir = new File(sdkRootDir, CipherUtil.decode(new byte[]{}, 1));
            if (!subDir.exists()) {
                subDir.mkdirs();
            }
            file = subDir;
        }
        return file;
    }

    /**
     * Unlike getSdkRootDir, this and the two methods below always use internal cache storage.
     */
    public static File getInternalCacheStore() {
        File file = new File(GDTADManager.getInstance().getAppContext().getCacheDir(), CipherUtil.decode(new byte[]{}, 182));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getInternalCacheArea() {
        File file = new File(GDTADManager.getInstance().getAppContext().getCacheDir(), StringDecoder2.decode(new byte[]{}, 248));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getInternalCacheSubDir() {
        File file = new File(GDTADManager.getInstance().getAppContext().getCacheDir(), CipherUtil.decode(new byte[]{}, 206));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 仅当标记文件与目标文件都存在时返回目标文件，否则删除残留的标记文件
     */
    public static File getCachedFileIfValid(String str) {
        // For a key with md5 h, the marker is h plus a fixed suffix and the data file is h, both
        // in the marked-file dir. Marker and data present: both timestamps are refreshed and the
        // data file is returned. Marker present without data: the marker is deleted and null
        // returned. No marker: null, even if the data file exists.
        try {
            File markedFileDir = getMarkedFileDir();
            if (markedFileDir != null) {
                String md5 = md5(str);
                if (!TextUtils.isEmpty(md5)) {
                    File markerFile = new File(markedFileDir, md5 + CipherUtil.decode(new byte[]{}, 21));
                    File cachedFile = new File(markedFileDir, md5);
                    if (markerFile.exists()) {
                        if (cachedFile.exists()) {
                            cachedFile.setLastModified(System.currentTimeMillis());
                            markerFile.setLastModified(System.currentTimeMillis());
                            Logger.logTagged(TAG, CipherUtil.decode(new byte[]{}, 237), cachedFile.getName());
                            return cachedFile;
                        }
                        // Removes the orphaned marker so this entry is not treated as valid again
                        // later.
                        markerFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, StringDecoder2.decode(new byte[]{}, 237), e);
        }
        return null;
    }

    /**
     * Callers treat an empty result as a failed hash and return null.
     */
    public static String md5(String str) {
        return Md5Util.encode(str);
    }

    /**
     * Builds the path of a fixed-name child inside the data file named str; nothing is created on
     * disk.
     */
    public static File getPrivateFile(String str) {
        File dataFile = getDataFile(str);
        return new File(dataFile.getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 172));
    }

    public static File getPrivateDir() {
        // Mode 0 is Context.MODE_PRIVATE; getDir creates the directory, and mkdirs covers the case
        // where it is missing again.
        File file = new File(GDTADManager.getInstance().getAppContext().getDir(CipherUtil.decode(new byte[]{}, 21), 0).getAbsolutePath());
        file.mkdirs();
        return file;
    }

    public static File getGdtCacheDir() {
        // Only builds the path; unlike the getInternalCache methods the directory is not created.
        return new File(GDTADManager.getInstance().getAppContext().getCacheDir(), StringDecoder2.decode(new byte[]{}, 19));
    }

    public static File getDataDir() {
        // Context.getDir creates this private directory if it does not exist.
        return GDTADManager.getInstance().getAppContext().getDir(CipherUtil.decode(new byte[]{}, 61), 0);
    }

    public static File getDataFile(String str) {
        // Joined by string concatenation, so a str containing separators yields a nested path.
        return new File(getDataDir().getAbsolutePath() + File.separator + str);
    }

    public static File getDataSubDir() {
        File file = new File(getDataDir(), CipherUtil.decode(new byte[]{}, 234));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getDataSubDirPath() {
        // Path only, with no mkdirs, in contrast to getDataSubDir above.
        return new File(getDataDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 201));
    }

    public static File getDataSubFile(String str) {
        // Concatenates the directory's path string with the separator and name; nothing is
        // created.
        return new File(getDataSubDirPath() + File.separator + str);
    }
}
