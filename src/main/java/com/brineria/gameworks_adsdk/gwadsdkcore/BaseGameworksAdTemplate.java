/*
 * Gives ad plugins typed access to the flat config map that GWADBox loads. Each lookup joins the
 * plugin name and a key with an underscore, so plugin "X" with key "inst_id" reads "X_inst_id".
 * Missing keys come back as an empty string. Priorities fall back to the caller's default when the
 * stored value is not an integer.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

/**
 * 广告插件基类：从 GameConf.json 读取各插件的 appid、广告位 id 与优先级
 * 键名为 插件名_appid, 插件名_inst_id, 插件名_inst_priority 等
 */
public abstract class BaseGameworksAdTemplate {

    protected String getConfig(String pluginName, String key) {
        String value = GWADBox.getConfig().get(pluginName + "_" + key);
        // Null is turned into an empty string, so these getters never return null.
        return value == null ? "" : value;
    }

    private int getPriority(String pluginName, String key, int defValue) {
        try {
            // A missing key gives an empty string here, which also throws NumberFormatException
            // and so yields defValue, as does text like "high".
            return Integer.parseInt(getConfig(pluginName, key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public String getAppid(String pluginName) {
        return getConfig(pluginName, "appid");
    }

    public String getInstSceneID(String pluginName) {
        return getConfig(pluginName, "inst_id");
    }

    public String getVideoSceneID(String pluginName) {
        return getConfig(pluginName, "video_id");
    }

    public String getBannerSceneID(String pluginName) {
        return getConfig(pluginName, "banner_id");
    }

    public int getInstAdPriority(String pluginName, int defValue) {
        return getPriority(pluginName, "inst_priority", defValue);
    }

    public int getVideoAdPriority(String pluginName, int defValue) {
        return getPriority(pluginName, "video_priority", defValue);
    }

    public int getBannerAdPriority(String pluginName, int defValue) {
        return getPriority(pluginName, "banner_priority", defValue);
    }
}
