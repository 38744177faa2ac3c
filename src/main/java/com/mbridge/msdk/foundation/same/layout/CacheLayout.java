/*
 * Describes a cache directory tree: the constructor builds a ROOT node named by its argument and
 * attaches whatever children the subclass returns from createChildren. Subclasses fill that list
 * with addNode.
 */
package com.mbridge.msdk.foundation.same.layout;

import java.util.ArrayList;
import java.util.List;

public abstract class CacheLayout {
    public CacheDir root;

    public CacheLayout(String str) {
        CacheDir cacheDir = new CacheDir();
        cacheDir.setName(str);
        cacheDir.setType(DirType.ROOT);
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers. A null or empty list leaves the root without children.
        List<CacheDir> children = createChildren();
        if (children != null && children.size() > 0) {
            cacheDir.setChildren(children);
        }
        this.root = cacheDir;
    }

    public final CacheDir getRoot() {
        return this.root;
    }

    public abstract List<CacheDir> createChildren();

    public final CacheDir addNode(ArrayList<CacheDir> arrayList, DirType dirType, String str) {
        CacheDir cacheDir = new CacheDir();
        cacheDir.setType(dirType);
        cacheDir.setName(str);
        arrayList.add(cacheDir);
        return cacheDir;
    }
}
