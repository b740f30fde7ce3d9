/*
 * Downloads resources to local files on a fixed pool of four worker threads and skips any URL that
 * is already in progress. download filters each request, records the URL in downloadingUrls and
 * queues a DownloadTask. The task fetches the URL over HTTP, writes the body to the given path,
 * removes the URL from the set and reports success or failure through the base-class callbacks.
 * Auto downloads start only on Wi-Fi, while other requests go ahead on any network.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceDownloader extends BaseDownloader {
    public static final String TAG = "ResourceDownloader";
    /**
     * Three times the default network timeout; every download request uses it.
     */
    public static final int DOWNLOAD_TIMEOUT = NetworkConfig.DEFAULT_TIMEOUT * 3;

    public Context context;
    public ExecutorService executor;
    /**
     * Holds the URLs that are queued or downloading. A URL is added before its task is queued and
     * removed by the task, so a second call for the same URL in between is dropped. The calling
     * thread and the pool threads both use this set.
     */
    public Set<String> downloadingUrls;

    public ResourceDownloader(Context context) {
        this.executor = Executors.newFixedThreadPool(4);
        this.downloadingUrls = new HashSet<>();
        this.context = context.getApplicationContext();
    }

    @Override
    public void download(String url, String path, boolean needNotify, boolean isAutoDownload) {
        // Because && binds tighter than ||, this drops duplicates in every case and drops auto
        // downloads only when Wi-Fi is off.
        if (downloadingUrls.contains(url)
                || isAutoDownload
                && !DeviceUtils.isWifiConnected(context)) {
            return;
        }
        // An empty target path is rejected before the URL is recorded, so it does not block later
        // calls for that URL.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        downloadingUrls.add(url);
        executor.execute(new DownloadTask(url, path, needNotify));
    }

    public class DownloadTask implements Runnable {
        public String url;
        public String path;
        public boolean needNotify;

        public DownloadTask(String url, String path, boolean needNotify) {
            this.url = url;
            this.path = path;
            this.needNotify = needNotify;
        }

        @Override
        public void run() {
            HttpResponse response = null;
            HttpClient httpClient = new HttpClient();
            response = httpClient.execute(HttpRequest.create(url), DOWNLOAD_TIMEOUT);
            // A null response and an unsuccessful one both go to the failure branch below.
            if (response != null && response.isSuccessful()) {
                FileOutputStream fileOutputStream = null;
                InputStream from = response.getInputStream();
                if (from != null) {
                    try {
                        // On API 26 and above, Files.copy writes the stream straight to the path
                        // and replaces any existing file; older versions copy by hand.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Files.copy(from, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            byte[] buffer = new byte[8192];
                            int count = 0;
                            fileOutputStream = new FileOutputStream(path);
                            // Each pass reads at most 1024 bytes into the 8192-byte buffer and
                            // writes exactly count bytes, until read returns -1 at end of stream.
                            while ((count = from.read(buffer, 0, 1024)) != -1) {
                                fileOutputStream.write(buffer, 0, count);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "Failed to download because of " + e.getMessage() + ", url = " + url);
                        // On any copy error, failure is reported and the return skips
                        // onDownloadSuccess. The finally block still runs first: it closes both
                        // streams and releases the URL.
                        onDownloadFailed(url, -1);
                        return;
                    } finally {
                        IoUtils.closeQuietly(fileOutputStream);
                        IoUtils.closeQuietly(from);
                        if (downloadingUrls != null && !downloadingUrls.isEmpty()) {
                            downloadingUrls.remove(url);
                        }
                    }
                }
                // Reached after a successful copy, and also when the response has no input stream.
                onDownloadSuccess(url, needNotify);
            } else {
                if (response == null) {
                    Logger.error(TAG, " Failed to download because of response is null");
                } else if (TextUtils.isEmpty(response.getStatusMessage())) {
                    Logger.error(TAG, "Failed to download because of invalid response, statusCode = "
                            + response.getStatusCode() + ", url = " + url);
                } else {
                    Logger.error(TAG, "Failed to download because of invalid response, statusCode = "
                            + response.getStatusCode() + ", statusMessage = " + response.getStatusMessage() + ", url = " + url);
                }
                // The URL is released before failure is reported, so the same URL can be requested
                // again.
                downloadingUrls.remove(url);
                onDownloadFailed(url, -1);
            }
        }
    }
}
