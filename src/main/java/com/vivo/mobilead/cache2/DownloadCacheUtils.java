/*
 * Builds cache file paths for URLs and trims both the download manager's task list and the cache
 * directory. getFilePath joins the app cache directory (or external storage below API 24) with
 * encodeFileName's Base64 form of the URL. isCacheSizeMatch and deleteCache then read or delete
 * that same path. cleanOverflowCache and cleanExpiredFiles each query every DownloadManager task,
 * cancel surplus tasks (and, in the second, stale ones), then scan the cache directory and delete
 * files that no surviving task names. Every method is static and stateless, and most of them catch
 * and discard exceptions.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stringguard.runtime.core.decoder.impl.StringDecoder2;
import stringguard.runtime.core.decoder.impl.StringDecoder3;

public class DownloadCacheUtils {

    /**
     * 获取文件地址
     *
     * @return 文件下载地址
     */
    public static String getFilePath(Context context, String url) {
        // A null context or empty URL yields an empty path rather than an exception.
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        // The default is the app-private cache directory plus a decoded path segment plus the
        // encoded name; it stays in effect on API 24 and above, or if the external-storage lookup
        // below throws.
        String filePath = context.getCacheDir() + StringDecoder3.decrypt(new byte[]{}, 38) +
                encodeFileName(url);
        // Android N平台私有目录切换，
        if (Build.VERSION.SDK_INT < 24) {
            try {
                // Below API 24, the file goes under external storage, after two decoded path
                // segments.
                filePath = Environment.getExternalStorageDirectory().getPath() + StringDecoder3.decrypt(new byte[]{}, 34) +
                        StringDecoder3.decrypt(new byte[]{}, 161) + encodeFileName(url);
            } catch (Exception e) {
                //获取失败则使用外层已处理的路径
            }
        }

        return filePath;
    }


    /**
     * Pauses every task returned by an unfiltered query, and does nothing for a null or empty
     * result. An exception thrown partway stops the loop, so later tasks keep running.
     */
    public static void pauseAllDownloads() {
        try {
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo downloadInfo : downloadInfos) {
                    DownloadManager.getInstance().pause(downloadInfo.getId());
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Base64-encodes the URL's default-charset bytes with NO_WRAP, so the name has no line breaks,
     * builds a String using a decoded charset name, and appends a decoded suffix; for example "ab"
     * encodes to "YWI=" before the suffix. If anything throws, for example on a null url, the
     * decoded fallback assigned first is returned.
     */
    public static String encodeFileName(String url) {
        String filePath = StringDecoder2.decrypt(new byte[]{}, 31);
        try {
            filePath = new String(Base64.encode(url.getBytes(), android.util.Base64.NO_WRAP), StringDecoder2.decrypt(new byte[]{}, 237));
            filePath += StringDecoder2.decrypt(new byte[]{}, 247);
        } catch (Exception e) {
            //ignore
        }
        return filePath;
    }


    /**
     * Keeps at most five download tasks, then trims the cache directory. Every task's file name is
     * recorded in retainFiles first. Tasks are then taken from the front of the query result until
     * five remain; each is cancelled, its file and a suffixed companion file are deleted, and its
     * name is dropped from retainFiles. For example, with eight tasks the first three in query
     * order go.
     */
    public static void cleanOverflowCache() {
        try {
            final int maxCacheCount = 5;
            //文件效验
            List<String> retainFiles = new ArrayList<String>();
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                //获取所有下载文件
                for (DownloadInfo downloadInfo : downloadInfos) {
                    retainFiles.add(downloadInfo.getFileName());
                }
                while (downloadInfos.size() > 5) {
                    DownloadInfo downloadInfo = downloadInfos.remove(0);
                    DownloadManager.getInstance().cancel(downloadInfo.getId());
                    deleteFile(downloadInfo.getFileName());
                    deleteFile(downloadInfo.getFileName() + StringDecoder3.decrypt(new byte[]{}, 82));
                    retainFiles.remove(downloadInfo.getFileName());
                }
            }

            // The directory scan runs only when AdManager holds a context; otherwise only the task
            // trimming above takes effect.
            Context context = AdManager.getInstance().getContext();
            if (context != null) {
                // The directory is built like getFilePath's path, but from its own decoded
                // segments, with the same API 24 switch.
                File crashFileDirectory = new File(context.getCacheDir() + StringDecoder3.decrypt(new byte[]{}, 78));
                // Android N平台私有目录切换
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        crashFileDirectory = new File(Environment.getExternalStorageDirectory().getPath() +
                                StringDecoder3.decrypt(new byte[]{}, 234) + StringDecoder2.decrypt(new byte[]{}, 124));
                    } catch (Exception e) {
                    }
                }
                // listFiles returns null for a missing or unreadable directory, which skips all
                // file deletion below.
                File[] crashFiles = crashFileDirectory.listFiles();
                List<String> cacheFiles = new ArrayList<String>();
                List<String> completeFiles = new ArrayList<String>();
                if (crashFiles != null && crashFiles.length > 0) {
                    for (File crashFile : crashFiles) {
                        String path = crashFile.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            // Paths ending in a decoded suffix go to cacheFiles, and all others go
                            // to completeFiles; each list is trimmed to five separately.
                            if (path.endsWith(StringDecoder2.decrypt(new byte[]{}, 54))) {
                                cacheFiles.add(path);
                            } else {
                                completeFiles.add(path);
                            }
                        }
                    }

                    int size = cacheFiles.size();
                    // Only the head of cacheFiles is examined. It is deleted and removed when its
                    // path, with a decoded substring stripped, is not a retained task name, and a
                    // retained head stays put for the next pass. With eight unretained entries,
                    // three passes run and the list stops at five. Which file is the head depends
                    // on listFiles order, which is not guaranteed.
                    for (int i = 1; cacheFiles.size() > maxCacheCount && i < size; i++) {
                        String key = cacheFiles.get(0).replace(StringDecoder2.decrypt(new byte[]{}, 228), "");
                        if (!retainFiles.contains(key)) {
                            File file = new File(cacheFiles.get(0));
                            file.delete();
                            cacheFiles.remove(0);
                        }
                    }

                    int size2 = completeFiles.size();
                    // Uses the same head-first trimming as above, but compares the full path with
                    // retainFiles and removes the entry by value.
                    for (int i = 1; completeFiles.size() > maxCacheCount && i < size2; i++) {
                        File file = new File(completeFiles.get(0));
                        String key = completeFiles.get(0);
                        if (!retainFiles.contains(key)) {
                            file.delete();
                            completeFiles.remove(key);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 判断缓存文件大小（KB）是否和文件大小大致一致，如果一致视为下载完成
     */
    public static boolean isCacheSizeMatch(Context context, String url, long size) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String filePath = getFilePath(context, url);
        File file = new File(filePath);
        // Integer division truncates to whole KB, and a missing file has length 0, which the
        // exists check rejects. Both bounds are exclusive: for size 100, 91 through 109 KB match,
        // while 90 and 110 do not.
        long fileSize = file.length() / 1024;
        return file.exists() && fileSize > size - 10 && fileSize < size + 10;
    }

    /**
     * An empty path is ignored. The result of delete and any exception are both discarded, so
     * callers cannot tell whether a file was removed.
     */
    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Trims tasks like cleanOverflowCache, but first handles tasks whose last modification is more
     * than 172800000 ms old (2 × 24 × 3600 × 1000). Each such task is cancelled, its file and
     * suffixed companion are deleted, and its name is kept out of retainFiles.
     */
    public static void cleanExpiredFiles() {
        try {
            final int maxCacheCount = 5;
            //文件效验
            List<String> retainFiles = new ArrayList<String>();
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                //获取所有下载文件
                for (DownloadInfo downloadInfo : downloadInfos) {
                    // 最后修改时间超过两天的下载任务视为过期
                    if (System.currentTimeMillis() - downloadInfo.getLastMod() > 172800000L) {
                        DownloadManager.getInstance().cancel(downloadInfo.getId());
                        deleteFile(downloadInfo.getFileName());
                        deleteFile(downloadInfo.getFileName() + StringDecoder3.decrypt(new byte[]{}, 129));
                    } else {
                        retainFiles.add(downloadInfo.getFileName());
                    }
                }
                // Expired tasks are still in downloadInfos, so they count toward the five. One at
                // the front is cancelled again, and its retainFiles.remove finds nothing.
                while (downloadInfos.size() > 5) {
                    DownloadInfo downloadInfo = downloadInfos.remove(0);
                    DownloadManager.getInstance().cancel(downloadInfo.getId());
                    deleteFile(downloadInfo.getFileName());
                    deleteFile(downloadInfo.getFileName() + StringDecoder2.decrypt(new byte[]{}, 119));
                    retainFiles.remove(downloadInfo.getFileName());
                }
            }

            Context context = AdManager.getInstance().getContext();
            if (context != null) {
                File crashFileDirectory = new File(context.getCacheDir() + StringDecoder2.decrypt(new byte[]{}, 131));
                // Android N平台私有目录切换
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        crashFileDirectory = new File(Environment.getExternalStorageDirectory().getPath()+
                                StringDecoder2.decrypt(new byte[]{}, 120) + StringDecoder3.decrypt(new byte[]{}, 38));
                    } catch (Exception e) {
                    }
                }
                File[] crashFiles = crashFileDirectory.listFiles();
                List<String> cacheFiles = new ArrayList<String>();
                List<String> completeFiles = new ArrayList<String>();
                // The directory pass is the same as in cleanOverflowCache, but uses this method's
                // retainFiles and decoded suffixes.
                if (crashFiles != null && crashFiles.length > 0) {
                    for (File crashFile : crashFiles) {
                        String path = crashFile.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (path.endsWith(StringDecoder2.decrypt(new byte[]{}, 68))) {
                                cacheFiles.add(path);
                            } else {
                                completeFiles.add(path);
                            }
                        }
                    }

                    int size = cacheFiles.size();
                    for (int i = 1; cacheFiles.size() > maxCacheCount && i < size; i++) {
                        String key = cacheFiles.get(0).replace(StringDecoder3.decrypt(new byte[]{}, 16), "");
                        if (!retainFiles.contains(key)) {
                            File file = new File(cacheFiles.get(0));
                            file.delete();
                            cacheFiles.remove(0);
                        }
                    }

                    int size2 = completeFiles.size();
                    for (int i = 1; completeFiles.size() > maxCacheCount && i < size2; i++) {
                        File file = new File(completeFiles.get(0));
                        String key = completeFiles.get(0);
                        if (!retainFiles.contains(key)) {
                            file.delete();
                            completeFiles.remove(key);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the ID of the first task for this URL whose hint equals encodeFileName(fileName), or
     * that name plus a decoded suffix. Returns -1 for an empty URL, no match, or any exception.
     */
    public static long findDownloadId(String url, String fileName) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        try {
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, new String[]{url}, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo downloadInfo : downloadInfos) {
                    if (encodeFileName(fileName).equals(downloadInfo.getHint())
                            || (encodeFileName(fileName) + StringDecoder2.decrypt(new byte[]{}, 13)).equals(downloadInfo.getHint())) {
                        return downloadInfo.getId();
                    }
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 删除指定url的缓存文件
     */
    public static void deleteCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // A null AdManager context makes getFilePath return an empty path, and that delete
            // then removes nothing.
            String filePath = getFilePath(AdManager.getInstance().getContext(), url);
            File file = new File(filePath);
            file.delete();
        } catch (Exception e) {
        }
    }
}
