// Stand-in for the MiMo SDK's APK download manager: starts one DownloadTask per click.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class DownloadManager {
    public static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public DownloadTask createTask(Context context, BaseAdInfo adInfo, DownloadCallback callback) {
        String path = StoragePaths.downloadDir(context) + "/" + FileNameUtils.fromUrl(adInfo.getActionUrl()) + ".apk";
        DownloadTask task = new DownloadTask(adInfo.getActionUrl(), path, callback);
        task.resume();
        return task;
    }
}
