// Stand-in for the Xiaomi ad mediation SDK's loaded reward video: shows it through MiMo's RewardVideoAdLoader.
// MiMo has no skip event: a video closed before it completed is reported as skipped.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.RewardVideoAdLoader;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private final RewardVideoAdLoader mLoader;
    private final MMAdReward mReward;
    private RewardVideoAdInteractionListener mListener;
    private boolean mVideoComplete = false;

    public MMRewardVideoAd(RewardVideoAdLoader loader, MMAdReward reward) {
        mLoader = loader;
        mReward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        mLoader.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onAdPresent() {
                mListener.onAdShown(MMRewardVideoAd.this);
            }

            @Override
            public void onAdClick() {
                mListener.onAdClicked(MMRewardVideoAd.this);
            }

            @Override
            public void onAdDismissed() {
                if (!mVideoComplete) {
                    mListener.onAdVideoSkipped(MMRewardVideoAd.this);
                }
                mListener.onAdClosed(MMRewardVideoAd.this);
            }

            @Override
            public void onAdFailed(String errorMsg) {
                // MiMo reports show failures by message only
                mListener.onAdError(MMRewardVideoAd.this, new MMAdError(-1, errorMsg));
            }

            @Override
            public void onVideoComplete() {
                mVideoComplete = true;
                mListener.onAdVideoComplete(MMRewardVideoAd.this);
            }

            @Override
            public void onReward() {
                mListener.onAdReward(MMRewardVideoAd.this, mReward);
            }
        });
    }
}
