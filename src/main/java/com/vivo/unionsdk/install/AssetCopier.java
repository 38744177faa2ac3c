/*
 * Copies a named file out of the app's assets into a target file, and provides a recursive delete
 * that clears the target's parent directory first. copyAsset is static and stands alone: it wipes
 * and recreates the parent directory, creates the empty file, then streams the asset into it. It
 * returns true only when the whole copy and both closes succeed. Instances hold the application
 * context, a Handler on the main looper, a callback and a cache directory path under the app's
 * files directory.
 */
package com.vivo.unionsdk.install;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import game.core.common.ui.util.Logger2;
import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92;
import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u8975u8070u6b1au8070u7e92_2;

public final class AssetCopier {
   private CopyCallback callback;
   private Context context;
   private Handler handler;
   private String cacheDir;

    public interface CopyCallback {

    }

    /**
     * Stores the application context rather than the context passed in, and builds the Handler on
     * that context's main looper.
     */
    public AssetCopier(Context context, CopyCallback callback) {
        this.context = null;
        this.handler = null;
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.handler = new Handler(this.context.getMainLooper());
        // The cache directory is the app's internal files directory joined by the separator to a
        // name returned at runtime by the decoder call.
        this.cacheDir = this.context.getFilesDir().getAbsolutePath() + File.separator + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 192);
    }

    /**
     * Works depth first: a file is deleted at once, while a directory has its children removed
     * before itself, since File.delete fails on a non-empty directory. Null, or a path that is
     * neither file nor directory (such as one that does not exist), does nothing. Delete results
     * are ignored, so a partly removed tree gives no signal.
     */
    public static void deleteRecursively(File f) {
        if (f != null) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                File[] fileArr = f.listFiles();
                // listFiles returns null on an I/O error; in that case, or when the directory is
                // empty, it is deleted as it is.
                if (fileArr != null && fileArr.length != 0) {
                    for (int i = 0; i < fileArr.length; i++) {
                        deleteRecursively(fileArr[i]);
                    }
                    f.delete();
                } else {
                    f.delete();
                }
            }
        }
    }

    /**
     * Returns false when the target cannot be created, or when opening, reading or writing the
     * asset throws; those exceptions are logged, not rethrown. The asset is read from a fixed
     * asset subdirectory joined to filename.
     */
    public static boolean copyAsset(Context context, String filename, File file) {
        // The whole parent directory is wiped, so other files beside the target are lost: copying
        // to files/x/a.apk also deletes files/x/b.dat.
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            // Start from an empty parent directory
            deleteRecursively(parentFile);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Logger2.e(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 41), u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 32), e);
            }
        }
        // Checks again because a createNewFile failure above is only logged.
        if (!file.exists()) {
            Logger2.e(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 135), u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 31) + file.getAbsolutePath());
            return false;
        }
        boolean result = false;
        InputStream is = null;
        BufferedInputStream bis = null;
        BufferedOutputStream os = null;
        try {
            is = context.getAssets().open(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 233) + File.separator + filename);
            bis = new BufferedInputStream(is);
            os = new BufferedOutputStream(new FileOutputStream(file));

            // Copies in 8192-byte chunks; the loop ends when read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = bis.read(buffer, 0, 8192)) > 0) {
                os.write(buffer, 0, count);
            }
            os.flush();
            // Closing here and nulling the references stops finally from closing them again;
            // result is set only after both closes succeed, so a failing close still yields false.
            os.close();
            os = null;
            bis.close();
            bis = null;

            result = true;
        } catch (Exception e) {
            Logger2.i(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 123), u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 48), e);
        }
        finally {
            // Closes whatever an exception left open and swallows close errors, so cleanup never
            // replaces the logged failure.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    public String getFilePath() {
        return null;
    }
}
