/*
 * Resolves the template type string and the download flag of an interstitial ad to one of
 * seventeen constants, each of which builds its own view and answers styling questions. typeOf
 * keeps only the constants whose isAppDownloadTemplateType equals adInfo.isAppDownloadAd(). It
 * then scans them in declaration order for an exact string match, falling back to TEMPLATE_1 or
 * TEMPLATE_DEFAULT_AB. The filter is needed because the download group and the non-download group
 * each list exactly the same set of strings. After selection, callers build the view through one
 * of the two newTemplateView overloads and read the boolean style flags, whose defaults sit at the
 * end of the enum.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate1View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate2View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate3View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate4View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate5View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate6View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate7View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate8HorizontalView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate8View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateCDHorizontalView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateCDView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultABView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultCDHorizontalView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultCDView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultEFView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultGHView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateGHView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.AdTemplateView;

import java.util.ArrayList;
import java.util.List;

/**
 * NOTE: 根据下发的 templateType 区分的插屏模板类型
 * - 应用下载类广告: TEMPLATE_1 ~ TEMPLATE_8, TEMPLATE_8_HORIZONTAL, TEMPLATE_GH, TEMPLATE_CD, TEMPLATE_CD_HORIZONTAL
 * - 非应用下载类广告: TEMPLATE_DEFAULT_*
 */
public enum InterstitialTemplateType {

    /**
     * TemplateType:
     * - screenVerticalA1/B1/E1/F1 (及 _3x2)
     * - screenHorizontalA1/B1/E1/F1 (及 _3x2)
     */
    TEMPLATE_1() {
        @Override
        public List<String> getSupportTemplateTypes() {
            // Eight bases times the suffixes "1" and "1_3x2" give 16 entries, such as
            // "screenVerticalA1" and "screenHorizontalF1_3x2". The list is rebuilt on each call.
            List<String> supportTemplateTypes = new ArrayList<>();
            String[] baseTemplateIdList = new String[]{
                    "screenVerticalA",
                    "screenVerticalB",
                    "screenVerticalE",
                    "screenVerticalF",
                    "screenHorizontalA",
                    "screenHorizontalB",
                    "screenHorizontalE",
                    "screenHorizontalF"
            };

            for (String baseTemplateId : baseTemplateIdList) {
                // The digit is what separates TEMPLATE_1 to TEMPLATE_7, since all seven share the
                // same eight bases. "screenVerticalE1" lands here, while "screenVerticalE2" goes
                // to TEMPLATE_2.
                supportTemplateTypes.add(baseTemplateId + "1");
                supportTemplateTypes.add(baseTemplateId + "1_3x2");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            // Both overloads hand their argument to the matching create method of
            // InterstitialTemplate1View. Because of the fallbacks in typeOf, this constant also
            // serves download ads whose type is empty or unlisted.
            return InterstitialTemplate1View.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplate1View.create(viewGroup);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isVideoView) {
            // Five elements always get a shadow here, whether or not the ad is a video.
            return true;
        }

        @Override
        public boolean isButtonBigStyle() {
            // Overrides the enum default of true, so this template uses the small button.
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            // This is the only download-group constant that turns icon download off. Every other
            // download-group constant keeps the default true.
            return false;
        }
    },

    /**
     * TemplateType:
     * - screenVerticalA2/screenHorizontalA2
     * - screenVerticalB2/screenHorizontalB2
     * - screenVerticalE2/screenHorizontalE2
     * - screenVerticalF2/screenHorizontalF2
     */
    TEMPLATE_2() {
        @Override
        public List<String> getSupportTemplateTypes() {
            // Same eight bases as TEMPLATE_1 with the digit 2. For example, "screenVerticalE2_3x2"
            // matches here for download ads.
            List<String> supportTemplateTypes = new ArrayList<>();
            String[] baseTemplateIdList = new String[]{
                    "screenVerticalA",
                    "screenVerticalB",
                    "screenVerticalE",
                    "screenVerticalF",
                    "screenHorizontalA",
                    "screenHorizontalB",
                    "screenHorizontalE",
                    "screenHorizontalF"
            };

            for (String baseTemplateId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateId + "2");
                supportTemplateTypes.add(baseTemplateId + "2_3x2");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            return InterstitialTemplate2View.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplate2View.create(viewGroup);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isVideoView) {
            // Always shadowed, like TEMPLATE_1. Unlike TEMPLATE_1, this constant keeps icon
            // download on.
            return true;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }
    },

    /**
     * TemplateType:
     * - screenVerticalA3/screenHorizontalA3
     * - screenVerticalB3/screenHorizontalB3
     * - screenVerticalE3/screenHorizontalE3
     * - screenVerticalF3/screenHorizontalF3
     */
    TEMPLATE_3() {
        @Override
        public List<String> getSupportTemplateTypes() {
            // Digit 3 gives 16 entries, "screenVerticalA3" through "screenHorizontalF3_3x2".
            List<String> supportTemplateTypes = new ArrayList<>();
            String[] baseTemplateIdList = new String[]{
                    "screenVerticalA",
                    "screenVerticalB",
                    "screenVerticalE",
                    "screenVerticalF",
                    "screenHorizontalA",
                    "screenHorizontalB",
                    "screenHorizontalE",
                    "screenHorizontalF"
            };

            for (String baseTemplateId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateId + "3");
                supportTemplateTypes.add(baseTemplateId + "3_3x2");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            return InterstitialTemplate3View.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplate3View.create(viewGroup);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isVideoView) {
            return true;
        }

        // The overrides here match those of TEMPLATE_2: an unconditional shadow, a small button
        // and the default icon download.
        @Override
        public boolean isButtonBigStyle() {
            return false;
        }
    },

    /**
     * TemplateType:
     * - screenVerticalA4/screenHorizontalA4
     * - screenVerticalB4/screenHorizontalB4
     * - screenVerticalE4/screenHorizontalE4
     * - screenVerticalF4/screenHorizontalF4
     */
    TEMPLATE_4() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Digit 4 gives 16 entries. This constant does not override isButtonBigStyle, so it
            // keeps the big button, as do TEMPLATE_5 to TEMPLATE_8.
            String[] baseTemplateIdList = new String[]{
                    "screenVerticalA",
                    "screenVerticalB",
                    "screenVerticalE",
                    "screenVerticalF",
                    "screenHorizontalA",
                    "screenHorizontalB",
                    "screenHorizontalE",
                    "screenHorizontalF"
            };
            for (String baseTemplateId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateId + "4");
                supportTemplateTypes.add(baseTemplateId + "4_3x2");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            return InterstitialTemplate4View.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplate4View.create(viewGroup);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isVideoView) {
            // 五要素显示逻辑与模板5保持一致
            return isVideoView;
        }
    },

    /**
     * TemplateType:
     * - screenVerticalA5/screenHorizontalA5
     * - screenVerticalB5/screenHorizontalB5
     * - screenVerticalE5/screenHorizontalE5
     * - screenVerticalF5/screenHorizontalF5
     */
    TEMPLATE_5() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Digit 5 gives 16 entries, such as "screenHorizontalB5_3x2".
            String[] baseTemplateIdList = new String[]{
                    "screenVerticalA",
                    "screenVerticalB",
                    "screenVerticalE",
                    "screenVerticalF",
                    "screenHorizontalA",
                    "screenHorizontalB",
                    "screenHorizontalE",
                    "screenHorizontalF"
            };
            for (String baseTemplateId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateId + "5");
                supportTemplateTypes.add(baseTemplateId + "5_3x2");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            return InterstitialTemplate5View.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplate5View.create(viewGroup);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isVideoView) {
            // Shadow follows isVideoView here, the same rule as TEMPLATE_4, TEMPLATE_6 and
            // TEMPLATE_7.
            return isVideoView;
        }
    },

    /**
     * TemplateType:
     * - screenVerticalA6/screenHorizontalA6
     * - screenVerticalB6/screenHorizontalB6
     * - screenVerticalE6/screenHorizontalE6
     * - screenVerticalF6/screenHorizontalF6
     */
    TEMPLATE_6() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Digit 6 gives 16 entries over the same eight bases.
            String[] baseTemplateIdList = new String[]{
                    "screenVerticalA",
                    "screenVerticalB",
                    "screenVerticalE",
                    "screenVerticalF",
                    "screenHorizontalA",
                    "screenHorizontalB",
                    "screenHorizontalE",
                    "screenHorizontalF"
            };
            for (String baseTemplateId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateId + "6");
                supportTemplateTypes.add(baseTemplateId + "6_3x2");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            return InterstitialTemplate6View.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplate6View.create(viewGroup);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isVideoView) {
            // Shadow only for video ads, as in TEMPLATE_4, TEMPLATE_5 and TEMPLATE_7.
            return isVideoView;
        }
    },

    /**
     * TemplateType:
     * - screenVerticalA7/screenHorizontalA7
     * - screenVerticalB7/screenHorizontalB7
     * - screenVerticalE7/screenHorizontalE7
     * - screenVerticalF7/screenHorizontalF7
     */
    TEMPLATE_7() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Digit 7 gives 16 entries over the same eight bases.
            String[] baseTemplateIdList = new String[]{
                    "screenVerticalA",
                    "screenVerticalB",
                    "screenVerticalE",
                    "screenVerticalF",
                    "screenHorizontalA",
                    "screenHorizontalB",
                    "screenHorizontalE",
                    "screenHorizontalF"
            };
            for (String baseTemplateId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateId + "7");
                supportTemplateTypes.add(baseTemplateId + "7_3x2");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            return InterstitialTemplate7View.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplate7View.create(viewGroup);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isVideoView) {
            // Shadow only for video ads. The big button and icon download keep their defaults.
            return isVideoView;
        }
    },

    /**
     * TemplateType (竖屏):
     * - screenVerticalA8
     * - screenVerticalB8
     * - screenVerticalE8
     * - screenVerticalF8
     */
    TEMPLATE_8() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Only the vertical bases appear here, giving 8 entries. The horizontal digit-8
            // strings belong to TEMPLATE_8_HORIZONTAL, so each orientation gets its own view class
            // while both share the suffixes "8" and "8_3x2".
            String[] baseTemplateIdList = new String[]{
                    "screenVerticalA",
                    "screenVerticalB",
                    "screenVerticalE",
                    "screenVerticalF",
            };
            for (String baseTemplateId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateId + "8");
                supportTemplateTypes.add(baseTemplateId + "8_3x2");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            return InterstitialTemplate8View.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplate8View.create(viewGroup);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isVideoView) {
            // Always shadowed, unlike TEMPLATE_4 to TEMPLATE_7, which depend on isVideoView. This
            // constant keeps the default big button.
            return true;
        }
    },

    /**
     * TemplateType (横屏):
     * - screenHorizontalA8
     * - screenHorizontalB8
     * - screenHorizontalE8
     * - screenHorizontalF8
     */
    TEMPLATE_8_HORIZONTAL() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Horizontal counterpart of TEMPLATE_8, with 8 entries such as
            // "screenHorizontalA8_3x2".
            String[] baseTemplateIdList = new String[]{
                    "screenHorizontalA",
                    "screenHorizontalB",
                    "screenHorizontalE",
                    "screenHorizontalF",
            };
            for (String baseTemplateId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateId + "8");
                supportTemplateTypes.add(baseTemplateId + "8_3x2");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            return InterstitialTemplate8HorizontalView.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplate8HorizontalView.create(viewGroup);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isVideoView) {
            return true;
        }

        @Override
        public boolean isButtonBigStyle() {
            // Unlike the vertical TEMPLATE_8, the horizontal variant uses the small button.
            return false;
        }
    },

    /**
     * TemplateType:
     * - screenVerticalG1/screenVerticalH1/screenHorizontalG1/screenHorizontalH1
     */
    TEMPLATE_GH() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Four bases with only the suffix "1" and no "_3x2" form give 4 entries. As a result,
            // "screenVerticalG1_3x2" matches no constant and typeOf falls back.
            String[] baseTemplateIdList = new String[]{
                    "screenVerticalG",
                    "screenVerticalH",
                    "screenHorizontalG",
                    "screenHorizontalH"
            };
            for (String baseTemplateId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateId + "1");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            // Creates the GH view. The same strings map to InterstitialTemplateDefaultGHView for
            // non-download ads.
            return InterstitialTemplateGHView.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplateGHView.create(viewGroup);
        }

        // NOTE: GH模板 仅在非视频的情况下, 五要素带阴影
        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isVideoView) {
            return !isVideoView;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }
    },

    /**
     * TemplateType:
     * - screenVerticalC1/screenVerticalD1
     */
    TEMPLATE_CD() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Only the vertical C and D bases with suffix "1" appear here. A type such as
            // "screenVerticalC2" matches nothing in either group and falls back.
            String[] baseTemplateIdList = new String[]{
                    "screenVerticalC",
                    "screenVerticalD",
            };
            for (String baseTemplateId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateId + "1");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            return InterstitialTemplateCDView.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplateCDView.create(viewGroup);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isVideoView) {
            // The explicit false equals the enum default, so CD templates never shadow five
            // elements.
            return false;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }
    },

    /**
     * TemplateType:
     * - screenHorizontalC1/screenHorizontalD1
     */
    TEMPLATE_CD_HORIZONTAL() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Horizontal counterpart of TEMPLATE_CD, with the two entries "screenHorizontalC1" and
            // "screenHorizontalD1".
            String[] baseTemplateIdList = new String[]{
                    "screenHorizontalC",
                    "screenHorizontalD",
            };
            for (String baseTemplateId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateId + "1");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            return InterstitialTemplateCDHorizontalView.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplateCDHorizontalView.create(viewGroup);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isVideoView) {
            return false;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }
    },

    /**
     * TemplateType (非应用下载类默认模板):
     * - screenVerticalA/screenVerticalB/screenHorizontalA/screenHorizontalB 1~8 (及 _3x2)
     */
    TEMPLATE_DEFAULT_AB() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Four bases, each with digits 1 to 8 in both suffix forms, give 64 entries. These
            // overlap the A and B strings of TEMPLATE_1 to TEMPLATE_8_HORIZONTAL, so typeOf must
            // filter by the download flag to choose between them.
            String[] baseTemplateIdList = new String[]{
                    "screenVerticalA",
                    "screenVerticalB",
                    "screenHorizontalA",
                    "screenHorizontalB",
            };

            for (String baseTemplateId : baseTemplateIdList) {
                // The index is appended as an int, so "screenVerticalA" + 3 yields
                // "screenVerticalA3" and then "screenVerticalA3_3x2".
                for (int index = 1; index <= 8; index++) {
                    supportTemplateTypes.add(baseTemplateId + index);
                    supportTemplateTypes.add(baseTemplateId + index + "_3x2");
                }
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            // This is also the view for non-download ads whose type is empty or unlisted, because
            // typeOf falls back to this constant.
            return InterstitialTemplateDefaultABView.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplateDefaultABView.create(viewGroup);
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            // Marks the constant as non-download, so typeOf considers it only for ads where
            // isAppDownloadAd() is false.
            return false;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    },

    /**
     * TemplateType (非应用下载类):
     * - screenVerticalC1/screenVerticalD1
     */
    TEMPLATE_DEFAULT_CD() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Same two strings as TEMPLATE_CD. The ad's download flag alone decides which of the
            // two constants is chosen.
            String[] baseTemplateIdList = new String[]{
                    "screenVerticalC",
                    "screenVerticalD",
            };
            for (String baseTemplateId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateId + "1");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            return InterstitialTemplateDefaultCDView.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplateDefaultCDView.create(viewGroup);
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public boolean isButtonBigStyle() {
            // Small button and no icon download, the same as TEMPLATE_DEFAULT_AB. No shadow comes
            // from the enum default.
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    },

    /**
     * TemplateType (非应用下载类):
     * - screenHorizontalC1/screenHorizontalD1
     */
    TEMPLATE_DEFAULT_CD_HORIZONTAL() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Same two strings as TEMPLATE_CD_HORIZONTAL, chosen only for non-download ads.
            String[] baseTemplateIdList = new String[]{
                    "screenHorizontalC",
                    "screenHorizontalD",
            };
            for (String baseTemplateId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateId + "1");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            return InterstitialTemplateDefaultCDHorizontalView.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplateDefaultCDHorizontalView.create(viewGroup);
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    },

    /**
     * TemplateType (非应用下载类):
     * - screenVerticalE/screenVerticalF/screenHorizontalE/screenHorizontalF 1~8 (及 _3x2)
     */
    TEMPLATE_DEFAULT_EF() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Gives 64 entries, like TEMPLATE_DEFAULT_AB but for the E and F bases. Together the
            // two constants cover every A, B, E and F string of the download group.
            String[] baseTemplateIdList = new String[]{
                    "screenVerticalE",
                    "screenVerticalF",
                    "screenHorizontalE",
                    "screenHorizontalF"
            };

            for (String baseTemplateId : baseTemplateIdList) {
                for (int index = 1; index <= 8; index++) {
                    supportTemplateTypes.add(baseTemplateId + index);
                    supportTemplateTypes.add(baseTemplateId + index + "_3x2");
                }
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            return InterstitialTemplateDefaultEFView.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplateDefaultEFView.create(viewGroup);
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        // This constant does not override isButtonBigStyle, so it keeps the big button, unlike
        // TEMPLATE_DEFAULT_AB and TEMPLATE_DEFAULT_CD.
        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    },

    /**
     * TemplateType (非应用下载类):
     * - screenVerticalG1/screenVerticalH1/screenHorizontalG1/screenHorizontalH1
     */
    TEMPLATE_DEFAULT_GH() {
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> supportTemplateTypes = new ArrayList<>();
            // Same four strings as TEMPLATE_GH. This constant keeps the default big button and the
            // default of no shadow.
            String[] baseTemplateIdList = new String[]{
                    "screenVerticalG",
                    "screenVerticalH",
                    "screenHorizontalG",
                    "screenHorizontalH"
            };
            for (String baseTemplateId : baseTemplateIdList) {
                supportTemplateTypes.add(baseTemplateId + "1");
            }
            return supportTemplateTypes;
        }

        @Override
        public AdTemplateView newTemplateView(Context context) {
            return InterstitialTemplateDefaultGHView.create(context);
        }

        @Override
        public AdTemplateView newTemplateView(ViewGroup viewGroup) {
            return InterstitialTemplateDefaultGHView.create(viewGroup);
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    },

    /**
     * The lone semicolon ends the constant list so that the shared static and abstract members can
     * follow.
     */
    ;

    // NOTE: 根据下发的templateType判断是兼容类型
    public static boolean isNewStyle(BaseAdInfo adInfo) {
        // A null ad or an empty type counts as not new style.
        if (adInfo == null) {
            return false;
        }

        String templateType = adInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }

        // This check ignores the download flag. Since both groups list the same set of strings,
        // the result still equals whether typeOf finds a match instead of falling back.
        for (InterstitialTemplateType interstitialTemplateType : InterstitialTemplateType.values()) {
            List<String> supportTemplateTypes = interstitialTemplateType.getSupportTemplateTypes();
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
    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        // The flag is read first because it decides both fallbacks and which constants the loop
        // may match.
        boolean isAppDownloadTemplate = adInfo.isAppDownloadAd();
        String templateType = adInfo.getTemplateType();
        // NOTE: templateType为空的情况下特殊处理
        if (TextUtils.isEmpty(templateType)) {
            // TemplateType 为空时兜底处理, 返回默认模板
            return isAppDownloadTemplate ? TEMPLATE_1 : TEMPLATE_DEFAULT_AB;
        }

        // NOTE: templateType不为空的情况下, 可以直接迭代获取枚举类型
        for (InterstitialTemplateType interstitialTemplateType : InterstitialTemplateType.values()) {
            // NOTE: 只匹配与广告是否为应用下载类一致的模板
            if (interstitialTemplateType.isAppDownloadTemplateType() != isAppDownloadTemplate) {
                // Example: a non-download ad with "screenHorizontalB5_3x2" skips TEMPLATE_5, which
                // lists that string, and is matched by TEMPLATE_DEFAULT_AB.
                continue;
            }
            List<String> supportTemplateTypes = interstitialTemplateType.getSupportTemplateTypes();
            for (String supportTemplateType : supportTemplateTypes) {
                // Within one group no string appears in two constants, so declaration order does
                // not affect the result. Every call rebuilds each visited list.
                if (TextUtils.equals(supportTemplateType, templateType)) {
                    return interstitialTemplateType;
                }
            }
        }
        // TemplateType 未找到匹配项，兜底处理，返回默认模板
        return isAppDownloadTemplate ? TEMPLATE_1 : TEMPLATE_DEFAULT_AB;
    }

    /**
     * Every constant returns a newly built list. Entry order does not matter, because lookups test
     * exact equality.
     */
    public abstract List<String> getSupportTemplateTypes();

    /**
     * Two creation paths exist, one from a Context and one from a parent ViewGroup. Each constant
     * passes the argument to the create method of its own view class.
     */
    public abstract AdTemplateView newTemplateView(Context context);

    public abstract AdTemplateView newTemplateView(ViewGroup viewGroup);

    // NOTE: 默认为应用下载类模板
    public boolean isAppDownloadTemplateType() {
        // Only the five TEMPLATE_DEFAULT_* constants override this to return false.
        return true;
    }

    public boolean isNeedDownloadAppIconResource() {
        // Returns false for TEMPLATE_1 and for all TEMPLATE_DEFAULT_* constants.
        return true;
    }

    public boolean isFiveElementsHasShadowLayer(boolean isVideoView) {
        // TEMPLATE_DEFAULT_AB, TEMPLATE_DEFAULT_CD, TEMPLATE_DEFAULT_CD_HORIZONTAL,
        // TEMPLATE_DEFAULT_EF and TEMPLATE_DEFAULT_GH rely on this default. TEMPLATE_CD and
        // TEMPLATE_CD_HORIZONTAL override it with the same false.
        return false;
    }

    public boolean isButtonBigStyle() {
        // Seven constants keep this default: TEMPLATE_4 to TEMPLATE_8, TEMPLATE_DEFAULT_EF and
        // TEMPLATE_DEFAULT_GH. The other ten return false.
        return true;
    }
}
