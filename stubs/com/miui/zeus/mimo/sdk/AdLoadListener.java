// Stand-in for the MiMo SDK's ad request listener.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public interface AdLoadListener {
    void onAdError(AdError error);

    void onAdsLoaded(List<BaseAdInfo> adList);
}
