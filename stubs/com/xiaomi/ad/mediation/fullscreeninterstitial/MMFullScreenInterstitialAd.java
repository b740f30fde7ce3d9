// Stand-in for the Xiaomi ad mediation SDK's loaded full-screen interstitial: shows it through MiMo's InterstitialAdController.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.InterstitialAdController;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);
    }

    private final InterstitialAdController mController;
    private FullScreenInterstitialAdInteractionListener mListener;

    public MMFullScreenInterstitialAd(InterstitialAdController controller) {
        mController = controller;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        mController.showAd(activity, new InterstitialAd.InterstitialAdInteractionListener() {
            @Override
            public void onAdShow() {
                mListener.onAdShown(MMFullScreenInterstitialAd.this);
            }

            @Override
            public void onAdClick() {
                mListener.onAdClicked(MMFullScreenInterstitialAd.this);
            }

            @Override
            public void onAdClosed() {
                mListener.onAdClosed(MMFullScreenInterstitialAd.this);
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                mListener.onAdRenderFail(MMFullScreenInterstitialAd.this, errorCode, errorMsg);
            }
        });
    }

    public void onDestroy() {
        mController.dismiss();
    }
}
