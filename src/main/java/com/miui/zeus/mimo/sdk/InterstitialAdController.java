/*
 * Loads one interstitial ad for an ad unit, makes sure its image, video and icon files are on
 * local disk, and then shows it with one of two UI controllers. loadAd sends a single-ad request,
 * and the result list is handled on ioExecutor. That step reports request success, hands DSP
 * weights to a mediation listener, and picks old-style or new-style resource preparation. Three
 * readiness flags are shared between the preparation code and the download callback; each turns
 * true when its resource is unneeded, already cached or downloaded, and checkAllReady fires the
 * load-success callback once all three hold. showAd must follow a load, since it renders the
 * stored adInfo and, for new-style ads, the frame taken from the video.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdController {
    public static final String TAG = "InterstitialAdController";
    public BaseAdInfo adInfo;
    public InterstitialAd.InterstitialAdLoadListener adLoadListener;
    public ResourceDownloadManager downloader;
    /**
     * Frame taken from the cached video when checkAllReady fires; for new-style ads showAd hands
     * it to uiControllerNew, and it stays null when no frame is needed or the video file is
     * missing.
     */
    public Bitmap lastFrame;
    /**
     * One listener shared by every download of the current ad; it is created on the first cache
     * miss and removed, then nulled, when the load finishes or fails.
     */
    public ResourceDownloadCallback resourceCallback;
    public InterstitialUIController uiController;
    public InterstitialUIControllerNew uiControllerNew;
    /**
     * Readiness flags for the three resources; loadAd clears them, and a flag is set when its
     * resource is not needed, when it is found in the cache, or when its download succeeds.
     */
    public boolean assetImageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public InterstitialTemplateType templateType;

    /**
     * When the SDK has not initialized successfully, the downloader and both UI controllers stay
     * null; loadAd creates them later, using a null downloader as the sign.
     */
    public InterstitialAdController() {
        if (!MimoSdk.isHasInit() || !MimoSdk.isInitSuccess()) {
            return;
        }
        this.downloader = DownloaderProvider.getInstance();
        this.uiController = new InterstitialUIController();
        this.uiControllerNew = new InterstitialUIControllerNew();
    }

    public void loadAd(String adUnitId, InterstitialAd.InterstitialAdLoadListener adLoadListener) {
        // Reset so that readiness left over from a previous load cannot complete this one.
        this.assetImageReady = false;
        this.videoReady = false;
        this.iconReady = false;
        this.adLoadListener = adLoadListener;
        // Init checks come first: 1001 when init never ran, 1002 when it ran but failed; both are
        // reported on the caller's thread and no request is sent.
        if (!MimoSdk.isHasInit()) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_1001));
        } else if (!MimoSdk.isInitSuccess()) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_1002));
        } else {
            // Covers a controller that was built before the SDK finished initializing.
            if (this.downloader == null) {
                this.downloader = DownloaderProvider.getInstance();
                this.uiController = new InterstitialUIController();
                this.uiControllerNew = new InterstitialUIControllerNew();
            }
            AdRequest request = new AdRequest();
            // Exactly one ad is requested, and handleAdList only ever uses the first entry.
            request.adCount = 1;
            request.upId = adUnitId;
            request.requestFlag = String.valueOf(0);
            // Request errors go straight to notifyLoadFailed, while loaded ads are passed to
            // handleAdList, which moves the work onto ioExecutor.
            request.listener = new AdLoadListener() {
                @Override
                public void onAdError(AdError adError) {
                    InterstitialAdController.this.notifyLoadFailed(adError);
                }

                @Override
                public void onAdsLoaded(List<BaseAdInfo> list) {
                    InterstitialAdController.this.handleAdList(list);
                }
            };
            AdRequestDispatcher.getInstance().dispatch(request);
        }
    }

    private void handleAdList(final List<BaseAdInfo> list) {
        // Cache lookups and video frame extraction touch the disk, so the whole preparation runs
        // as a task on ioExecutor.
        ThreadPools.ioExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // A null or empty list and a null first entry both end as error 2001. Otherwise
                // onAdRequestSuccess fires before any resource is checked, so a listener can see
                // request success and still get a load failure later.
                if (list == null || list.size() <= 0) {
                    InterstitialAdController.this.notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo adInfo = list.get(0);
                if (adInfo == null) {
                    InterstitialAdController.this.notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                InterstitialAdController.this.notifyAdRequestSuccess();
                InterstitialAdController.this.callBackDataToMediation(adInfo);
                // The style chosen here must match the one showAd picks, since both call
                // isNewStyle on the same ad.
                if (InterstitialTemplateType.isNewStyle(adInfo)) {
                    InterstitialAdController.this.prepareNewStyleResources(adInfo);
                } else {
                    InterstitialAdController.this.prepareResources(adInfo);
                }
            }
        });
    }

    private void notifyAdRequestSuccess() {
        Logger.debug(TAG, "notifyAdRequestSuccess");
        if (this.adLoadListener != null) {
            this.adLoadListener.onAdRequestSuccess();
        }
    }

    // Passes the DSP weights to a mediation adapter's load listener through reflection.
    private void callBackDataToMediation(BaseAdInfo baseAdInfo) {
        if (baseAdInfo.getDspWeight() == null) {
            Logger.debug(TAG, "callBackDataToMediation:  jsonArray is null");
            return;
        }
        try {
            // getClass().toString() yields "class " followed by the full name, so these contains
            // checks match the adapter names anywhere in the listener's class name. A null
            // listener, a missing mediation class or a listener that does not implement it throws
            // inside the try and is only logged.
            if (this.adLoadListener.getClass().toString().contains("MiMoAdFullScreenInterstitialAdapter") || this.adLoadListener.getClass().toString().contains("MiMoAdInterstitialAdapter")) {
                Method method = Class.forName("com.xiaomi.ad.mediation.mimo.MediationInterstitialAdLoadListener").getMethod("setDspWeight", JSONArray.class);
                method.setAccessible(true);
                method.invoke(this.adLoadListener, baseAdInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger.debug(TAG, "callBackDataToMediation:", e);
        }
    }

    /**
     * notifyLoadFailed calls the listener on the current thread, but this variant posts the
     * failure through AsyncRunner instead; the resource paths use it.
     */
    private void onLoadFailed(final AdError adError) {
        AsyncRunner.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdController.this.notifyLoadFailed(adError);
            }
        });
    }

    private void notifyLoadFailed(AdError adError) {
        Logger.error(TAG, "notifyLoadFailederrorCode=" + adError.getErrorCode() + ",errorMsg=" + adError.getErrorMessage());
        if (this.adLoadListener != null) {
            this.adLoadListener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
        }
    }

    /**
     * Old-style preparation: every ad needs the asset image, and the video and icon only matter
     * for video ads. Example: for a non-video ad whose image is cached, assetImageReady is set,
     * then the else branch sets iconReady and videoReady, so checkAllReady fires before this
     * method returns.
     */
    private void prepareResources(BaseAdInfo baseAdInfo) {
        // Must be set before downloadResource runs, because that method builds the shared callback
        // from this field.
        this.adInfo = baseAdInfo;
        String imageUrl = baseAdInfo.getAssetImageUrl();
        Logger.debug(TAG, "imageUrl = " + imageUrl);
        // An ad with no image URL fails with 3000; any callback already registered for this ad is
        // detached, so later downloads cannot mark it ready.
        if (TextUtils.isEmpty(imageUrl)) {
            onLoadFailed(new AdError(MimoAdError.ERROR_3000));
            this.downloader.removeListener(this.resourceCallback);
            this.resourceCallback = null;
            return;
        }
        // On a cache hit getCachedPath returns a non-empty local path; an empty result starts a
        // download whose outcome arrives in ResourceDownloadCallback.
        String imageLocalPath = this.downloader.getCachedPath(imageUrl, baseAdInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imageLocalPath)) {
            Logger.debug(TAG, "Resource is cached: ", imageUrl);
            baseAdInfo.setImgLocalPath(imageLocalPath);
            this.assetImageReady = true;
        } else {
            Logger.debug(TAG, "Start download resource: ", imageUrl);
            downloadResource(imageUrl, baseAdInfo.isUseMsaDiskLruCache());
        }
        if (baseAdInfo.isVideoAd()) {
            String videoUrl = baseAdInfo.getVideoUrl();
            Logger.debug(TAG, "videoUrl = " + videoUrl);
            if (TextUtils.isEmpty(videoUrl)) {
                onLoadFailed(new AdError(MimoAdError.ERROR_3000));
                this.downloader.removeListener(this.resourceCallback);
                this.resourceCallback = null;
                return;
            }
            String videoLocalPath = this.downloader.getCachedPath(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(videoLocalPath)) {
                Logger.debug(TAG, "Resource is cached: ", videoUrl);
                baseAdInfo.setVideoLocalPath(videoLocalPath);
                this.videoReady = true;
            } else {
                Logger.debug(TAG, "Start download resource: ", videoUrl);
                downloadResource(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            }
            String iconUrl = baseAdInfo.getIconUrl();
            // A missing icon URL is not an error here; the icon is simply treated as ready.
            if (TextUtils.isEmpty(iconUrl)) {
                this.iconReady = true;
            } else {
                String iconLocalPath = this.downloader.getCachedPath(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                if (!TextUtils.isEmpty(iconLocalPath)) {
                    Logger.debug(TAG, "Resource is cached: ", iconUrl);
                    baseAdInfo.setIconLocalPath(iconLocalPath);
                    this.iconReady = true;
                } else {
                    Logger.debug(TAG, "Start download resource: ", iconUrl);
                    downloadResource(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                }
            }
        } else {
            this.iconReady = true;
            this.videoReady = true;
        }
        checkAllReady();
    }

    /**
     * New-style preparation: only the video URL is required, and only for video ads. A missing
     * asset image or icon URL counts as ready, and the icon is fetched only when the template type
     * asks for it.
     */
    private void prepareNewStyleResources(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        // extractVideoFrame reads templateType later, so it must be set before checkAllReady can
        // run.
        this.templateType = InterstitialTemplateType.typeOf(baseAdInfo);
        if (baseAdInfo.isVideoAd()) {
            String videoUrl = baseAdInfo.getVideoUrl();
            Logger.debug(TAG, "videoUrl = " + videoUrl);
            if (TextUtils.isEmpty(videoUrl)) {
                onLoadFailed(new AdError(MimoAdError.ERROR_3000));
                this.downloader.removeListener(this.resourceCallback);
                this.resourceCallback = null;
                return;
            }
            String videoLocalPath = this.downloader.getCachedPath(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(videoLocalPath)) {
                Logger.debug(TAG, "Resource is cached: ", videoUrl);
                baseAdInfo.setVideoLocalPath(videoLocalPath);
                this.videoReady = true;
            } else {
                Logger.debug(TAG, "Start download resource: ", videoUrl);
                downloadResource(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            }
        } else {
            this.videoReady = true;
        }
        String assetImageUrl = baseAdInfo.getAssetImageUrl();
        if (TextUtils.isEmpty(assetImageUrl)) {
            this.assetImageReady = true;
        } else {
            String imageLocalPath = this.downloader.getCachedPath(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(imageLocalPath)) {
                Logger.debug(TAG, "Resource is cached: ", assetImageUrl);
                baseAdInfo.setImgLocalPath(imageLocalPath);
                this.assetImageReady = true;
            } else {
                Logger.debug(TAG, "Start download resource: ", assetImageUrl);
                downloadResource(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
            }
        }
        if (this.templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = baseAdInfo.getIconUrl();
            if (TextUtils.isEmpty(iconUrl)) {
                this.iconReady = true;
            } else {
                String iconLocalPath = this.downloader.getCachedPath(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                if (!TextUtils.isEmpty(iconLocalPath)) {
                    Logger.debug(TAG, "Resource is cached: ", iconUrl);
                    baseAdInfo.setIconLocalPath(iconLocalPath);
                    this.iconReady = true;
                } else {
                    Logger.debug(TAG, "Start download resource: ", iconUrl);
                    downloadResource(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                }
            }
        } else {
            this.iconReady = true;
        }
        checkAllReady();
    }

    /**
     * Every cache miss of one load shares a single callback, which compares each finished URL with
     * the image, video and icon URLs of adInfo to decide which flag to set.
     */
    private void downloadResource(String resourceUrl, boolean useMsaDiskLruCache) {
        if (this.resourceCallback == null) {
            this.resourceCallback = new ResourceDownloadCallback(this.adInfo);
            this.downloader.addListener(this.resourceCallback);
        }
        this.downloader.download(resourceUrl, useMsaDiskLruCache);
    }

    /**
     * Runs after each preparation pass and after every successful download. The listener is
     * detached here so later callbacks do not signal a completed load again.
     */
    private void checkAllReady() {
        if (this.assetImageReady && this.videoReady && this.iconReady) {
            // The frame is taken before the success callback so that a showAd called from
            // onAdLoadSuccess already has it.
            this.lastFrame = extractVideoFrame();
            notifyAdReady();
            this.downloader.removeListener(this.resourceCallback);
            this.resourceCallback = null;
        }
    }

    /**
     * Receives download results from the shared downloader, and those can include URLs of other
     * ads, so each URL is matched against the stored ad before acting.
     */
    public class ResourceDownloadCallback implements ResourceDownloadManager.DownloadCallback {
        public BaseAdInfo adInfo;

        public ResourceDownloadCallback(BaseAdInfo baseAdInfo) {
            this.adInfo = baseAdInfo;
        }

        @Override
        public synchronized void onDownloadFailed(String resourceUrl) {
            Logger.error(InterstitialAdController.TAG, "Resource download failed: " + resourceUrl);
            if (this.adInfo != null && (TextUtils.equals(resourceUrl, this.adInfo.getAssetImageUrl()) || TextUtils.equals(resourceUrl, this.adInfo.getVideoUrl()) || TextUtils.equals(resourceUrl, this.adInfo.getIconUrl()))) {
                InterstitialAdController.this.onLoadFailed(new AdError(MimoAdError.ERROR_3000));
                InterstitialAdController.this.downloader.removeListener(this);
                InterstitialAdController.this.resourceCallback = null;
            }
        }

        @Override
        public synchronized void onDownloadSuccess(String resourceUrl) {
            Logger.debug(InterstitialAdController.TAG, "Resource download successful: ", resourceUrl);
            if (this.adInfo != null) {
                if (TextUtils.equals(resourceUrl, this.adInfo.getAssetImageUrl())) {
                    InterstitialAdController.this.assetImageReady = true;
                    this.adInfo.setImgLocalPath(InterstitialAdController.this.downloader.getCachedPath(resourceUrl, this.adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(resourceUrl, this.adInfo.getVideoUrl())) {
                    InterstitialAdController.this.videoReady = true;
                    InterstitialAdController.this.adInfo.setVideoLocalPath(InterstitialAdController.this.downloader.getCachedPath(resourceUrl, this.adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(resourceUrl, InterstitialAdController.this.adInfo.getIconUrl())) {
                    InterstitialAdController.this.iconReady = true;
                    InterstitialAdController.this.adInfo.setIconLocalPath(InterstitialAdController.this.downloader.getCachedPath(resourceUrl, this.adInfo.isUseMsaDiskLruCache()));
                }
            }
            InterstitialAdController.this.checkAllReady();
        }
    }

    private void notifyAdReady() {
        // Reports the ad as cached, stamped with the current time, after the listener has been
        // told of success.
        AsyncRunner.post(new Runnable() {
            @Override
            public void run() {
                if (InterstitialAdController.this.adLoadListener != null) {
                    InterstitialAdController.this.adLoadListener.onAdLoadSuccess();
                }
                if (InterstitialAdController.this.adInfo != null) {
                    AdReporter.report(InterstitialAdController.this.adInfo.getUpId(), InterstitialAdController.this.adInfo, "CACHE", null, System.currentTimeMillis(), null);
                }
            }
        });
    }

    /**
     * Returns a frame only for GH templates or for ads flagged by AdTypeChecker.needsVideoFrame,
     * and only when the video file exists locally; otherwise it returns null.
     */
    private Bitmap extractVideoFrame() {
        Bitmap bitmap = null;
        if (this.templateType != InterstitialTemplateType.TEMPLATE_GH && this.templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH && !AdTypeChecker.needsVideoFrame(this.adInfo)) {
            return null;
        }
        String videoLocalPath = this.adInfo.getVideoLocalPath();
        if (!FileUtils.exists(videoLocalPath)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoLocalPath);
            if (this.templateType == InterstitialTemplateType.TEMPLATE_GH || this.templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                // GH templates show a blurred copy of the sync frame nearest the start.
                bitmap = StackBlur.blur(retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                Logger.debug(TAG, "retriever video first frame");
            } else {
                // Other ads use the last frame. Duration metadata is in milliseconds while
                // getFrameAtTime takes microseconds, so a "15000" ms clip asks for 15000000, and
                // OPTION_CLOSEST_SYNC picks the nearest sync frame. An unparsable duration leaves
                // 0 and yields the first frame.
                String strDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long milliSecond = 0;
                try {
                    milliSecond = Long.parseLong(strDuration);
                } catch (Exception e) {
                    // keep 0 when the duration can't be read
                }
                bitmap = retriever.getFrameAtTime(milliSecond * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                Logger.debug(TAG, "retriever video last frame");
            }
            retriever.release();
        } catch (Exception e2) {
            // return whatever frame was extracted so far
            try {
                retriever.release();
            } catch (Exception e3) {
                // already released
            }
        }
        return bitmap;
    }

    /**
     * Checks run in order: init, init success, activity, then ad. Each failed check reports its
     * error through onRenderFail and returns; only when all pass is the ad rendered by the
     * controller that matches its style.
     */
    public void showAd(Activity activity, InterstitialAd.InterstitialAdInteractionListener adInteractionListener) {
        if (!MimoSdk.isHasInit()) {
            if (adInteractionListener != null) {
                adInteractionListener.onRenderFail(MimoAdError.ERROR_1001.ERROR_CODE, MimoAdError.ERROR_1001.ERROR_MSG);
            }
            return;
        }
        if (!MimoSdk.isInitSuccess()) {
            if (adInteractionListener != null) {
                adInteractionListener.onRenderFail(MimoAdError.ERROR_1002.ERROR_CODE, MimoAdError.ERROR_1002.ERROR_MSG);
            }
            return;
        }
        if (activity == null) {
            if (adInteractionListener != null) {
                adInteractionListener.onRenderFail(MimoAdError.ERROR_9002.ERROR_CODE, MimoAdError.ERROR_9002.ERROR_MSG);
            }
            return;
        }
        // adInfo is assigned as soon as resource preparation begins, so it is null only until a
        // load has picked an ad.
        if (this.adInfo == null) {
            if (adInteractionListener != null) {
                adInteractionListener.onRenderFail(MimoAdError.ERROR_2002.ERROR_CODE, MimoAdError.ERROR_2002.ERROR_MSG);
            }
            return;
        }
        if (!InterstitialTemplateType.isNewStyle(this.adInfo)) {
            this.uiController.showAd(activity, this.adInfo, adInteractionListener);
            return;
        }
        // lastFrame may be null, for example when the template needs no frame.
        this.uiControllerNew.setVideoFrame(this.lastFrame);
        this.uiControllerNew.showAd(activity, this.adInfo, adInteractionListener);
    }

    public void dismiss() {
        // The uiController check also covers uiControllerNew, since both are created together.
        if (MimoSdk.isHasInit() && MimoSdk.isInitSuccess() && this.uiController != null) {
            this.uiController.dismiss();
            this.uiControllerNew.dismiss();
        }
    }
}
