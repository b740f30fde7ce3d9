/*
 * Maps the template type string delivered with a banner ad to one of two layout variants, and
 * supplies rendering details for each. typeOf and isNewStyle walk values() in declaration order,
 * ask each constant for its freshly built list of accepted strings, and compare each entry
 * exactly. typeOf falls back to TEMPLATE_2 for a null ad, an empty type or an unknown type. Once a
 * constant is chosen, getLayoutId picks an aspect-ratio layout by suffix, and the five-elements
 * methods give the text color and whether a shadow layer is drawn.
 */
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ResourceHelper;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据下发的 templateType 区分的 Banner 模板类型
 */
public enum BannerAdTemplateType {

    /**
     * TemplateType:
     * - bannerB1
     * - bannerB1_1x1
     * - bannerB1_16x9
     */
    TEMPLATE_1() {
        @Override
        public List<String> getSupportTemplateTypes() {
            // A new list is built on every call, so this constant always yields the same three
            // entries: "bannerB1", "bannerB1_1x1" and "bannerB1_16x9".
            List<String> supportTemplateTypes = new ArrayList<>();
            String[] baseTemplateIdList = new String[]{"bannerB"};
            for (String baseTemplateTypeId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateTypeId + "1");
                supportTemplateTypes.add(baseTemplateTypeId + "1_1x1");
                supportTemplateTypes.add(baseTemplateTypeId + "1_16x9");
            }
            return supportTemplateTypes;
        }

        @Override
        public int getLayoutId(String templateType, boolean localRender) {
            // An empty or null type has no suffix to test, so it takes the same 3x2 layout as the
            // final else branch.
            if (TextUtils.isEmpty(templateType)) {
                return ResourceHelper.getLayoutId(localRender ? "mimo_banner_template_1_3x2" : "mimo_banner_template_1_3x2_default");
            }
            // Matching is by suffix only, not by membership in the supported list, so any string
            // ending in "1_1x1" picks the 1x1 layout. A true localRender selects the plain layout
            // name, and false selects the name ending in "_default".
            if (templateType.endsWith("1_1x1")) {
                return ResourceHelper.getLayoutId(localRender ? "mimo_banner_template_1_1x1" : "mimo_banner_template_1_1x1_default");
            } else if (templateType.endsWith("1_16x9")) {
                return ResourceHelper.getLayoutId(localRender ? "mimo_banner_template_1_16x9" : "mimo_banner_template_1_16x9_default");
            } else {
                // Example: "bannerB1" ends with neither suffix, so it lands here and gets the 3x2
                // layout.
                return ResourceHelper.getLayoutId(localRender ? "mimo_banner_template_1_3x2" : "mimo_banner_template_1_3x2_default");
            }
        }

        @Override
        public int getFiveElementsTextColor() {
            // The hex value is ARGB: alpha 0x66 (102 of 255, about 40%) over white.
            return Color.parseColor("#66FFFFFF");
        }

        @Override
        public boolean isFiveElementsHasShadowLayer() {
            // Overrides the enum default of false. TEMPLATE_2 keeps false.
            return true;
        }
    },

    /**
     * TemplateType:
     * - bannerA1 / bannerC1 / bannerD1 / bannerE1
     * - 以及对应的 _1x1 与 _16x9 变体
     */
    TEMPLATE_2() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Four bases times three suffixes give 12 entries, none shared with TEMPLATE_1, so no
            // string can match both constants.
            String[] baseTemplateIdList = new String[]{"bannerA", "bannerC", "bannerD", "bannerE"};
            for (String baseTemplateTypeId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateTypeId + "1");
                supportTemplateTypes.add(baseTemplateTypeId + "1_1x1");
                supportTemplateTypes.add(baseTemplateTypeId + "1_16x9");
            }
            return supportTemplateTypes;
        }

        @Override
        public int getLayoutId(String templateType, boolean localRender) {
            if (TextUtils.isEmpty(templateType)) {
                return ResourceHelper.getLayoutId(localRender ? "mimo_banner_template_2_3x2" : "mimo_banner_template_2_3x2_default");
            }
            if (templateType.endsWith("1_1x1")) {
                return ResourceHelper.getLayoutId(localRender ? "mimo_banner_template_2_1x1" : "mimo_banner_template_2_1x1_default");
            } else if (templateType.endsWith("1_16x9")) {
                return ResourceHelper.getLayoutId(localRender ? "mimo_banner_template_2_16x9" : "mimo_banner_template_2_16x9_default");
            } else {
                return ResourceHelper.getLayoutId(localRender ? "mimo_banner_template_2_3x2" : "mimo_banner_template_2_3x2_default");
            }
        }

        @Override
        public int getFiveElementsTextColor() {
            // Alpha 0x4D (77 of 255, about 30%) over black, unlike the translucent white of
            // TEMPLATE_1.
            return Color.parseColor("#4D000000");
        }
    };

    /**
     * Returns true only when the type string exactly equals an entry of some constant's list.
     * Unlike typeOf it has no fallback, so an empty or unknown type gives false.
     */
    public static boolean isNewStyle(BaseAdInfo adInfo) {
        String templateType = adInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }

        // The lists are rebuilt on every call, so one lookup may create all 15 strings of both
        // constants.
        for (BannerAdTemplateType banner : BannerAdTemplateType.values()) {
            List<String> supportTemplateTypes = banner.getSupportTemplateTypes();
            for (String supportTemplateType : supportTemplateTypes) {
                if (TextUtils.equals(supportTemplateType, templateType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * NOTE: 根据下发的templateType枚举出界面类型
     */
    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return TEMPLATE_2;
        }

        String templateType = adInfo.getTemplateType();
        // TemplateType 为空时兜底处理, 返回 TEMPLATE_2
        if (TextUtils.isEmpty(templateType)) {
            return TEMPLATE_2;
        }

        // 迭代获取已经在代码中的兼容类型
        for (BannerAdTemplateType banner : BannerAdTemplateType.values()) {
            List<String> supportTemplateTypes = banner.getSupportTemplateTypes();
            for (String supportTemplateType : supportTemplateTypes) {
                if (TextUtils.equals(supportTemplateType, templateType)) {
                    return banner;
                }
            }
        }

        // TemplateType 未找到匹配项，兜底处理，返回 TEMPLATE_2
        return TEMPLATE_2;
    }

    public abstract List<String> getSupportTemplateTypes();

    public abstract int getLayoutId(String templateType, boolean localRender);

    public abstract int getFiveElementsTextColor();

    /**
     * Only TEMPLATE_1 overrides this default to return true.
     */
    public boolean isFiveElementsHasShadowLayer() {
        return false;
    }
}
