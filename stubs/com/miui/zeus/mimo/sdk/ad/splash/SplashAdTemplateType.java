// Stand-in for the MiMo SDK's splash template types, in the style of BannerAdTemplateType.
package com.miui.zeus.mimo.sdk.ad.splash;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 根据下发的 templateType 区分的开屏模板类型
 */
public enum SplashAdTemplateType {

    /**
     * 图片铺满, 不需要模糊背景
     */
    TEMPLATE_1("splashA1", "splashA1_3x2"),

    /**
     * 图片居中, 四周为模糊背景
     */
    TEMPLATE_2("splashB1", "splashB1_3x2") {
        @Override
        public boolean isNeedBlur() {
            return true;
        }
    };

    private final List<String> supportTemplateTypes;

    SplashAdTemplateType(String... supportTemplateTypes) {
        this.supportTemplateTypes = Arrays.asList(supportTemplateTypes);
    }

    public static boolean isNewStyle(BaseAdInfo adInfo) {
        return find(adInfo.getTemplateType()) != null;
    }

    public static boolean isNewStyle3x2(BaseAdInfo adInfo) {
        return isNewStyle(adInfo) && adInfo.getTemplateType().endsWith("_3x2");
    }

    /**
     * NOTE: 根据下发的templateType枚举出界面类型, 未找到时兜底返回 TEMPLATE_1
     */
    public static SplashAdTemplateType typeOf(BaseAdInfo adInfo) {
        SplashAdTemplateType type = find(adInfo.getTemplateType());
        return type == null ? TEMPLATE_1 : type;
    }

    private static SplashAdTemplateType find(String templateType) {
        if (TextUtils.isEmpty(templateType)) {
            return null;
        }
        for (SplashAdTemplateType splash : SplashAdTemplateType.values()) {
            if (splash.supportTemplateTypes.contains(templateType)) {
                return splash;
            }
        }
        return null;
    }

    public boolean isNeedBlur() {
        return false;
    }
}
