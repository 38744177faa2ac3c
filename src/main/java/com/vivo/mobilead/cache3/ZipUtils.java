/*
 * Extracts a zip stream into a directory and deletes file trees, either directly or on a
 * background pool. unzip walks the entries in order, creating directories with createDirectories
 * and files with createFileWithParents, then copies each entry's bytes. Any exception is logged
 * and ends unzip with false. The finally block closes the current output and the zip stream.
 */
package com.vivo.mobilead.cache3;

import android.os.Build;
import android.text.TextUtils;

import game.core.common.ui.util.Logger2;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stringguard.runtime.core.codec.text.StringDecoder2;
import stringguard.runtime.core.codec.text.StringDecoder3;

/**
 * 解压zip
 */
public class ZipUtils {

    /**
     * Returns true only if every entry was written; when it returns false, files already extracted
     * stay on disk. Entry names are appended to the target's absolute path plus a fixed suffix.
     */
    public static boolean unzip(String target, InputStream inputStream) {
        File file = new File(target);
        OutputStream outputStream = null;
        ZipInputStream inZip = null;

        try {
            if (!file.exists()) {
                createDirectories(file);
            }
            String dirName = file.getAbsolutePath() + StringDecoder2.timer(new byte[]{}, 183);

            // The ZipInputStream constructor that takes a charset for entry names exists only from
            // API 24, so older devices use the default constructor.
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                Charset charset = Charset.forName(StringDecoder3.dbHelper(new byte[]{}, 61));
                inZip = new ZipInputStream(inputStream, charset);
            } else {
                inZip = new ZipInputStream(inputStream);
            }
            byte[] buffer = new byte[20480];
            while (true) {
                ZipEntry entry = inZip.getNextEntry();
                if (entry == null) {
                    break;
                }
                String zipName = entry.getName();
                File out = new File(dirName + zipName);
                // Extraction stops with false when an entry name contains this string, before
                // anything is written for that entry.
                if (zipName.contains(StringDecoder3.dbHelper(new byte[]{}, 148))) {
                    return false;
                }
                if (entry.isDirectory()) {
                    createDirectories(out);
                } else {
                    try {
                        // An existing file is removed first and a failed delete is ignored; the
                        // new FileOutputStream truncates the file either way.
                        if (out.exists()) {
                            out.delete();
                        }
                    } catch (Exception e) {
                    }
                    createFileWithParents(out);
                    outputStream = new FileOutputStream(out);
                    int count;
                    while (true) {
                        count = inZip.read(buffer, 0, 4096);
                        // 读到0字节时再重试一次
                        if (count == 0) {
                            count = inZip.read(buffer, 0, 4096);
                        }
                        if (count < 0)
                            break;
                        // A second zero-length read in a row counts as a stall: the file is
                        // closed, and the IOException sends unzip to its catch, which returns
                        // false.
                        if (count == 0) {
                            closeQuietly(outputStream);
                            throw new IOException(StringDecoder2.timer(new byte[]{}, 16));
                        }
                        outputStream.write(buffer, 0, count);
                    }
                    closeQuietly(outputStream);
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.timer(new byte[]{}, 254), e.getMessage());
            return false;
        } finally {
            // outputStream still refers to the last file written, which was already closed after
            // its copy, so this mainly matters when an exception cut a copy short.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {
                }
                closeQuietly(outputStream);
            }
            if (inZip != null) {
                closeQuietly(inZip);
            }
        }
        return true;
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        // Deletes depth-first and ignores failures; a child that cannot be removed also leaves its
        // parent directory in place.
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                final File[] children = file.listFiles();
                if (children != null && children.length > 0) {
                    for (File child : children) {
                        deleteFile(child);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * 逐级创建不存在的目录，全部成功时返回true
     */
    private static boolean createDirectories(File dir) {
        // Walks up from dir, pushing each missing ancestor, and stops at the first one that
        // exists. It then pops so the outermost directory is made first: with /a existing and dir
        // /a/b/c, mkdir runs on /a/b and then on /a/b/c. It stops at the first failure and returns
        // true when nothing was missing.
        boolean result = true;
        boolean done = false;
        try {
            Stack<File> stackOfDirs = new Stack<File>();
            while (dir != null && !done) {
                if (!dir.exists()) {
                    stackOfDirs.push(dir);
                    dir = dir.getParentFile();
                } else {
                    done = true;
                }
            }
            while (stackOfDirs.size() > 0 && result) {
                File newdir = stackOfDirs.pop();
                result = result && newdir.mkdir();
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    private static void closeQuietly(Closeable closeable) {
        // Unlike IoUtils.closeQuietly, this swallows every Throwable, runtime exceptions included.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }

    public static void deleteInBackground(final String dir) {
        ThreadUtils.executeOnLargePool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(dir)) {
                        // The class lock makes deletions queued here run one at a time; null or
                        // empty paths are skipped.
                        synchronized (ZipUtils.class) {
                            deleteFile(new File(dir));
                        }
                    }
                } catch (Throwable e) {
                    String msg = e.getMessage();
                    Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 17), msg);
                }
            }
        });
    }

    private static boolean createFileWithParents(File file) throws IOException {
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            createDirectories(parentFile);
        }
        try {
            // Returns false instead of throwing when the file already exists, and unzip ignores
            // the result.
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }
}
