package com.mbridge.msdk.foundation.same.layout;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Mintegral SDK's cache directory node (not in the tree): a named, typed node with children. */
public class CacheDir {
    private String name;
    private DirType type;
    private CacheDir parent;
    private List<CacheDir> children = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setType(DirType type) {
        this.type = type;
    }

    public void setChildren(List<CacheDir> children) {
        this.children = children;
        for (CacheDir child : children) {
            child.parent = this;
        }
    }

    public CacheDir addChild(DirType type, String name) {
        CacheDir child = new CacheDir();
        child.setType(type);
        child.setName(name);
        child.parent = this;
        children.add(child);
        return child;
    }
}
