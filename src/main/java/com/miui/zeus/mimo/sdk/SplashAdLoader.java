/*
 * Requests one splash ad and shows it in a caller-supplied container once its images are on disk.
 * loadAndShow validates SDK state, container, activity and orientation, then dispatches an
 * AdRequest. handleLoadedAds takes the first ad, and prepareResources either finds the main image
 * and optional icon in resourceCache or starts downloads. Cache hits or ResourceDownloadListener
 * set the assetReady and iconReady flags. completeLoadIfReady checks both flags, builds the
 * optional blurred background and has showAd post the creation of a new- or old-style presenter.
 * Failures reach the SplashAdListener through notifyLoadFailed, either directly or posted via
 * AsyncRunner.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

public class SplashAdLoader {
    public static final String TAG = "SplashAdLoader";

    public SplashAd.SplashAdListener listener;
    public ViewGroup container;
    public ResourceDownloadListener downloadListener;
    /**
     * Set by handleLoadedAds before any resource work; the download callbacks read it to match
     * finished URLs.
     */
    public BaseAdInfo adInfo;
    /**
     * Null for old-style templates and for templates that need no blur; passed to
     * NewStyleSplashPresenter as is.
     */
    public Bitmap blurredBitmap;

    public SplashAdPresenter adController;
    /**
     * Obtained in the constructor only when the SDK is already initialized; otherwise loadAndShow
     * fetches it lazily.
     */
    public ResourceDownloadManager resourceCache;

    /**
     * Both flags start false and are only ever set to true; completeLoadIfReady shows the ad once
     * both are true.
     */
    public boolean assetReady = false;
    public boolean iconReady = false;


    private Bitmap createBlurredBitmap() {
        // 旧展示样式不使用模糊效果
        if (!SplashAdTemplateType.isNewStyle(adInfo)) {
            return null;
        }
        if (!SplashAdTemplateType.typeOf(adInfo).isNeedBlur()) {
            return null;
        }
        // Decodes the main image from the local path set by prepareResources or the download
        // callback, which is why this runs only after assetReady.
        Bitmap main = BitmapFactory.decodeFile(adInfo.getImgLocalPath(), ImageDecodeUtils.getDecodeOptions());
        // New-style 3x2 templates blur with a fixed radius of 15; other blurred templates use
        // StackBlur's default.
        if (SplashAdTemplateType.isNewStyle3x2(adInfo)) {
            return StackBlur.blurWithRadius(main, 15);
        }
        return StackBlur.blur(main);
    }

    private void prepareResources() {
        String mainUrl = adInfo.getAssetImageUrl();
        if (TextUtils.isEmpty(mainUrl)) {
            // Without a main image URL the ad cannot be shown, so the failure is posted and any
            // registered download listener is detached.
            postLoadFailed(new AdError(MimoAdError.ERROR_3000));
            resourceCache.removeListener(downloadListener);
            downloadListener = null;
            return;
        }

        // A cache hit sets the local path at once and marks the asset ready without downloading.
        String mainCache = resourceCache.getCachedPath(mainUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(mainCache)) {
            Logger.debug(TAG, "Resource is cached: ", mainUrl);
            adInfo.setImgLocalPath(mainCache);
            assetReady = true;
        } else {
            Logger.debug(TAG, "Start download resource: ", mainUrl);
            startResourceDownload(mainUrl, adInfo.isUseMsaDiskLruCache());
        }

        // An icon is required only for new-style app download ads, and a missing icon URL counts
        // as ready rather than as a failure.
        if (SplashAdTemplateType.isNewStyle(adInfo) && adInfo.isAppDownloadAd()) {
            String iconUrl = adInfo.getIconUrl();
            if (TextUtils.isEmpty(iconUrl)) {
                iconReady = true;
            } else {
                String iconCache = resourceCache.getCachedPath(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (!TextUtils.isEmpty(iconCache)) {
                    Logger.debug(TAG, "Resource is cached: ", iconUrl);
                    adInfo.setIconLocalPath(iconCache);
                    iconReady = true;
                } else {
                    Logger.debug(TAG, "Start download resource: ", iconUrl);
                    startResourceDownload(iconUrl, adInfo.isUseMsaDiskLruCache());
                }
            }
        } else {
            // 不需要icon素材
            iconReady = true;
        }

        // If a download was started, its flag is still false here and showing waits for
        // ResourceDownloadListener. For example, a cached main image with a downloading icon
        // leaves assetReady true and iconReady false.
        completeLoadIfReady();
    }

    public SplashAdLoader() {
        if (MimoSdk.isHasInit() && MimoSdk.isInitSuccess()) {
            resourceCache = DownloaderProvider.getInstance();
        }
    }

    public void destroy() {
        // Does nothing unless the SDK initialized successfully; adController stays null until
        // showAd has run.
        if (!MimoSdk.isHasInit() || !MimoSdk.isInitSuccess()) {
            return;
        }
        Logger.debug(TAG, "destroy");
        if (adController != null) {
            adController.destroy();
        }
    }

    private void completeLoadIfReady() {
        if (assetReady && iconReady) {
            // The blur is computed before showAd is posted, so the presenter receives a finished
            // bitmap. The listener is then removed because no further downloads are needed.
            blurredBitmap = createBlurredBitmap();
            showAd(adInfo);
            resourceCache.removeListener(downloadListener);
            downloadListener = null;
        }
    }

    /**
     * One instance serves both the main image and icon downloads and is registered once by
     * startResourceDownload.
     */
    public class ResourceDownloadListener implements ResourceDownloadManager.DownloadCallback {
        @Override
        public void onDownloadSuccess(String url) {
            Logger.debug(TAG, "Resource download successful: ", url);

            if (adInfo != null) {
                // The finished URL is matched against the main image first, then the icon; a URL
                // matching neither changes no flag but still triggers the readiness check.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetReady = true;
                    adInfo.setImgLocalPath(resourceCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(resourceCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                }
            }

            completeLoadIfReady();
        }

        @Override
        public void onDownloadFailed(String url) {
            Logger.error(TAG, "Resource download failed: " + url);
            // Failures for URLs other than this ad's image or icon are ignored; a failure of
            // either one ends the load with ERROR_3000.
            if (adInfo == null || !(TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getIconUrl()))) {
                return;
            }
            postLoadFailed(new AdError(MimoAdError.ERROR_3000));
            resourceCache.removeListener(this);
            downloadListener = null;
        }
    }

    private void notifyLoadFailed(AdError error) {
        Logger.error(TAG, "notifyLoadFailed error.code=" + error.getErrorCode() + ",error.msg=" + error.getErrorMessage());
        if (listener != null) {
            listener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    private void handleLoadedAds(List<BaseAdInfo> adsToShow) {
        // An empty response or a null first entry is reported as ERROR_2001; only the first ad is
        // used.
        if (adsToShow == null || adsToShow.size() <= 0) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
            return;
        }

        final BaseAdInfo adBaseInfo = adsToShow.get(0);
        if (adBaseInfo == null) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
            return;
        }

        // New-style ads post AppInfoUtils.setup with the container's activity, and resource
        // preparation continues without waiting for it.
        if (SplashAdTemplateType.isNewStyle(adBaseInfo)) {
            AsyncRunner.post(new Runnable() {
                @Override
                public void run() {
                    AppInfoUtils.setup(ViewUtils.getActivity(container));
                }
            });
        }

        this.adInfo = adBaseInfo;
        prepareResources();
    }

    /**
     * Used on the resource path, where the failure is posted through AsyncRunner; the checks in
     * loadAndShow call notifyLoadFailed directly instead.
     */
    private void postLoadFailed(final AdError error) {
        AsyncRunner.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    public void loadAndShow(final ViewGroup container, String upId, SplashAd.SplashAdListener listener) {
        Logger.debug(TAG, "loadAndShow upId=", upId);
        this.container = container;
        this.listener = listener;

        // The checks run in this order and stop at the first failure: not initialized 1001, init
        // failed 1002, null container 9001, missing or destroyed activity 9002, non-landscape
        // orientation 4000.
        if (!MimoSdk.isHasInit()) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_1001));
            return;
        }

        if (!MimoSdk.isInitSuccess()) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_1002));
            return;
        }
        // Covers a loader constructed before the SDK finished initializing.
        if (resourceCache == null) {
            resourceCache = DownloaderProvider.getInstance();
        }

        if (container == null) {
            Logger.error(TAG, "container is null");
            notifyLoadFailed(new AdError(MimoAdError.ERROR_9001));
            return;
        }
        Activity activity = ViewUtils.getActivity(this.container);
        if (activity == null || ViewUtils.isActivityDestroyed(activity)) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_9002));
            return;
        }

        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_4000));
            return;
        }

        // Old views in the container are cleared through AsyncRunner before the request is sent.
        AsyncRunner.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
            }
        });

        AdRequest adRequest = new AdRequest();
        adRequest.adCount = 1;
        adRequest.upId = upId;
        adRequest.requestFlag = String.valueOf(0);
        adRequest.listener = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adsToShow) {
                Logger.debug(TAG, "onLoad() onSuccess()");
                handleLoadedAds(adsToShow);
            }

            @Override
            public void onAdError(AdError error) {
                Logger.error(TAG, "loadAndShow onFailure errorCode=" + error.getErrorCode());
                notifyLoadFailed(error);
            }
        };
        AdRequestDispatcher.getInstance().dispatch(adRequest);
    }

    private void showAd(final BaseAdInfo adInfo) {
        AsyncRunner.post(new Runnable() {
            @Override
            public void run() {
                // onAdLoaded is reported before the presenter is created and shown.
                if (listener != null) {
                    listener.onAdLoaded();
                }
                if (SplashAdTemplateType.isNewStyle(adInfo)) {
                    adController = new NewStyleSplashPresenter(blurredBitmap);
                } else {
                    adController = new OldStyleSplashPresenter();
                }
                adController.show(adInfo, container, listener);
            }
        });
    }

    private void startResourceDownload(String url, boolean isMsaAdCache) {
        // The listener is created and registered only on the first download, so the icon download
        // reuses it instead of adding a duplicate.
        if (downloadListener == null) {
            downloadListener = new ResourceDownloadListener();
            resourceCache.addListener(downloadListener);
        }
        resourceCache.download(url, isMsaAdCache);
    }
}
