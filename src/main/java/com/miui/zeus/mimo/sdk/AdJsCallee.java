/*
 * Handles the landing page's download-start call: after the base handler runs, the ad info from
 * cloneByJson, stamped with the current time, goes to the DownloadTracker singleton.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class AdJsCallee extends LPJsCallee {
    public BaseAdInfo adInfo;

    public AdJsCallee(Context context, WebView webView, BaseAdInfo adInfo) {
        super(context, webView);
        this.adInfo = adInfo;
    }


    private BaseAdInfo copyAdInfo(BaseAdInfo base) {
        if (base == null) {
            return null;
        }
        return base.cloneByJson();
    }

    @Override
    public void downloadStart(String id) {
        super.downloadStart(id);
        // The time is set on the cloneByJson result, not on adInfo; a null adInfo gives null,
        // which is still recorded.
        BaseAdInfo copyAdInfo = copyAdInfo(adInfo);
        if (copyAdInfo != null) {
            copyAdInfo.setDownloadStartTime(System.currentTimeMillis());
        }
        DownloadTracker.getInstance().record(copyAdInfo);
    }
}
