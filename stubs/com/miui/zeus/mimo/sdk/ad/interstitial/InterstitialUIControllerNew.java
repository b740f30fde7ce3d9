// Stand-in for the MiMo SDK's new-style interstitial UI: the plain dialog with the template view its
// InterstitialTemplateType names, showing the video frame when there is one.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.miui.zeus.mimo.sdk.AdTemplateView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIControllerNew extends InterstitialUIController {
    public Bitmap videoFrame;

    public void setVideoFrame(Bitmap videoFrame) {
        this.videoFrame = videoFrame;
    }

    @Override
    public View createAdView(Activity activity, BaseAdInfo adInfo) {
        AdTemplateView view = InterstitialTemplateType.typeOf(adInfo).newTemplateView(activity);
        view.bind(adInfo, videoFrame);
        return view;
    }
}
