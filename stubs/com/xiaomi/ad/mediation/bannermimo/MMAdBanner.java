// Stand-in for the Xiaomi ad mediation SDK's banner: requests a MiMo banner ad, downloads its image and renders BannerAdView into the container.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.view.View;

import com.miui.zeus.mimo.sdk.AdClickHandler;
import com.miui.zeus.mimo.sdk.AdError;
import com.miui.zeus.mimo.sdk.AdFeedbackStore;
import com.miui.zeus.mimo.sdk.AdLoadListener;
import com.miui.zeus.mimo.sdk.AdRequest;
import com.miui.zeus.mimo.sdk.AdRequestDispatcher;
import com.miui.zeus.mimo.sdk.AsyncRunner;
import com.miui.zeus.mimo.sdk.BannerAdView;
import com.miui.zeus.mimo.sdk.DownloaderProvider;
import com.miui.zeus.mimo.sdk.ResourceDownloadManager;
import com.miui.zeus.mimo.sdk.SdkConstants;
import com.miui.zeus.mimo.sdk.TouchPosition;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    private final Activity mActivity;
    private final String mUpId;

    public MMAdBanner(Activity activity, String upId) {
        mActivity = activity;
        mUpId = upId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        AdRequest request = new AdRequest();
        request.upId = mUpId;
        request.adCount = 1;
        request.requestFlag = String.valueOf(0);
        request.listener = new AdLoadListener() {
            @Override
            public void onAdError(AdError error) {
                fail(listener, error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                if (adList.isEmpty()) {
                    fail(listener, MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
                    return;
                }
                downloadImage(adList.get(0), config, listener);
            }
        };
        AdRequestDispatcher.getInstance().dispatch(request);
    }

    private void downloadImage(final BaseAdInfo adInfo, final MMAdConfig config, final BannerAdListener listener) {
        final ResourceDownloadManager manager = DownloaderProvider.getInstance();
        manager.addListener(new ResourceDownloadManager.DownloadCallback() {
            @Override
            public void onDownloadSuccess(String url) {
                if (url.equals(adInfo.getAssetImageUrl())) {
                    manager.removeListener(this);
                    adInfo.setImgLocalPath(manager.getCachedPath(url, false));
                    AsyncRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            render(adInfo, config, listener);
                        }
                    });
                }
            }

            @Override
            public void onDownloadFailed(String url) {
                if (url.equals(adInfo.getAssetImageUrl())) {
                    manager.removeListener(this);
                    fail(listener, MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
                }
            }
        });
        manager.download(adInfo.getAssetImageUrl(), false);
    }

    private void render(final BaseAdInfo adInfo, final MMAdConfig config, final BannerAdListener listener) {
        final BannerAdView view = new BannerAdView(mActivity);
        view.setViewListener(new BannerAdView.ViewListener() {
            @Override
            public void onCreateFailed() {
                config.bannerContainer.removeView(view);
                listener.onBannerAdLoadError(new MMAdError(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG));
            }

            @Override
            public void onCreateSuccess(BannerAdView bannerAdView) {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(bannerAdView)));
            }

            @Override
            public void onClose() {
                config.bannerContainer.removeView(view);
            }

            @Override
            public void onItemClick(View v, TouchPosition touchPosition) {
                new AdClickHandler<BaseAdInfo>(mActivity, new AdFeedbackStore<BaseAdInfo>(mActivity, SdkConstants.AD_FEEDBACK_CONFIG))
                        .onAreaClick(adInfo, ClickAreaType.TYPE_PICTURE);
            }
        });
        config.bannerContainer.addView(view);
        view.render(mActivity, adInfo);
    }

    private void fail(final BannerAdListener listener, final int code, final String message) {
        AsyncRunner.post(new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoadError(new MMAdError(code, message));
            }
        });
    }
}
