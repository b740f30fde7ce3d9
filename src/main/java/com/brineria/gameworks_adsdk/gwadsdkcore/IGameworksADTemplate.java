/*
 * Contract for every ad plugin. GWADBox creates it by class name, sets its listeners, calls
 * initComponents and then preloadAd, routes show requests by getPriority, and forwards activity
 * lifecycle calls to it.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;

/**
 * 广告插件接口，GWADBox 按类名创建实现它的插件
 */
public interface IGameworksADTemplate {
    void initComponents(Activity pApp);

    /**
     * Of the three availability checks, GWADBox calls only this one, to decide whether to restart
     * the interstitial interval.
     */
    boolean isInstAdAvaliable();

    boolean isVideoAdAvaliable();

    boolean isBannerAdAvaliable();

    /**
     * GWADBox passes "inst", "video" or "banner"; a value of 1 or more makes the plugin eligible,
     * and the highest value wins.
     */
    int getPriority(String adtype);

    void enableTestMode();

    void preloadAd(Activity activity, IGameworksADPreloadListener listener);

    void reloadAd(Activity activity);

    void reloadBanner(Activity activity);

    /**
     * GWADBox calls this with "inst" or "video".
     */
    void showAd(Activity activity, String adType);

    void setBannerLayoutGravity(int gravity);

    void showBanner(Activity activity);

    void hideBanner(Activity activity);

    void showInstAd(Activity activity);

    void showVideoAd(Activity activity);

    void setBannerListener(IGameworksADBannerListener plistener);

    void setAdListener(IGameworksADShowListener plistener);

    void setAdRewardListener(IGameworksADRewardListener plistener);

    void setAdEventTrackListener(IGameworksAdEventTrackListener plistener);

    void onActivityResume(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    String getPluginName();

    String getVersionCode();
}
