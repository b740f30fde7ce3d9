/*
 * Static hub between the Unity game and the ad plugins. initialize reads GameConf.json from assets
 * into a flat string map, creates each comma-separated class named under ADPlugins, attaches the
 * shared listeners to it and starts its preload. Show requests pick, per ad type, the plugin
 * reporting the highest priority, and plugin events go to the Unity object "GWADBox" under
 * matching method names. Activity lifecycle calls are passed to every created plugin. Before
 * initialize the plugin list is empty, so shows fail and banner calls do nothing.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;
import android.text.TextUtils;

import com.brineria.gameworks_adsdk.utils.FrameworkUtils;
import com.brineria.gameworks_adsdk.utils.GLog;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告框架入口：按 GameConf.json 的 ADPlugins 类名创建广告插件，把游戏的请求交给插件，把广告事件发回游戏
 */
public class GWADBox {
    public static final String GAME_OBJECT = "GWADBox";
    private static final String CONFIG_FILE = "GameConf.json";

    /**
     * Flat key/value config that BaseGameworksAdTemplate reads through getConfig; each initialize
     * replaces it as a whole.
     */
    private static Map<String, String> sConfig = new HashMap<String, String>();
    private static final List<IGameworksADTemplate> sPlugins = new ArrayList<IGameworksADTemplate>();
    /**
     * Wall-clock time of the last interstitial attempt made while a plugin reported one available;
     * 0 lets the first call through.
     */
    private static long sLastInstShowTime = 0;

    private static final IGameworksADShowListener sShowListener = new IGameworksADShowListener() {
        @Override
        public void onShowSuccess(String platform) {
            sendToGame("OnShowSuccess", platform);
        }

        @Override
        public void onADClick(String platform) {
            sendToGame("OnADClick", platform);
        }

        @Override
        public void onADClose(String platform) {
            sendToGame("OnADClose", platform);
        }

        @Override
        public void onADComplete(String platform) {
            sendToGame("OnADComplete", platform);
        }

        @Override
        public void onShowFailed(String platform, String msg) {
            // Unity messages carry a single string, so platform and message are joined with a
            // colon; showAd passes an empty platform, giving e.g. ":inst ad not ready".
            sendToGame("OnShowFailed", platform + ":" + msg);
        }
    };

    private static final IGameworksADRewardListener sRewardListener = new IGameworksADRewardListener() {
        @Override
        public void onADRewardSuccess(String platform) {
            sendToGame("OnADRewardSuccess", platform);
        }
    };

    private static final IGameworksADPreloadListener sPreloadListener = new IGameworksADPreloadListener() {
        @Override
        public void onPreloadSuccess(String platform) {
            // Preload results are only logged and are never sent to the game.
            GLog.Log("GWADBox preload success: " + platform);
        }

        @Override
        public void onPreloadFailed(String platform, String msg) {
            GLog.LogWarning("GWADBox preload failed: " + platform + " " + msg);
        }
    };

    private static final IGameworksADBannerListener sBannerListener = new IGameworksADBannerListener() {
        @Override
        public void onBannerError(String msg) {
            sendToGame("OnBannerError", msg);
        }
    };

    private static void sendToGame(String method, String message) {
        // Calls the method named by method, with one string argument, on the Unity GameObject
        // named GAME_OBJECT.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }

    static Map<String, String> getConfig() {
        return sConfig;
    }

    public static void initialize(Activity activity) {
        // If the asset can't be read, JsonMapConverter receives an empty string, fails to parse it
        // and returns an empty map, so the ADPlugins check below returns early.
        sConfig = FrameworkUtils.JsonMapConverter(FrameworkUtils.ReadTextFileFromAssets(activity, CONFIG_FILE));
        // Clearing first means a repeated initialize builds a fresh list instead of appending
        // duplicates.
        sPlugins.clear();
        String plugins = sConfig.get("ADPlugins");
        if (TextUtils.isEmpty(plugins)) {
            GLog.LogWarning("GWADBox: no ADPlugins in " + CONFIG_FILE);
            return;
        }
        // E.g. "a.B, c.D" gives two names; trim removes the space after the comma.
        for (String clzzName : plugins.split(",")) {
            try {
                // Each class needs a public no-argument constructor and must implement
                // IGameworksADTemplate; otherwise the catch below logs it and skips only that
                // plugin, and the rest still load.
                IGameworksADTemplate plugin = (IGameworksADTemplate) Class.forName(clzzName.trim()).newInstance();
                // Listeners are attached before initComponents and preloadAd, so any event a
                // plugin raises from those calls already has a receiver.
                plugin.setAdListener(sShowListener);
                plugin.setAdRewardListener(sRewardListener);
                plugin.setBannerListener(sBannerListener);
                plugin.initComponents(activity);
                plugin.preloadAd(activity, sPreloadListener);
                // A plugin is added only after every setup call returned; a throw in any of them
                // leaves it out of sPlugins.
                sPlugins.add(plugin);
                GLog.Log("GWADBox: plugin " + plugin.getPluginName() + " " + plugin.getVersionCode());
            } catch (Exception e) {
                GLog.LogError("GWADBox: can't create ad plugin " + clzzName + ": " + e);
            }
        }
    }

    // 按优先级选出该类型的插件
    private static IGameworksADTemplate findPlugin(String adType) {
        // A plugin qualifies only with priority 1 or more, and the strict comparison makes ties
        // keep the earlier plugin in ADPlugins order. E.g. priorities 0, 3, 3 select the second
        // plugin; all 0 returns null.
        IGameworksADTemplate best = null;
        for (IGameworksADTemplate plugin : sPlugins) {
            if (plugin.getPriority(adType) >= 1 && (best == null || plugin.getPriority(adType) > best.getPriority(adType))) {
                best = plugin;
            }
        }
        return best;
    }

    private static void showAd(Activity activity, String adType) {
        IGameworksADTemplate plugin = findPlugin(adType);
        // Having no qualifying plugin is reported to the game as OnShowFailed rather than ignored.
        if (plugin == null) {
            sShowListener.onShowFailed("", adType + " ad not ready");
            return;
        }
        plugin.showAd(activity, adType);
    }

    public static void showInterstitialAdWithTimeInterval(Activity activity) {
        // InstAdInterval is in seconds, e.g. "30" gives 30000 ms. A missing key means no
        // throttling, while a non-numeric value throws NumberFormatException out of this call.
        long interval = 1000L * Long.parseLong(sConfig.containsKey("InstAdInterval") ? sConfig.get("InstAdInterval") : "0");
        // A throttled call returns without sending anything to the game.
        if (System.currentTimeMillis() - sLastInstShowTime < interval) {
            GLog.Log("GWADBox: interstitial shown less than " + interval + "ms ago");
            return;
        }
        IGameworksADTemplate plugin = findPlugin("inst");
        // The clock restarts only when the chosen plugin reports an interstitial available, so an
        // attempt with nothing to show doesn't block the next try.
        if (plugin != null && plugin.isInstAdAvaliable()) {
            sLastInstShowTime = System.currentTimeMillis();
        }
        showAd(activity, "inst");
    }

    public static void showVideoAd(Activity activity) {
        showAd(activity, "video");
    }

    public static void showBanner(Activity activity) {
        // Unlike showAd, having no banner plugin sends no OnShowFailed; the call simply does
        // nothing.
        IGameworksADTemplate plugin = findPlugin("banner");
        if (plugin != null) {
            plugin.showBanner(activity);
        }
    }

    public static void hideBanner(Activity activity) {
        // Uses the same selection rule, so it reaches the plugin showBanner used as long as each
        // plugin's priority is unchanged.
        IGameworksADTemplate plugin = findPlugin("banner");
        if (plugin != null) {
            plugin.hideBanner(activity);
        }
    }

    public static void setBannerLayoutGravity(int gravity) {
        // Gravity goes to every plugin, not only the selected one, so whichever plugin is chosen
        // later already has it.
        for (IGameworksADTemplate plugin : sPlugins) {
            plugin.setBannerLayoutGravity(gravity);
        }
    }

    public static void onStart(Activity activity) {
        // Lifecycle calls reach all plugins in the order they were created.
        for (IGameworksADTemplate plugin : sPlugins) {
            plugin.onActivityStart(activity);
        }
    }

    public static void onStop(Activity activity) {
        for (IGameworksADTemplate plugin : sPlugins) {
            plugin.onActivityStop(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (IGameworksADTemplate plugin : sPlugins) {
            plugin.onActivityPause(activity);
        }
    }

    public static void onResume(Activity activity) {
        for (IGameworksADTemplate plugin : sPlugins) {
            plugin.onActivityResume(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        for (IGameworksADTemplate plugin : sPlugins) {
            plugin.onActivityDestroy(activity);
        }
    }
}
