// Stand-in for the MiMo SDK's ad info: one ad of the ad server's answer, read from its JSON.
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.click.ClickEventType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseAdInfo {
    public JSONObject json;
    public String imgLocalPath;
    public String iconLocalPath;
    public String videoLocalPath;
    public Map<String, String> appScreenshotsLocalPath;
    public long downloadStartTime;
    public ClickEventType clickEventType;
    public Activity launchActivity;

    public BaseAdInfo(JSONObject json) {
        this.json = json;
    }

    public BaseAdInfo cloneByJson() {
        try {
            return new BaseAdInfo(new JSONObject(json.toString()));
        } catch (Exception e) {
            return null;
        }
    }

    public String optString(String key) {
        return json.optString(key);
    }

    public String getUpId() { return optString("upId"); }
    public String getTitle() { return optString("title"); }
    public String getSummary() { return optString("summary"); }
    public String getBrand() { return optString("brand"); }
    public String getAppName() { return optString("appName"); }
    public String getAppDeveloper() { return optString("appDeveloper"); }
    public String getAppVersion() { return optString("appVersion"); }
    public String getAppPrivacy() { return optString("appPrivacy"); }
    public String getAppPermission() { return optString("appPermission"); }
    public String getPackageName() { return optString("packageName"); }
    public String getActionUrl() { return optString("actionUrl"); }
    public String getLandingPageUrl() { return optString("landingPageUrl"); }
    public String getDeeplink() { return optString("deeplink"); }
    public String getFloatCardData() { return optString("floatCardData"); }
    public String getJumpTargetType() { return optString("jumpTargetType"); }
    public String getValidationInfo() { return optString("validationInfo"); }
    public String getTemplateType() { return optString("templateType"); }
    public String getH5Template() { return optString("h5Template"); }
    public String getBannerText() { return optString("buttonName"); }
    public CharSequence getAdMarkSpannable() { return optString("adMark"); }
    public String getIconUrl() { return optString("iconUrl"); }
    public String getAssetImageUrl() { return optString("imgUrl"); }
    public String getVideoUrl() { return optString("videoUrl"); }
    public JSONArray getDspWeight() { return json.optJSONArray("dspWeight"); }
    public boolean isVideoAd() { return json.has("videoUrl"); }
    public boolean isAppDownloadAd() { return json.optBoolean("appDownload"); }
    public boolean isAA() { return json.optBoolean("aa"); }
    public boolean isUseAppElements() { return json.optBoolean("useAppElements"); }
    public boolean isUseMsaDiskLruCache() { return false; }

    public List<String> getAppScreenshotUrls() {
        List<String> urls = new ArrayList<>();
        JSONArray array = json.optJSONArray("appScreenshotUrls");
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }

    public String getImgLocalPath() { return imgLocalPath; }
    public void setImgLocalPath(String path) { imgLocalPath = path; }
    public String getIconLocalPath() { return iconLocalPath; }
    public void setIconLocalPath(String path) { iconLocalPath = path; }
    public String getVideoLocalPath() { return videoLocalPath; }
    public void setVideoLocalPath(String path) { videoLocalPath = path; }
    public void setAppScreenshotsLocalPath(Map<String, String> paths) { appScreenshotsLocalPath = paths; }
    public void setDownloadStartTime(long time) { downloadStartTime = time; }
    public void setClickEventType(ClickEventType type) { clickEventType = type; }
    public void setLaunchActivity(Activity activity) { launchActivity = activity; }
}
