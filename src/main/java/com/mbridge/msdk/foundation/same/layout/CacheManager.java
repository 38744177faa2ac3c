/*
 * Keeps one process-wide registry of cache directories built from a CacheLayout. init stores the
 * layout once. prepareDirs then walks its tree root-first, creating each directory on disk and
 * recording its type with the resulting File. getDir and getDirPath look those entries up by type.
 * A child's path is its parent's recorded path plus its own name, so the pre-order walk must
 * record each parent before visiting its children.
 */
package com.mbridge.msdk.foundation.same.layout;

import android.util.Log;

import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.StorageInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ads.secure.strings.codec.core.StringDecoder2;
import ads.secure.strings.codec.core.StringDecoder3;

public final class CacheManager {
    private static CacheManager instance;
    private CacheLayout layout;
    private ArrayList<DirEntry> dirs;

    public static final class DirEntry {
        public DirType type;
        public File dir;

        public DirEntry(DirType dirType, File file) {
            this.type = dirType;
            this.dir = file;
        }
    }

    private CacheManager(CacheLayout cacheLayout) {
        this.layout = cacheLayout;
        this.dirs = new ArrayList<>();
    }

    public static CacheManager getInstance() {
        CacheManager current;
        synchronized (CacheManager.class) {
            // If no instance exists yet but an app context is available, storage setup runs first.
            // If the instance is still null afterwards, an error is logged and null is returned.
            if (instance == null && SdkEnvironment.getInstance().getAppContext() != null) {
                StorageInitializer.init(SdkEnvironment.getInstance().getAppContext());
            }
            if (instance == null) {
                Log.e(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 72));
            }
            current = instance;
        }
        return current;
    }

    public static File getDir(DirType dirType) {
        try {
            // Returns null when there is no instance or prepareDirs has not recorded anything yet.
            if (!(getInstance() == null || getInstance().dirs == null || getInstance().dirs.size() <= 0)) {
                Iterator<DirEntry> it = getInstance().dirs.iterator();
                while (it.hasNext()) {
                    DirEntry next = it.next();
                    // The first entry with a matching type wins, so a type recorded twice resolves
                    // to its earliest directory.
                    if (next.type.equals(dirType)) {
                        return next.dir;
                    }
                }
            }
        } catch (Throwable th) {
            Logger2.error(StringDecoder3.decode(new byte[]{}, 31), th.getMessage(), th);
        }
        return null;
    }

    public static void init(CacheLayout cacheLayout) {
        synchronized (CacheManager.class) {
            // Later calls are ignored, so the first layout passed in stays in use.
            if (instance == null) {
                instance = new CacheManager(cacheLayout);
            }
        }
    }

    public final boolean prepareDirs() {
        return createDirs(this.layout.getRoot());
    }

    private boolean createDirs(CacheDir cacheDir) {
        String str;
        CacheDir parent = cacheDir.getParent();
        if (parent == null) {
            str = cacheDir.getName();
        } else {
            File dir = getDir(parent.getType());
            if (dir == null) {
                return false;
            }
            str = dir.getAbsolutePath() + File.separator + cacheDir.getName();
        }
        File file = new File(str);
        // An existing directory is accepted as it is, and mkdirs also creates any missing
        // intermediate directories.
        if (!file.exists() && !file.mkdirs()) {
            return false;
        }
        // Recorded before the children are visited, because each child finds its parent's path
        // through getDir.
        this.dirs.add(new DirEntry(cacheDir.getType(), file));
        Collection<CacheDir> children = cacheDir.getChildren();
        if (children != null) {
            for (CacheDir child : children) {
                if (!createDirs(child)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String getDirPath(DirType dirType) {
        File dir = getDir(dirType);
        return dir != null ? dir.getAbsolutePath() : null;
    }
}
