package com.qq.e.comm.plugin.report;

/* Stand-in for the GDT plugin's report context (ad and placement of a report; not in the tree): the plugin utilities
   only pass it on, and pass none. */
public class ReportCallback {
}
