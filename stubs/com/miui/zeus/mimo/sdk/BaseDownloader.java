// Stand-in for the MiMo SDK's base downloader: hands each finished or failed download to its manager.
package com.miui.zeus.mimo.sdk;

public abstract class BaseDownloader {
    public ResourceDownloadManager manager;

    public abstract void download(String url, String path, boolean needNotify, boolean isAutoDownload);

    public void onDownloadSuccess(String url, boolean needNotify) {
        if (needNotify && manager != null) {
            manager.onDownloadSuccess(url);
        }
    }

    public void onDownloadFailed(String url, int code) {
        if (manager != null) {
            manager.onDownloadFailed(url);
        }
    }
}
