/*
 * Static helpers for files and streams: a charset fixed at class load, recursive emptying of a
 * directory, and a quiet close.
 */
package com.vivo.mobilead.cache3;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import stringguard.runtime.core.codec.text.StringDecoder3;

/**
 * IO工具类
 */
public final class IoUtils {

    public static final Charset charset;

    static {
        charset = Charset.forName(StringDecoder3.dbHelper(new byte[]{}, 239));
        Charset.forName(StringDecoder3.dbHelper(new byte[]{}, 252));
    }

    /**
     * Empties the directory depth-first but keeps the directory itself; a null listing (not a
     * directory, or unreadable) or the first child that cannot be deleted throws IOException, and
     * later children stay in place.
     */
    public static void deleteContents(File file) throws IOException {
        File[] files = file.listFiles();
        if (files == null) {
            throw new IOException(StringDecoder3.dbHelper(new byte[]{}, 154) + file);
        }
        for (File child : files) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            if (!child.delete()) {
                throw new IOException(StringDecoder3.dbHelper(new byte[]{}, 145) + child);
            }
        }
    }


    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

}
