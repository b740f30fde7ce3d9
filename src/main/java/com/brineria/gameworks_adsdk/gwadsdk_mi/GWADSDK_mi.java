/*
 * Adapts the MiMo mediation ad SDK to the Gameworks ad template, so the game can use interstitial,
 * rewarded video and banner ads through one plugin named "mi". initComponents must run first: it
 * stores the activity and starts the SDK, and every load and show path returns early until
 * isInitialized is true. preloadAd loads the interstitial and video slots, keeping each loaded ad
 * with its availability flag. Load errors schedule retries from a shared counter, and closing an
 * ad starts a reload. Show and click events reach the game through listeners set by setAdListener
 * and setAdRewardListener, while banners are rebuilt in a new container each time they are shown.
 */
package com.brineria.gameworks_adsdk.gwadsdk_mi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brineria.gameworks_adsdk.gwadsdkcore.BaseGameworksAdTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.GWADBannerManager;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADBannerListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADPreloadListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADRewardListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksAdEventTrackListener;
import com.brineria.gameworks_adsdk.utils.GLog;
import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.List;
import java.util.Locale;

public class GWADSDK_mi extends BaseGameworksAdTemplate implements IGameworksADTemplate {

    /**
     * Also serves as the plugin name, which is the key for every app id, scene id and priority
     * lookup in this class.
     */
    public static final String ADSRV_MARK = "mi";
    public static final String ADSRV_VERSION = "1.8.6";


    /**
     * Results of getCurrentOrientation; they pick the video orientation and the test-mode slot
     * ids.
     */
    private static final int VERTICAL = 0;
    private static final int HORIZONTAL = 1;

    private IGameworksADBannerListener bannerlistener;
    private IGameworksADShowListener adListener;
    private IGameworksADRewardListener rewardListener;
    private IGameworksADPreloadListener preloadListener;

    private Activity currentActivity;
    /**
     * Set to true before the SDK reports its result and reset on init failure or activity destroy;
     * it gates preload, reload, banner and show calls.
     */
    private boolean isInitialized = false;
    private boolean isDebug = false;

    /**
     * Each flag counts only together with its ad object (mInstAd or mRewardVideo); both must be
     * set for the ad to be shown.
     */
    private boolean instAdAvaliable = false;
    private boolean videoAdAvaliable = false;

    /**
     * Shared by the interstitial and video retry paths and never reset, so across both slots at
     * most five delayed retries run over the object's life.
     */
    private int retryTimes = 6;

    /**
     * Only Gravity.TOP or Gravity.BOTTOM is stored here; setBannerLayoutGravity ignores other
     * values.
     */
    private int view_gravity = Gravity.BOTTOM;

    /**
     * Replaced by a new FrameLayout each time loadBannerAdSlot runs; the old one is first emptied
     * and detached from its parent.
     */
    private FrameLayout mBannerContainer;

    /**
     * Reads the label resource id of the app's own package and resolves it to text; any exception,
     * such as a missing package or resource, is printed and "" is returned.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Keeps the activity for later loads even when it returns early; SDK init is skipped when both
     * inst and video priorities are below 1, so a banner-only setup never sets isInitialized and
     * never shows banners.
     */
    @Override
    public void initComponents(final Activity pApp) {
        currentActivity = pApp;
        String appLabel = getAppName(pApp);
        if (getPriority("inst") < 1 && getPriority("video") < 1) {
            return;
        }
        String appid = getAppid(getPluginName());
        GLog.Log(String.format("[" + "GWADSDK_mi" + "]initComponents: Init mimo ad using appid:%s", appid));
        GLog.Log(String.format("[" + "GWADSDK_mi" + "]当前米盟广告版本号:%s", ADSRV_VERSION));
        // Test mode must be enabled before this call, since both the app id and the debug/staging
        // config are fixed here at init time.
        String app_id = isDebug ? "YOUR_MIMO_TEST_APP_ID" : appid;
            MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(isDebug).setStaging(isDebug).build(); //设置设置是否为测试阶段以打开日志
            // Marked ready at once so preloads can start before the async init result; onFailed
            // clears it again.
            isInitialized = true;
            MiMoNewSdk.init(currentActivity.getApplicationContext(), app_id, appLabel, config, new IMediationConfigInitListener() {
                @Override
                public void onSuccess() {
                }
                @Override
                public void onFailed(int code) {
                    isInitialized = false;
                }
            });
    }

    /**
     * Both the flag and the stored ad are needed; onAdClosed clears both after a show.
     */
    @Override
    public boolean isInstAdAvaliable() {
        return instAdAvaliable && mInstAd != null;
    }

    @Override
    public boolean isVideoAdAvaliable() {
        return videoAdAvaliable && mRewardVideo != null;
    }

    /**
     * Needs a banner priority above 1, stricter than the >= 1 used for inst and video, plus a
     * non-empty banner scene id.
     */
    @Override
    public boolean isBannerAdAvaliable() {
        return getPriority("banner") > 1 && (!TextUtils.isEmpty(getBannerSceneID(getPluginName())));
    }

    /**
     * Maps an ad type to its configured priority, passing 10 as the second argument to the
     * base-class getters; any type other than inst, video or banner gives 0.
     */
    @Override
    public int getPriority(String adtype) {
        if (adtype.equals("inst")) {
            return getInstAdPriority(getPluginName(), 10);
        } else if (adtype.equals("video")) {
            return getVideoAdPriority(getPluginName(), 10);
        } else if (adtype.equals("banner")) {
            // A banner scene id of "0", "null" or empty counts as unset, so the banner priority
            // becomes 0; for example, id "0" gives 0 whatever the configured priority.
            if (!TextUtils.equals(getBannerSceneID(getPluginName()), "0")
                    && !TextUtils.equals(getBannerSceneID(getPluginName()), "null")
                    && !TextUtils.isEmpty(getBannerSceneID(getPluginName()))) {
                return getBannerAdPriority(getPluginName(), 10);
            }
        }
        return 0;
    }

    /**
     * Switches to test app and slot ids; the SDK config uses it only if called before
     * initComponents, while slot ids are read at each load.
     */
    @Override
    public void enableTestMode() {
        isDebug = true;
    }

    /**
     * Reduces the requested orientation to two values; only the four portrait constants give
     * VERTICAL.
     */
    private int getCurrentOrientation() {
        int orientation = currentActivity.getRequestedOrientation();
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return HORIZONTAL;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return VERTICAL;
            // Unspecified, sensor, behind and other requested values all count as landscape.
            default:
                return HORIZONTAL;
        }
    }

    /**
     * Keeps the listener so later reloads and interstitial close-triggered loads report to it as
     * well.
     */
    @Override
    public void preloadAd(final Activity activity, IGameworksADPreloadListener listener) {
        preloadListener = listener;
        preload_internal(activity, listener);
    }



    /**
     * Loads each slot only when it has a scene id and a priority of at least 1; otherwise it logs
     * the id and priority. The two loads are independent, so one slot can load while the other is
     * skipped.
     */
    private void preload_internal(final Activity activity, final IGameworksADPreloadListener listener) {
        if (!isInitialized) {
            return;
        }
        GLog.LogWarning("GWADSDK_mi::preloadAd，广告加载中");

        if (!TextUtils.isEmpty(getInstSceneID(getPluginName())) && getPriority("inst") >= 1) {
            loadFullScreenAdSlot(listener);
        } else {
            GLog.LogError(String.format(Locale.getDefault(),"GWADSDK_mi::preloadAd，loadFullScreenAdSlot fail , inst id: %s  priority: %d", getInstSceneID(getPluginName()), getPriority("inst")));
        }

        if (!TextUtils.isEmpty(getVideoSceneID(getPluginName())) && getPriority("video") >= 1) {
            loadRewardVideoAdSlot(listener);
        } else {
            GLog.LogError(String.format(Locale.getDefault(),"GWADSDK_mi::preloadAd，loadRewardVideoAdSlot fail , video id: %s  priority: %d", getVideoSceneID(getPluginName()), getPriority("video")));
        }
    }

    /**
     * The loaded interstitial, set by the load callback; the listener below is attached just
     * before each show.
     */
    MMFullScreenInterstitialAd mInstAd = null;
        // 插屏广告监听
    private MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener inst_listener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                if (adListener != null) {
                    adListener.onShowSuccess("mi");
                }
            }
            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                if (adListener != null) {
                    adListener.onADClick("mi");
                }
            }
            // Reports close and then complete for the same event. It then drops the used ad and
            // loads only a new interstitial, reporting to the listener stored by preloadAd.
            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                if (adListener != null) {
                    adListener.onADClose("mi");
                }
                if (adListener != null) {
                    adListener.onADComplete("mi");
                }
                // Clearing the flag and the ad before the reload matters: loadFullScreenAdSlot
                // skips loading while isInstAdAvaliable() is still true.
                instAdAvaliable = false;
                mInstAd = null;
                loadFullScreenAdSlot(preloadListener);
            }
            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg) {
            }
            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
            }
            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
            }
    };
    /**
     * The loaded rewarded video; reward_listener below is attached when it is shown.
     */
    MMRewardVideoAd mRewardVideo = null;
    MMRewardVideoAd.RewardVideoAdInteractionListener reward_listener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {

            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                GLog.Log("GWADSDK_mi::onAdShow - onShowAd");
                if (adListener != null) {
                    adListener.onShowSuccess("mi");
                }
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                if (adListener != null) {
                    adListener.onADClick("mi");
                }
            }

            // A playback error is reported as a show failure; the ad and its flag are left as they
            // are.
            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                if (adListener != null) {
                    adListener.onShowFailed("mi", "VIDEO ERROR" + mmAdError.toString());
                }
            }

            // Reload goes through reloadAd, so both slots are requested again; the interstitial
            // load is skipped if one is still available.
            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                if (adListener != null) {
                    adListener.onADClose("mi");
                }
                videoAdAvaliable = false;
                reloadAd(currentActivity);
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {

            }

            // The reward is granted when playback completes, not in onAdReward, and the flag is
            // cleared before the close event arrives.
            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                if (adListener != null) {
                    adListener.onADComplete("mi");
                }
                if (rewardListener != null) {
                    rewardListener.onADRewardSuccess("mi");
                }
                videoAdAvaliable = false;
                GLog.LogError("GWADSDK_mi::onAdShow - onVideoComplete");
            }

            // A skip counts as a failed show for the game, so no reward listener is called.
            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                if (adListener != null) {
                    adListener.onShowFailed("mi", "跳过了广告");
                }
                GLog.LogError("GWADSDK_mi::onAdShow - onSkippedVideo");
            }
    };

    /**
     * Builds and loads one full-screen interstitial for the current orientation. It returns early
     * when one is already available, and on failure it retries through preloadAd after a delay.
     */
    private void loadFullScreenAdSlot(final IGameworksADPreloadListener listener) {
        String inst_id = getInstSceneID(getPluginName());
        int orientation = getCurrentOrientation();
        // Test mode swaps in fixed test slot ids, one for each orientation.
        if (isDebug) {
            inst_id = orientation == VERTICAL ? "4e2a0aaafa451da461cf99d5e7fac6cf" : "394d2635beeeb9f7ffefa3d91b4699e1";
        }

        // This check comes after the id is chosen but before any SDK object is made, so a second
        // preload does not replace a ready ad.
        if (isInstAdAvaliable()) {
            GLog.LogError("GWADSDK_mi::loadFullScreenAdSlot inst ad is available, skip loading");
            return;
        }

        try {
            // The loader uses the application context, while the activity that shows the ad is
            // passed via setInsertActivity.
            MMAdFullScreenInterstitial mmAdFullScreenInterstitial = new MMAdFullScreenInterstitial(currentActivity.getApplicationContext(), inst_id);
            MMAdConfig config = new MMAdConfig();
            config.supportDeeplink = true;

            config.imageHeight = 1920;
            config.imageWidth = 1080;
            config.setInsertActivity(currentActivity);
            config.videoOrientation = orientation == VERTICAL ? MMAdConfig.Orientation.ORIENTATION_VERTICAL : MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mmAdFullScreenInterstitial.onCreate();
            mmAdFullScreenInterstitial.load(config, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                @Override
                public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                    GLog.Log("GWADSDK_mi::loadFullScreenAdSlot inst onAdLoaded");
                    // Success is reported to the listener even if the SDK hands back a null ad;
                    // availability then stays false.
                    mInstAd = ad;
                    if (mInstAd == null) {
                        instAdAvaliable = false;
                    } else  {
                        instAdAvaliable = true;
                    }
                    if (listener != null) {
                        listener.onPreloadSuccess("mi");
                    }
                }
                @Override
                public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                    GLog.LogError("GWADSDK_mi::loadFullScreenAdSlot inst onAdFailed, ERROR :"+ error.toString());
                    instAdAvaliable = false;
                    if (listener != null) {
                        listener.onPreloadFailed("mi", error.errorMessage);
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // Decrement happens before the test: starting at 6, failures retry at
                            // counts 5, 4, 3, 2 and 1, and the one that reaches 0 stops, so there
                            // are five retries in total.
                            retryTimes--;
                            if (retryTimes > 0) {
                                preloadAd(currentActivity, listener);
                            }
                        }
                    }, 75000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewarded-video counterpart of loadFullScreenAdSlot, with the same test-id swap,
     * skip-if-available check and 75-second retry path using the shared counter.
     */
    private void loadRewardVideoAdSlot(final IGameworksADPreloadListener listener) {
        String video_id = getVideoSceneID(getPluginName());
        int orientation = getCurrentOrientation();
        if (isDebug) {
            video_id = orientation == VERTICAL ? "95297e164e1dfb6c0ce4a2eaf61cc791" : "feff23d4d67802626433de32bd1b327d";
        }

        if (isVideoAdAvaliable()) {
            GLog.LogError("GWADSDK_mi::loadRewardVideoAdSlot video ad is available, skip loading");
            return;
        }

        try {
            MMAdRewardVideo mmAdRewardVideo = new MMAdRewardVideo(currentActivity.getApplicationContext(), video_id);
            MMAdConfig config = new MMAdConfig();
            config.supportDeeplink = true;
            config.imageHeight = 1920;
            config.imageWidth = 1080;
            config.rewardCount = 1;
            config.rewardName = "奖励";
            // The user id sent with the reward config is a CRC derived from the device, the same
            // for each load on one device.
            config.userId = GWCoreUtils.getDeviceCRC(currentActivity);
            config.setRewardVideoActivity(currentActivity);
            config.videoOrientation = orientation == VERTICAL ? MMAdConfig.Orientation.ORIENTATION_VERTICAL : MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mmAdRewardVideo.onCreate();
            mmAdRewardVideo.load(config, new MMAdRewardVideo.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                    mRewardVideo = mmRewardVideoAd;
                    videoAdAvaliable = true;
                    if (listener != null) {
                        listener.onPreloadSuccess("mi");
                    }
                }
                @Override
                public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                    mRewardVideo = null;
                    videoAdAvaliable = false;
                    if (listener != null) {
                        listener.onPreloadFailed("mi", mmAdError.errorMessage);
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            retryTimes--;
                            if (retryTimes > 0) {
                                preloadAd(currentActivity, listener);
                            }
                        }
                    }, 75000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the banner container and SDK banner object. It shows and loads only when show is
     * true, and it requires init, a non-empty id (the test id in test mode) and banner priority
     * above 1.
     */
    private void loadBannerAdSlot(final boolean show) throws Exception {
        if (!isInitialized) {
            return;
        }
        String banner_id = getBannerSceneID(getPluginName());
        if (isDebug) {
            banner_id = "28e12557924f47bcde1fb4122527a6bc";
        }
        if (TextUtils.isEmpty(banner_id)) {
            return;
        }
        if (getPriority("banner") <= 1) {
            return;
        }

        // Detaching the old container first keeps repeated showBanner calls from stacking
        // containers in the view tree.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            if (mBannerContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
            }
        }
        int gravity = view_gravity == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM;

        // Banner keeps a 600x90 aspect; in landscape its width is scaled from a 1136px reference
        DisplayMetrics dm = currentActivity.getResources().getDisplayMetrics();
        // Worked sizes: a 1080x1920 portrait screen gives 1080x162 (1080*90/600). A 2340x1080
        // landscape screen gives height (int)(90/1136*2340)=185 and width (int)(185*600/90)=1233.
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int banner_w;
        int banner_h;
        if (width <= height) {
            banner_w = width;
            banner_h = (int)((float) width * 90 / 600);
        } else {
            banner_h = (int)(90 / 1136.0F * width);
            banner_w = (int)((float) banner_h * 600 / 90);
        }
        // Transparent, so only the banner content is visible; it is sized to the computed banner
        // and centred horizontally.
        mBannerContainer = new FrameLayout(currentActivity.getApplicationContext());
        mBannerContainer.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(banner_w, banner_h);
        layoutParams.width = banner_w;
        layoutParams.height = banner_h;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL|gravity|Gravity.BOTTOM;

        // Placement in the activity's view tree is delegated to the shared banner manager with
        // these layout params.
        GWADBannerManager.GetInstance().addViewToRoot(currentActivity, mBannerContainer, layoutParams);

        // A new banner loader is made for each rebuild, bound to the new container only when
        // banner_ld_and_show passes it in the config.
        mBannerAd = new MMAdBanner(currentActivity, banner_id);
        mBannerAd.onCreate();

        if (show) {
            mBannerContainer.setVisibility(View.VISIBLE);
            mBannerContainer.bringToFront();
            banner_ld_and_show();
        } else {
            mBannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads both slots with the listener from the last preloadAd; the shared retry counter is
     * not reset.
     */
    @Override
    public void reloadAd(final Activity activity) {
        if (!isInitialized) {
            return;
        }
        preload_internal(activity, preloadListener);
    }

    /**
     * Banners are reloaded by showBanner, which rebuilds them each time.
     */
    @Override
    public void reloadBanner(final Activity activity) {

    }

    /**
     * currentActivity is set only by initComponents, so both guards mean init must come first;
     * banner and unknown types are ignored here.
     */
    @Override
    public void showAd(final Activity activity, String adType) {
        if (currentActivity == null) {
            return;
        }
        if (!isInitialized) {
            return;
        }
        if (adType.equals("inst")) {
            showInstAd(activity);
        } else if (adType.equals("video")) {
            showVideoAd(activity);
        }
    }

    @Override
    public void setBannerLayoutGravity(int gravity) {
        if (gravity == Gravity.BOTTOM || gravity == Gravity.TOP) {
            view_gravity = gravity;
        }
    }

    /**
     * View work is posted to the UI thread; each call rebuilds the container and requests a new
     * banner, and exceptions from the rebuild are only printed.
     */
    @Override
    public void showBanner(final Activity activity) {
        if (currentActivity == null) {
            return;
        }
        if (!isInitialized) {
            return;
        }
        activity.runOnUiThread(new Runnable(){
            public void run(){
                try {
                    loadBannerAdSlot(true);
                    GLog.Log("GWADSDK_mi::BannerView Reload and show");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only hides the container; the banner object and container stay, and the next showBanner
     * replaces them.
     */
    @Override
    public void hideBanner(final Activity activity) {
        activity.runOnUiThread(new Runnable(){
            public void run(){
                if (mBannerContainer != null) {
                    mBannerContainer.setVisibility(View.GONE);
                    GLog.Log("GWADSDK_mi::BannerView SetGone");
                }
            }
        });
    }

    MMAdBanner mBannerAd;
    /**
     * Load errors reach the banner listener if one is set; a successful load needs no action
     * because the SDK renders into the container given in the config.
     */
    private MMAdBanner.BannerAdListener banner_listener = new MMAdBanner.BannerAdListener() {
        @Override
        public void onBannerAdLoaded(List<MMBannerAd> ad) {

        }
        @Override
        public void onBannerAdLoadError(MMAdError adError) {
            if (bannerlistener != null) {
                bannerlistener.onBannerError(adError.toString());
            }
            GLog.LogError("["+ "GWADSDK_mi" + "]"+ adError.toString());
        }
    };

    /**
     * The config passes the container, the activity and a 600x90 view size, matching the aspect
     * the container was sized to.
     */
    private void banner_ld_and_show() {
        if (mBannerContainer == null) {
            return;
        }

        MMAdConfig mi_cfg = new MMAdConfig();
        mi_cfg.supportDeeplink = true;

        mi_cfg.imageWidth = 640;
        mi_cfg.imageHeight = 320;
        mi_cfg.viewWidth = 600;
        mi_cfg.viewHeight = 90;
        mi_cfg.setBannerContainer(mBannerContainer);
        mi_cfg.setBannerActivity(currentActivity);
        mBannerAd.load(mi_cfg, banner_listener);

        // The container is made visible right after the load request, without waiting for
        // onBannerAdLoaded.
        GLog.Log("GWADSDK_mi::BannerView SetVisible");
        mBannerContainer.setForegroundGravity(view_gravity);
        mBannerContainer.setVisibility(View.VISIBLE);
        mBannerContainer.bringToFront();
    }

    /**
     * Runs on the UI thread; the interaction listener is attached just before showing so close and
     * click events reach adListener. The failure branch calls adListener without a null check, so
     * setAdListener must be called first.
     */
    @Override
    public void showInstAd(final Activity activity) {
        activity.runOnUiThread(new Runnable(){
            public void run(){
                if (isInstAdAvaliable()) {
                    mInstAd.setInteractionListener(inst_listener);
                    mInstAd.showAd(activity);
                } else {
                    adListener.onShowFailed("mi", "mi inst ad not ready");
                }
            }
        });
    }

    /**
     * Same flow as showInstAd for the rewarded video; reward_listener drives the reward and reload
     * steps after it is shown.
     */
    @Override
    public void showVideoAd(final Activity activity) {
        activity.runOnUiThread(new Runnable(){
            public void run(){
                if (isVideoAdAvaliable()) {
                    mRewardVideo.setInteractionListener(reward_listener);
                    mRewardVideo.showAd(activity);
                } else {
                    adListener.onShowFailed("mi", "mi inst ad not ready");
                }
            }
        });
    }

    /**
     * Listener setters only store the reference; a null listener silences its callbacks wherever
     * they are null-checked.
     */
    @Override
    public void setBannerListener(final IGameworksADBannerListener plistener) {
        bannerlistener = plistener;
    }

    @Override
    public void setAdListener(final IGameworksADShowListener plistener) {
        adListener = plistener;
    }

    @Override
    public void setAdRewardListener(final IGameworksADRewardListener plistener) {
        rewardListener = plistener;
    }

    /**
     * Event tracking is not used by this plugin.
     */
    @Override
    public void setAdEventTrackListener(final IGameworksAdEventTrackListener plistener) {

    }

    /**
     * Lifecycle hooks other than destroy need no action here.
     */
    @Override
    public void onActivityResume(final Activity activity) {

    }

    @Override
    public void onActivityStart(final Activity activity) {

    }

    @Override
    public void onActivityStop(final Activity activity) {

    }

    @Override
    public void onActivityPause(final Activity activity) {

    }

    /**
     * After this, preload, reload and show calls return early until initComponents runs again;
     * only the interstitial is destroyed here.
     */
    @Override
    public void onActivityDestroy(final Activity activity) {
        isInitialized = false;
        if (mInstAd != null) {
            mInstAd.onDestroy();
        }
    }

    /**
     * This value is used as the key for every per-plugin config lookup in this class.
     */
    @Override
    public String getPluginName() {
        return ADSRV_MARK;
    }

    @Override
    public String getVersionCode() {
        return ADSRV_VERSION;
    }
}
