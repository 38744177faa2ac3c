package com.qq.e.comm.plugin.encoding;

import java.nio.charset.Charset;

/* Stand-in for the GDT plugin's charset constants (not in the tree): only the members that the plugin utilities call. */
public class Charsets {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /** The plugin's default text charset; Android's default is UTF-8. */
    public static final Charset DEFAULT = UTF_8;
}
