// Stand-in for the MiMo SDK's ad type checks: a video ad's end frame is kept for its end card.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class AdTypeChecker {
    public static boolean needsVideoFrame(BaseAdInfo adInfo) {
        return adInfo != null && adInfo.isVideoAd();
    }
}
