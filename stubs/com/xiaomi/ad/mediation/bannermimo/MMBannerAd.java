// Stand-in for the Xiaomi ad mediation SDK's loaded banner: the MiMo banner view rendered into the container.
package com.xiaomi.ad.mediation.bannermimo;

import com.miui.zeus.mimo.sdk.BannerAdView;

public class MMBannerAd {
    public final BannerAdView view;

    public MMBannerAd(BannerAdView view) {
        this.view = view;
    }
}
