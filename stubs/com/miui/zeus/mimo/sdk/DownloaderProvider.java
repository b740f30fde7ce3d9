// Stand-in for the MiMo SDK's downloader provider: the one resource manager over a ResourceDownloader.
package com.miui.zeus.mimo.sdk;

public class DownloaderProvider {
    public static ResourceDownloadManager instance;

    public static synchronized ResourceDownloadManager getInstance() {
        if (instance == null) {
            instance = new ResourceDownloadManager(new ResourceDownloader(ContextHolder.getContext()));
        }
        return instance;
    }
}
