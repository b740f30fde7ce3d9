// Stand-in for the Xiaomi ad mediation SDK's reward video loader: hands the load on to MiMo's RewardVideoAdLoader.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.RewardVideoAdLoader;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    private final String mUpId;

    public MMAdRewardVideo(Context context, String upId) {
        mUpId = upId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        final RewardVideoAdLoader loader = new RewardVideoAdLoader();
        loader.loadAd(mUpId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(loader, new MMAdReward(config.rewardName, config.rewardCount)));
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                listener.onRewardVideoAdLoadError(new MMAdError(errorCode, errorMsg));
            }
        });
    }
}
