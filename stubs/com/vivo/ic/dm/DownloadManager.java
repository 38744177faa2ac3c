package com.vivo.ic.dm;

/**
 * Stand-in for the download manager of vivo's base library inside the ad SDK's AAR (no registry
 * serves it): only whether it was set up, which nothing in this app does.
 */
public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private boolean init;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return init;
    }
}
