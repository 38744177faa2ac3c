package com.safedk.android.internal.partials;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/* Stand-in for the SafeDK instrumentation shim (injected at build time, not in the tree): each call wraps the platform constructor. */
public class MintegralFilesBridge {
    public static FileInputStream fileInputStreamCtor(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }
}
