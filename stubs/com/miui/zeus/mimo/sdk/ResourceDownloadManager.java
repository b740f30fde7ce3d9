// Stand-in for the MiMo SDK's resource cache: downloads ad resources into the cache folder and tells its listeners.
package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResourceDownloadManager {
    public interface DownloadCallback {
        void onDownloadSuccess(String url);

        void onDownloadFailed(String url);
    }

    public final List<DownloadCallback> listeners = new CopyOnWriteArrayList<>();
    public final BaseDownloader downloader;

    public ResourceDownloadManager(BaseDownloader downloader) {
        this.downloader = downloader;
        downloader.manager = this;
    }

    public void addListener(DownloadCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadCallback listener) {
        listeners.remove(listener);
    }

    public String getPath(String url) {
        return StoragePaths.cacheDir(ContextHolder.getContext()) + "/" + FileNameUtils.fromUrl(url);
    }

    public String getCachedPath(String url, boolean useMsaDiskLruCache) {
        String path = getPath(url);
        return new File(path).exists() ? path : null;
    }

    public void download(String url, boolean useMsaDiskLruCache) {
        downloader.download(url, getPath(url), true, false);
    }

    public void onDownloadSuccess(String url) {
        for (DownloadCallback listener : listeners) {
            listener.onDownloadSuccess(url);
        }
    }

    public void onDownloadFailed(String url) {
        new File(getPath(url)).delete();
        for (DownloadCallback listener : listeners) {
            listener.onDownloadFailed(url);
        }
    }
}
