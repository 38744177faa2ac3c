package com.mbridge.msdk.foundation.same.net.pair;

import java.io.File;

/* Stand-in for the Mintegral SDK's file request parameter (not in the tree): the file it carries. */
public class ObjectParam {
    private final File file;

    public ObjectParam(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
