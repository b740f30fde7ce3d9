// Stand-in for the MiMo SDK's click behaviour of an area, read from the ad's "clickAreas" settings.
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.json.JSONObject;

public enum ClickEventType {
    DEFAULT, CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD, CLICK_DISABLE;

    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo adInfo) {
        JSONObject areas = adInfo.json.optJSONObject("clickAreas");
        String value = areas == null ? "" : areas.optString(area.key);
        if ("disable".equals(value)) {
            return CLICK_DISABLE;
        }
        if ("auto".equals(value)) {
            return CLICK_AUTO_DOWNLOAD;
        }
        return "noAuto".equals(value) ? CLICK_NO_AUTO_DOWNLOAD : DEFAULT;
    }
}
