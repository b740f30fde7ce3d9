/*
 * Loads one reward video ad, makes sure its video, asset image, icon and any screenshots are on
 * local storage, and later launches the player activity. loadAd checks the SDK init state, resets
 * the ready flags and dispatches a one-ad request. The result is handled on the IO pool by
 * handleAdList, which records the ad and passes it to handleAdInfo. handleAdInfo marks each
 * resource ready when it is absent, not needed or cached, and starts downloads for the rest.
 * ResourceDownloadListener updates the same flags as downloads finish, and checkAllReady reports
 * success once all four flags are set. showAd needs a prior load that produced adInfo.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RewardVideoAdLoader {
    public static final String TAG = "RewardVideoAdLoader";

    public Intent launchIntent;
    public BaseAdInfo adInfo;
    /**
     * Set in handleAdList from the loaded ad and read by handleAdInfo for the icon and screenshot
     * choices.
     */
    public RewardTemplateType templateType;

    public RewardVideoAd.RewardVideoLoadListener loadListener;
    public ResourceDownloadManager resourceCache;
    public ResourceDownloadListener downloadListener;

    /**
     * Key for everything this loader puts into AdCacheManager, such as the interaction listener
     * and the video frame, and the only extra placed on the launch intent.
     */
    public String identifyId;
    /**
     * All four flags must be true for checkAllReady to report success. Each becomes true when its
     * resource is absent, not needed, cached or downloaded.
     */
    public boolean assetImageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;
    /**
     * Holds an entry for each screenshot URL that needed a download. The entry becomes true once
     * that download finishes, whether it succeeded or failed.
     */
    public final Map<String, Boolean> screenshotStates = new HashMap<>();
    /**
     * Holds the same keys as screenshotStates, but an entry becomes true only when its download
     * succeeded.
     */
    public final Map<String, Boolean> downloadedScreenshotStates = new HashMap<>();
    /**
     * Maps each screenshot URL to its local path, for cached screenshots and successful downloads.
     */
    public final Map<String, String> screenshotLocalPaths = new HashMap<>();

    public RewardVideoAdLoader() {
        // When the SDK is not yet successfully initialised, resourceCache and identifyId stay null
        // here and loadAd fills them in later.
        if (MimoSdk.isHasInit() && MimoSdk.isInitSuccess()) {
            this.resourceCache = DownloaderProvider.getInstance();
            this.identifyId = IdGenerator.generate();
        }
    }

    public void registerAdInfo() {
        if (MimoSdk.isHasInit() && MimoSdk.isInitSuccess()) {
            // Registration happens only after a successful init, keyed by identifyId.
            AdCacheManager.getInstance().register(identifyId);
        }
    }

    public void loadAd(final String adUnitId, final RewardVideoAd.RewardVideoLoadListener loadListener) {
        this.loadListener = loadListener;
        // Two distinct errors separate "SDK not initialised" from "init did not succeed". In both
        // cases no request is sent.
        if (!MimoSdk.isHasInit()) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_1001));
            return;
        }
        if (!MimoSdk.isInitSuccess()) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_1002));
            return;
        }
        // Covers a loader that was constructed before init had succeeded.
        if (resourceCache == null) {
            this.resourceCache = DownloaderProvider.getInstance();
            this.identifyId = IdGenerator.generate();
        }

        // Resetting the flags keeps a second loadAd on the same loader from inheriting readiness
        // from the previous ad.
        assetImageReady = false;
        videoReady = false;
        iconReady = false;
        screenshotsReady = false;

        AdRequest request = new AdRequest();
        request.adCount = 1;
        request.upId = adUnitId;
        request.requestFlag = String.valueOf(0);
        request.listener = new AdLoadListener() {
            @Override
            public void onAdError(AdError error) {
                notifyLoadFailed(error);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                handleAdList(adList);
            }
        };
        AdRequestDispatcher.getInstance().dispatch(request);
    }

    private void handleAdList(final List<BaseAdInfo> adList) {
        ThreadPools.ioExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on ThreadPools.ioExecutor, so cache lookups, download setup and the frame
                // capture in checkAllReady happen on that pool. A null or empty list is reported
                // as a load failure.
                if (adList == null || adList.size() <= 0) {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                // Only the first ad is used, which matches the request's adCount of 1.
                final BaseAdInfo adInfo = adList.get(0);
                if (adInfo == null) {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }

                // onAdRequestSuccess fires as soon as an ad arrives, before any resource is
                // fetched; onAdLoadSuccess comes later from checkAllReady.
                if (loadListener != null) {
                    Logger.debug(TAG, "onAdRequestSuccess");
                    loadListener.onAdRequestSuccess();
                }
                // templateType must be set before handleAdInfo runs, because handleAdInfo reads
                // it.
                templateType = RewardTemplateType.typeOf(adInfo);
                AdEventReporter.record(identifyId, adInfo);
                callBackDataToMediation(adInfo);
                handleAdInfo(adInfo);
            }
        });
    }

    // Hands the DSP weights to the mediation adapter's listener through reflection
    private void callBackDataToMediation(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger.debug(TAG, "callBackDataToMediation:  jsonArray is null");
            return;
        }
        try {
            // Only a listener whose class name contains the adapter string gets the weights.
            // setDspWeight is looked up by name and invoked with the JSONArray, and any reflection
            // failure is only logged, so loading carries on.
            if (loadListener.getClass().toString().contains("MiMoAdRewardVideoAdapter")) {
                Class<?> clazz = Class.forName("com.xiaomi.ad.mediation.mimo.MediationRewardVideoLoadListener");
                Method method = clazz.getMethod("setDspWeight", JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger.debug(TAG, "callBackDataToMediation:", e);
        }
    }

    private void handleAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // Ads that are not video ads count as video-ready straight away.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            if (TextUtils.isEmpty(videoUrl)) {
                // A video ad without a URL is reported as failed and the listener is detached.
                // Returning here means checkAllReady never runs for this ad.
                postReportError(new AdError(MimoAdError.ERROR_3000));
                resourceCache.removeListener(downloadListener);
                downloadListener = null;
                return;
            }

            // A non-empty cached path means no download is needed: the path is stored on adInfo
            // and the flag is set.
            String localPath = resourceCache.getCachedPath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(localPath)) {
                Logger.debug(TAG, "Resource is cached: ", videoUrl);
                adInfo.setVideoLocalPath(localPath);
                videoReady = true;
            } else {
                Logger.debug(TAG, "Start download resource: ", videoUrl);
                // videoReady stays false until the listener's onDownloadSuccess matches this URL.
                startResourceDownload(videoUrl, adInfo.isUseMsaDiskLruCache());
            }
        } else {
            videoReady = true;
        }

        String assetImageUrl = adInfo.getAssetImageUrl();
        if (TextUtils.isEmpty(assetImageUrl)) {
            assetImageReady = true;
        } else {
            String localPath = resourceCache.getCachedPath(assetImageUrl, adInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(localPath)) {
                Logger.debug(TAG, "Resource is cached: ", assetImageUrl);
                adInfo.setImgLocalPath(localPath);
                assetImageReady = true;
            } else {
                Logger.debug(TAG, "Start download resource: ", assetImageUrl);
                startResourceDownload(assetImageUrl, adInfo.isUseMsaDiskLruCache());
            }
        }

        // For new-style templates the icon is fetched only when the template asks for it;
        // otherwise the icon counts as ready without a lookup.
        if (RewardTemplateType.isNewStyle(this.adInfo) && !templateType.isNeedDownloadAppIconResource()) {
            iconReady = true;
        }else {
            String iconUrl = adInfo.getIconUrl();
            if (TextUtils.isEmpty(iconUrl)) {
                iconReady = true;
            } else {
                String localPath = resourceCache.getCachedPath(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (!TextUtils.isEmpty(localPath)) {
                    Logger.debug(TAG, "Resource is cached: ", iconUrl);
                    adInfo.setIconLocalPath(localPath);
                    iconReady = true;
                } else {
                    Logger.debug(TAG, "Start download resource: ", iconUrl);
                    startResourceDownload(iconUrl, adInfo.isUseMsaDiskLruCache());
                }
            }
        }
        // Only the new-style template 6 layouts show app screenshots
        if (RewardTemplateType.isNewStyle(this.adInfo) && (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            // All three maps are cleared so that entries from a previous ad on this loader do not
            // carry over.
            downloadedScreenshotStates.clear();
            screenshotStates.clear();
            screenshotLocalPaths.clear();
            // Empty URLs are skipped. Cached screenshots go straight into the path map, while
            // uncached ones get a false entry in both state maps and a download.
            for (String screenshotUrl : adInfo.getAppScreenshotUrls()) {
                if (TextUtils.isEmpty(screenshotUrl)) {
                    continue;
                }
                String localPath = resourceCache.getCachedPath(screenshotUrl, adInfo.isUseMsaDiskLruCache());
                if (!TextUtils.isEmpty(localPath)) {
                    Logger.debug(TAG, "Resource is cached: ", localPath);
                    screenshotLocalPaths.put(screenshotUrl, localPath);
                } else {
                    downloadedScreenshotStates.put(screenshotUrl, Boolean.FALSE);
                    screenshotStates.put(screenshotUrl, Boolean.FALSE);
                    Logger.debug(TAG, "Start download resource: ", screenshotUrl);
                    startResourceDownload(screenshotUrl, adInfo.isUseMsaDiskLruCache());
                }
            }

            // If every screenshot was cached, screenshotStates is empty and
            // allScreenshotStatesReady returns true, so screenshots are ready at once; otherwise
            // the listener completes this step.
            if (allScreenshotStatesReady()) {
                adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                screenshotsReady = true;
            }
        }else {
            // Any other template has no screenshots to wait for.
            screenshotsReady = true;
        }

        // Success can fire here when every resource was already cached; otherwise it fires later
        // from the listener.
        checkAllReady();
    }

    private boolean allScreenshotStatesReady() {
        // Returns true when no screenshot needed a download; otherwise returns true only when
        // every tracked download has finished. For example, {a: true, b: false} gives false.
        if (screenshotStates.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotStates.entrySet()) {
            Boolean value = entry.getValue();
            if (value != null && !value) {
                return false;
            }
        }
        return true;
    }

    private boolean anyScreenshotDownloaded() {
        // Returns true when no screenshot needed a download; otherwise returns true if at least
        // one download succeeded. For example, {a: false, b: true} gives true and {a: false} gives
        // false.
        if (downloadedScreenshotStates.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : downloadedScreenshotStates.entrySet()) {
            Boolean value = entry.getValue();
            if (value != null && value) {
                return true;
            }
        }
        return false;
    }

    private void startResourceDownload(String url, boolean isUseMsaDiskLruCache) {
        // One listener is shared by all downloads of a load. It is created on the first download
        // and removed on success or on a reported error.
        if (downloadListener == null) {
            downloadListener = new ResourceDownloadListener();
            resourceCache.addListener(downloadListener);
        }
        resourceCache.download(url, isUseMsaDiskLruCache);
    }

    private void checkAllReady() {
        if (assetImageReady && videoReady && iconReady && screenshotsReady) {
            // The frame is stored before success is posted, so the cache already holds it when the
            // load listener hears of success.
            AdCacheManager.getInstance().putVideoFrame(identifyId, captureVideoFrame());
            postNotifyLoadSuccess();
            // Detaching the listener stops further download callbacks from reaching this load.
            resourceCache.removeListener(downloadListener);
            downloadListener = null;
        }
    }

    private Bitmap captureVideoFrame() {
        // With no local video file, as for a non-video ad, no frame is captured and null is
        // stored.
        String localPath = adInfo.getVideoLocalPath();
        if (!FileUtils.exists(localPath)) {
            return null;
        }
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localPath);
            // The duration is in milliseconds and is multiplied by 1000 for getFrameAtTime's
            // microseconds; "15000" becomes 15,000,000, giving the sync frame nearest the end. An
            // unparseable duration leaves time at 0, which gives the first sync frame.
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long time = 0;
            try {
                time = Long.parseLong(duration);
            } catch (Exception e) {
                //ignore
            }
            bitmap = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Logger.debug(TAG, "retriever video last frame");
            // The retriever is released on this path and again in the catch block, so a failed
            // extraction still frees it.
            retriever.release();
        } catch (Exception e) {
            //ignore
            try {
                retriever.release();
            } catch (Exception e2) {
                //ignore
            }
        }
        return bitmap;
    }

    /**
     * Logs the error and calls the listener on whichever thread invoked this method;
     * postReportError wraps it in AsyncRunner.post.
     */
    private void notifyLoadFailed(AdError error) {
        Logger.error(TAG, "notifyLoadFailed error.code=" + error.getErrorCode() + ",error.msg=" + error.getErrorMessage());
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    private void notifyLoadSuccess() {
        Logger.debug(TAG, "notifyLoadSuccess");
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    /**
     * This and postNotifyLoadSuccess deliver their callbacks through AsyncRunner.post rather than
     * directly on the IO pool thread.
     */
    private void postReportError(final AdError error) {
        AsyncRunner.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    private void postNotifyLoadSuccess() {
        AsyncRunner.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    /**
     * Each failed precondition reports its error message and returns without starting an activity.
     * Any exception while launching is logged, not thrown.
     */
    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener interactionListener) {
        try {
            Logger.debug(TAG, "showAd()");
            if (!MimoSdk.isHasInit()) {
                if (interactionListener != null) {
                    interactionListener.onAdFailed(MimoAdError.ERROR_1001.ERROR_MSG);
                }
                return;
            }
            if (!MimoSdk.isInitSuccess()) {
                if (interactionListener != null) {
                    interactionListener.onAdFailed(MimoAdError.ERROR_1002.ERROR_MSG);
                }
                return;
            }
            if (activity == null) {
                if (interactionListener != null) {
                    interactionListener.onAdFailed(MimoAdError.ERROR_9002.ERROR_MSG);
                }
                return;
            }
            // adInfo is set only in handleAdInfo, so showAd before any ad has loaded fails here.
            if (adInfo == null) {
                if (interactionListener != null) {
                    interactionListener.onAdFailed(MimoAdError.ERROR_2002.ERROR_MSG);
                }
                return;
            }
            // The launch activity, the event record and the interaction listener stored under
            // identifyId are all in place before startActivity runs.
            adInfo.setLaunchActivity(activity);
            AdEventReporter.record(identifyId, adInfo);
            prepareLaunchIntent(activity);
            AdCacheManager.getInstance().putInteractionListener(identifyId, interactionListener);
            activity.startActivity(launchIntent);
        } catch (Exception e) {
            Logger.error(TAG, "showAd exception  : ", e);
        }
    }

    private void prepareLaunchIntent(Activity activity) {
        // New-style templates open RewardVideoAdActivityNew and all others open
        // RewardVideoAdActivity.
        if (RewardTemplateType.isNewStyle(this.adInfo)) {
            launchIntent = new Intent(activity, RewardVideoAdActivityNew.class);
        }else {
            launchIntent = new Intent(activity, RewardVideoAdActivity.class);
        }
        launchIntent.putExtra("identify_id", identifyId);
    }

    public class ResourceDownloadListener implements ResourceDownloadManager.DownloadCallback {
        /**
         * Both callbacks are synchronized on the listener, so concurrent download results update
         * the flags and maps one at a time.
         */
        @Override
        public synchronized void onDownloadSuccess(String url) {
            Logger.debug(TAG, "Resource download successful: ", url);
            if (adInfo != null) {
                // The URL is matched against the asset image, then the icon, then the video, then
                // the screenshot map, and the first match wins.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetImageReady = true;
                    adInfo.setImgLocalPath(resourceCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                }else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(resourceCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(resourceCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (screenshotStates.containsKey(url)) {
                    screenshotStates.put(url, Boolean.TRUE);
                    downloadedScreenshotStates.put(url, Boolean.TRUE);
                    screenshotLocalPaths.put(url, resourceCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                    // screenshotsReady becomes true when the last pending screenshot download
                    // finishes.
                    if (allScreenshotStatesReady()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    }
                }
            }
            // checkAllReady runs after every success, including URLs that matched none of this
            // ad's resources.
            checkAllReady();
        }

        @Override
        public synchronized void onDownloadFailed(String url) {
            Logger.error(TAG, "Resource download failed: " + url);
            if (adInfo != null) {
                // A failed main resource clears its flag, and the error itself is reported below.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetImageReady = false;
                }else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotStates.containsKey(url)) {
                    // A failed screenshot still counts as finished but not downloaded. Once all
                    // have finished, screenshots count as ready only if at least one succeeded: if
                    // one failed and another succeeded earlier they are ready, and if both failed
                    // they are not.
                    screenshotStates.put(url, Boolean.TRUE);
                    downloadedScreenshotStates.put(url, Boolean.FALSE);
                    if (allScreenshotStatesReady()) {
                        screenshotsReady = anyScreenshotDownloaded();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                        checkAllReady();
                    }
                }
            }
            // An error is reported when a main resource fails, or when all screenshots have
            // finished and none succeeded. The listener then removes itself, so no later callback
            // reaches this load.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()) || TextUtils.equals(url, adInfo.getIconUrl()) || (screenshotStates.containsKey(url) && allScreenshotStatesReady() && !screenshotsReady))) {
                postReportError(new AdError(MimoAdError.ERROR_3000));
                resourceCache.removeListener(this);
                downloadListener = null;
            }
        }
    }
}
