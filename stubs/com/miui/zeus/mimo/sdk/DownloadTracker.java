// Stand-in for the MiMo SDK's download tracker: keeps the ads whose app download started, with their start time.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadTracker {
    public static final DownloadTracker INSTANCE = new DownloadTracker();
    public final List<BaseAdInfo> started = new CopyOnWriteArrayList<>();

    public static DownloadTracker getInstance() {
        return INSTANCE;
    }

    public void record(BaseAdInfo adInfo) {
        if (adInfo != null) {
            started.add(adInfo);
        }
    }
}
