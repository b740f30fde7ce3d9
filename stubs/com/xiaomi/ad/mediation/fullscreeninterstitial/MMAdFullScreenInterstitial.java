// Stand-in for the Xiaomi ad mediation SDK's full-screen interstitial loader: hands the load on to MiMo's InterstitialAdController.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.miui.zeus.mimo.sdk.AsyncRunner;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.InterstitialAdController;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    private final String mUpId;

    public MMAdFullScreenInterstitial(Context context, String upId) {
        mUpId = upId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        final InterstitialAdController controller = new InterstitialAdController();
        controller.loadAd(mUpId, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(controller));
            }

            @Override
            public void onAdLoadFailed(final int errorCode, final String errorMsg) {
                AsyncRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullScreenInterstitialAdLoadError(new MMAdError(errorCode, errorMsg));
                    }
                });
            }
        });
    }
}
