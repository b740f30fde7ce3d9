/*
 * Loads one feed ad through the shared request dispatcher, then makes sure its video and asset
 * image are stored locally before telling the caller the ad is usable. loadAd sends a one-ad
 * request. On success, setAdInfo reports that the request succeeded and cacheResources either
 * finds each resource in the download cache or starts a download. The imageReady and videoReady
 * flags track the two resources. The inner download listener sets these flags as downloads finish,
 * and tryShowAd posts the cached callback and detaches the listener once both are true. Every
 * public method checks that the SDK initialised successfully before touching the renderer.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

public class FeedAdLoader {

    public static final String TAG = "FeedAdLoader";

    /**
     * The ad from the latest successful load. It stays null until onAdsLoaded delivers one, so
     * getAdView and renderAd pass null to the renderer before that.
     */
    public BaseAdInfo adInfo;

    public FeedAdRenderer adRenderer;

    /**
     * Readiness flags for the two resources. loadAd resets both, and the resource-cached callback
     * fires only when both are true. A non-video ad, or an ad with no asset image, counts that
     * resource as ready at once.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    /**
     * Created on the first download of a load cycle and registered with the download manager. It
     * is set back to null whenever it is detached, so a later download registers a fresh one.
     */
    public ResourceDownloadListener downloadListener;
    public ResourceDownloadManager downloadManager;

    public FeedAd.FeedLoadListener loadListener;

    public FeedAdLoader() {
        // If the SDK is not yet initialised, the manager and renderer stay null and loadAd creates
        // them later.
        if (MimoSdk.isHasInit() && MimoSdk.isInitSuccess()) {
            downloadManager = DownloaderProvider.getInstance();
            adRenderer = new FeedAdRenderer();
        }
    }

    public void destroy() {
        if (MimoSdk.isHasInit() && MimoSdk.isInitSuccess() && adRenderer != null) {
            adRenderer.release();
        }
    }

    /**
     * 向外部提供View
     *
     * @return - view
     */
    public View getAdView() {
        if (MimoSdk.isHasInit() && MimoSdk.isInitSuccess() && adRenderer != null) {
            return adRenderer.show(adInfo);
        }
        return null;
    }

    public void setVisible(boolean visible) {
        if (MimoSdk.isHasInit() && MimoSdk.isInitSuccess() && adRenderer != null) {
            adRenderer.setVideoMute(visible);
        }
    }


    /**
     * step 1 加载广告数据
     *
     * @param upId         - slotId
     * @param loadListener - feedLoadListener
     */
    public void loadAd(String upId, FeedAd.FeedLoadListener loadListener) {
        Logger.debug(TAG, "start load feedAd, upId=" + upId);
        // Stored before the init checks so that the two init failures below still reach this
        // listener.
        this.loadListener = loadListener;

        if (!MimoSdk.isHasInit()) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_1001));
            return;
        }
        if (!MimoSdk.isInitSuccess()) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_1002));
            return;
        }
        // Handles a loader built before initialisation, when the constructor left both the manager
        // and the renderer null.
        if (downloadManager == null) {
            downloadManager = DownloaderProvider.getInstance();
            adRenderer = new FeedAdRenderer();
        }

        // Cleared so that flags left from a previous load cannot let the cached callback fire
        // early for the new ad.
        imageReady = false;
        videoReady = false;

        AdRequest request = new AdRequest();
        // Only one ad is requested, and onAdsLoaded uses only the first entry of the result.
        request.adCount = 1;
        request.upId = upId;
        request.requestFlag = String.valueOf(0);
        request.listener = new AdLoadListener() {

            @Override
            public void onAdError(AdError adError) {
                Logger.error(TAG, "loadAndShow onFailure errorCode=" + adError.getErrorCode());
                notifyLoadFailed(adError);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfos) {
                // A null list, an empty list or a null first element each report ERROR_2001.
                if (adInfos != null && adInfos.size() > 0) {
                    BaseAdInfo adInfo = adInfos.get(0);
                    if (adInfo == null) {
                        notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                        return;
                    }
                    Logger.debug(TAG, "onLoad() onSuccess()");
                    setAdInfo(adInfo);
                } else {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                }
            }
        };

        AdRequestDispatcher.getInstance().dispatch(request);
    }


    /**
     * 设置广告对象，并开始下载相关图片和视频(如果有的话)，下载成功后才能用于展示
     */
    private void setAdInfo(final BaseAdInfo adInfo) {
        // The request success is reported before caching starts. The caller therefore sees
        // onAdRequestSuccess first, and later either onAdResourceCached or onAdLoadFailed.
        this.adInfo = adInfo;

        notifyRequestSuccess();
        cacheResources(adInfo);
    }

    private void startDownload(String url, boolean isUseMsg) {
        // One listener is registered per cycle and serves both the video and the image download.
        if (downloadListener == null) {
            downloadListener = new ResourceDownloadListener();
            downloadManager.addListener(downloadListener);
        }
        downloadManager.download(url, isUseMsg);
    }

    private void postResourceCached() {
        // The cached callback goes through AsyncRunner instead of being invoked directly on the
        // current thread.
        AsyncRunner.post(new Runnable() {

            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

    /**
     * step2  请求成功
     */
    private void notifyRequestSuccess() {
        Logger.error(TAG, "notifyRequestSuccess");
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    private void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

    private void notifyLoadFailed(AdError error) {
        Logger.error(TAG, "notifyLoadFailed" + "errorCode=" + error.getErrorCode() + ",errorMsg=" + error.getErrorMessage());
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    private void cacheResources(BaseAdInfo adInfo) {
        // Example: a video ad whose video is cached but whose image is not sets videoReady to true
        // and starts the image download. tryShowAd then finds imageReady false and waits for the
        // listener.
        if (adInfo.isVideoAd()) {// 视频广告
            String videoUrl = adInfo.getVideoUrl();
            // A video ad with no URL fails the load with ERROR_3000, detaches any listener and
            // skips the image step.
            if (TextUtils.isEmpty(videoUrl)) {
                postLoadFailureOnMain(new AdError(MimoAdError.ERROR_3000));
                downloadManager.removeListener(downloadListener);
                downloadListener = null;
                return;
            }

            String localPath = downloadManager.getCachedPath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(localPath)) {
                Logger.debug(TAG, "Resource is cached: ", videoUrl);
                adInfo.setVideoLocalPath(localPath);
                videoReady = true;
            } else {
                Logger.debug(TAG, "Start download resource: ", videoUrl);
                startDownload(videoUrl, adInfo.isUseMsaDiskLruCache());
            }
        } else {
            videoReady = true;
        }

        String assetImageUrl = adInfo.getAssetImageUrl();
        // An empty image URL means the ad has no image to wait for.
        if (TextUtils.isEmpty(assetImageUrl)) {
            imageReady = true;
        } else {
            String localPath = downloadManager.getCachedPath(assetImageUrl, adInfo.isUseMsaDiskLruCache());

            if (!TextUtils.isEmpty(localPath)) {
                Logger.debug(TAG, "Resource is cached: ", assetImageUrl);
                adInfo.setImgLocalPath(localPath);
                imageReady = true;
            } else {
                Logger.debug(TAG, "Start download resource: ", assetImageUrl);
                startDownload(assetImageUrl, adInfo.isUseMsaDiskLruCache());
            }
        }
        // Needed when both resources were already cached or absent, because then no download
        // callback will arrive to call tryShowAd.
        tryShowAd();
    }

    /**
     * step3  user 页面渲染广告
     */
    public void renderAd(Activity context, ViewGroup container, final FeedAd.FeedInteractionListener interactionListener) {
        if (!MimoSdk.isHasInit()) {
            if (interactionListener != null) {
                interactionListener.onRenderFail(MimoAdError.ERROR_1001.ERROR_CODE, MimoAdError.ERROR_1001.ERROR_MSG);
            }
            return;
        }

        if (!MimoSdk.isInitSuccess()) {
            if (interactionListener != null) {
                interactionListener.onRenderFail(MimoAdError.ERROR_1002.ERROR_CODE, MimoAdError.ERROR_1002.ERROR_MSG);
            }
            return;
        }

        // Without a renderer the call does nothing, and the interaction listener gets no callback.
        if (adRenderer != null) {
            adRenderer.registerInteraction(context, container, adInfo, interactionListener);
        }
    }

    private void tryShowAd() {
        // Once both flags are true, the cached callback is posted and the listener is
        // unregistered, ending this load cycle.
        if (imageReady && videoReady) {
            postResourceCached();
            downloadManager.removeListener(downloadListener);
            downloadListener = null;
        }
    }

    private void postLoadFailureOnMain(final AdError adError) {
        AsyncRunner.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(adError);
            }
        });
    }

    /**
     * Shared by the image and video downloads. It compares each callback URL with the current ad's
     * URLs to decide which flag the callback affects.
     */
    public class ResourceDownloadListener implements ResourceDownloadManager.DownloadCallback {

        @Override
        public void onDownloadFailed(String url) {
            Logger.error(TAG, "Resource download failed: " + url);
            // A failure of either the image or the video URL fails the whole load with ERROR_3000.
            // Failures of other URLs are only logged.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl())
                    || TextUtils.equals(url, adInfo.getVideoUrl()))) {
                postLoadFailureOnMain(new AdError(MimoAdError.ERROR_3000));
                downloadManager.removeListener(this);
                downloadListener = null;
            }
        }

        @Override
        public void onDownloadSuccess(String url) {
            Logger.debug(TAG, "Resource download successful: ", url);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    // The local path is read back from the cache, because the callback carries
                    // only the URL.
                    adInfo.setImgLocalPath(downloadManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(downloadManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            // Also called for URLs that match neither resource. It acts only when both flags are
            // true.
            tryShowAd();
        }
    }
}
