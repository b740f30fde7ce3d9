// Stand-in for the MiMo SDK's reward video template types, in the style of BannerAdTemplateType.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 根据下发的 templateType 区分的激励视频模板类型
 */
public enum RewardTemplateType {

    TEMPLATE_1("incentiveVideoVerticalA1", "incentiveVideoVerticalB1"),

    TEMPLATE_1_HORIZONTAL("incentiveVideoHorizontalA1", "incentiveVideoHorizontalB1"),

    /**
     * 展示应用截图的模板
     */
    TEMPLATE_6("incentiveVideoVerticalC1") {
        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    },

    TEMPLATE_6_HORIZONTAL("incentiveVideoHorizontalC1") {
        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    };

    private final List<String> supportTemplateTypes;

    RewardTemplateType(String... supportTemplateTypes) {
        this.supportTemplateTypes = Arrays.asList(supportTemplateTypes);
    }

    public static boolean isNewStyle(BaseAdInfo adInfo) {
        return find(adInfo.getTemplateType()) != null;
    }

    /**
     * NOTE: 根据下发的templateType枚举出界面类型, 未找到时兜底返回 TEMPLATE_1
     */
    public static RewardTemplateType typeOf(BaseAdInfo adInfo) {
        RewardTemplateType type = find(adInfo.getTemplateType());
        return type == null ? TEMPLATE_1 : type;
    }

    private static RewardTemplateType find(String templateType) {
        if (TextUtils.isEmpty(templateType)) {
            return null;
        }
        for (RewardTemplateType reward : RewardTemplateType.values()) {
            if (reward.getSupportTemplateTypes().contains(templateType)) {
                return reward;
            }
        }
        return null;
    }

    public List<String> getSupportTemplateTypes() {
        return supportTemplateTypes;
    }

    public boolean isNeedDownloadAppIconResource() {
        return true;
    }
}
