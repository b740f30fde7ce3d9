// Stand-in for the MiMo SDK's app download listener (also the market receiver's listener).
package com.miui.zeus.mimo.sdk;

public interface DownloadCallback {
    void onDownloadStarted(DownloadTask task);

    void onDownloadProgressUpdated(DownloadTask task, int percent);

    void onDownloadPaused(DownloadTask task);

    void onDownloadFinished(DownloadTask task, String filePath);

    void onDownloadFailed(DownloadTask task, int status);

    void onCancelDownload();

    void onInstallStart();

    void onInstallSuccess();

    void onInstallFailed(int error);
}
