// Stand-in for the MiMo SDK's APK download task: fetches the ad's action URL into the download folder.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.FileOutputStream;
import java.io.InputStream;

public class DownloadTask implements Runnable {
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;
    public String url;
    public String filePath;
    public DownloadCallback callback;
    public volatile boolean finished;
    public volatile int status;

    public DownloadTask(String url, String filePath, DownloadCallback callback) {
        this.url = url;
        this.filePath = filePath;
        this.callback = callback;
    }

    public void resume() {
        ThreadPools.ioExecutor.execute(this);
    }

    @Override
    public void run() {
        callback.onDownloadStarted(this);
        HttpResponse response = new HttpClient().execute(HttpRequest.create(url), NetworkConfig.DEFAULT_TIMEOUT);
        try {
            InputStream in = response.getInputStream();
            FileOutputStream out = new FileOutputStream(filePath);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
            status = STATUS_SUCCESSFUL;
            finished = true;
            callback.onDownloadProgressUpdated(this, 100);
            callback.onDownloadFinished(this, filePath);
        } catch (Exception e) {
            Logger.error("DownloadTask", "download failed: " + url, e);
            status = STATUS_FAILED;
            callback.onDownloadFailed(this, status);
        }
    }
}
