package com.mbridge.msdk.videocommon.download;

/* Stand-in for the Mintegral SDK's resource downloader (not in the tree): only its listener interface, which BannerDownloadCallback implements. */
public class ResourceDownloader {
    public interface DownloadListener {
        void onDownloadSuccess(String url, boolean isComplete);

        void onDownloadFailed(String url, String msg);
    }
}
