/*
 * Maps an ad slot style string to the layout resource id and sizing values that the ad views use.
 * Each lookup matches the slot string against the public constants in a switch and resolves a
 * named layout through ResourceHelper.getLayoutId. Unknown strings fall back to a default, and the
 * layout methods also return that default for a null or empty string. The size helpers work as a
 * set: container width and height give the space to fill, the padding helpers give the amount to
 * subtract, and getVideoSize clamps and derives the video dimensions. No state is kept, so the
 * methods can be called in any order.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * 广告样式配置解析
 */
public class AdSlotLayouts {

    /**
     * Banner style keys, read by getBannerLayoutId, where BANNER_C and BANNER_E share one layout.
     */
    public static final String BANNER_A = "bannerA";
    public static final String BANNER_B = "bannerB";
    public static final String BANNER_C = "bannerC";
    public static final String BANNER_D = "bannerD";
    public static final String BANNER_E = "bannerE";
    /**
     * Interstitial style keys: A and B pick static horizontal or vertical layouts, C and D use the
     * video layout with an end page, and E through H use the video layout with their own media
     * controller, padding and container sizing.
     */
    public static final String SCREEN_HORIZONTAL_A = "screenHorizontalA";
    public static final String SCREEN_HORIZONTAL_B = "screenHorizontalB";
    public static final String SCREEN_VERTICAL_A = "screenVerticalA";
    public static final String SCREEN_VERTICAL_B = "screenVerticalB";
    public static final String SCREEN_HORIZONTAL_C = "screenHorizontalC";
    public static final String SCREEN_HORIZONTAL_D = "screenHorizontalD";
    public static final String SCREEN_VERTICAL_C = "screenVerticalC";
    public static final String SCREEN_VERTICAL_D = "screenVerticalD";
    public static final String SCREEN_HORIZONTAL_E = "screenHorizontalE";
    public static final String SCREEN_HORIZONTAL_F = "screenHorizontalF";
    public static final String SCREEN_HORIZONTAL_G = "screenHorizontalG";
    public static final String SCREEN_HORIZONTAL_H = "screenHorizontalH";
    public static final String SCREEN_VERTICAL_E = "screenVerticalE";
    public static final String SCREEN_VERTICAL_F = "screenVerticalF";
    public static final String SCREEN_VERTICAL_G = "screenVerticalG";
    public static final String SCREEN_VERTICAL_H = "screenVerticalH";

    /**
     * Rewarded video style keys, read in this class only by getRewardEndPageLayoutId.
     */
    public static final String INCENTIVE_VIDEO_HORIZONTAL_A = "incentiveVideoHorizontalA";
    public static final String INCENTIVE_VIDEO_HORIZONTAL_B = "incentiveVideoHorizontalB";
    public static final String INCENTIVE_VIDEO_VERTICAL_A = "incentiveVideoVerticalA";
    public static final String INCENTIVE_VIDEO_VERTICAL_B = "incentiveVideoVerticalB";
    public static final String INCENTIVE_VIDEO_HORIZONTAL_C = "incentiveVideoHorizontalC";
    public static final String INCENTIVE_VIDEO_VERTICAL_C = "incentiveVideoVerticalC";

    /**
     * Null, empty and unknown strings all fall back to the same layout as BANNER_A. BANNER_E
     * resolves to the same layout as BANNER_C, so editing that resource changes both styles.
     */
    public static int getBannerLayoutId(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            return ResourceHelper.getLayoutId("mimo_banner_view_layout");
        }

        switch (slotId) {
            case BANNER_A:
                return ResourceHelper.getLayoutId("mimo_banner_view_layout");
            case BANNER_B:
                return ResourceHelper.getLayoutId("mimo_banner_view_layout_bata");
            case BANNER_C:
                return ResourceHelper.getLayoutId("mimo_banner_c");
            case BANNER_D:
                return ResourceHelper.getLayoutId("mimo_banner_d");
            case BANNER_E:
                return ResourceHelper.getLayoutId("mimo_banner_c");
            default:
                return ResourceHelper.getLayoutId("mimo_banner_view_layout");
        }
    }

    /**
     * Picks the end page shown after an interstitial video: vertical C and D get the portrait
     * page, and every other key, including keys that never use the video layout, gets the
     * landscape page.
     */
    public static int getInterstitialEndPageLayoutId(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            return ResourceHelper.getLayoutId("mimo_interstitial_end_page_landscape");
        }

        switch (slotId) {
            case SCREEN_VERTICAL_C:
                return ResourceHelper.getLayoutId("mimo_interstitial_end_page_portrait");
            case SCREEN_HORIZONTAL_C:
                return ResourceHelper.getLayoutId("mimo_interstitial_end_page_landscape");
            case SCREEN_HORIZONTAL_D:
                return ResourceHelper.getLayoutId("mimo_interstitial_end_page_landscape");
            case SCREEN_VERTICAL_D:
                return ResourceHelper.getLayoutId("mimo_interstitial_end_page_portrait");
            default:
                return ResourceHelper.getLayoutId("mimo_interstitial_end_page_landscape");
        }
    }

    /**
     * Only the A and B keys choose distinct static layouts; every C to H key shares the single
     * video layout and is told apart later by the media controller and size helpers. Empty or
     * unknown keys get the horizontal layout with a title.
     */
    public static int getInterstitialLayoutId(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            return ResourceHelper.getLayoutId("mimo_interstitial_view_horizontal");
        }

        switch (slotId) {
            case SCREEN_HORIZONTAL_A:
                return ResourceHelper.getLayoutId("mimo_interstitial_view_horizontal");
            case SCREEN_HORIZONTAL_B:
                return ResourceHelper.getLayoutId("mimo_interstitial_view_horizontal_no_title");
            case SCREEN_VERTICAL_A:
                return ResourceHelper.getLayoutId("mimo_interstitial_view_vertical");
            case SCREEN_VERTICAL_B:
                return ResourceHelper.getLayoutId("mimo_interstitial_view_vertical_no_title");
            case SCREEN_HORIZONTAL_C:
                return ResourceHelper.getLayoutId("mimo_interstitial_video");
            case SCREEN_HORIZONTAL_D:
                return ResourceHelper.getLayoutId("mimo_interstitial_video");
            case SCREEN_VERTICAL_C:
                return ResourceHelper.getLayoutId("mimo_interstitial_video");
            case SCREEN_VERTICAL_D:
                return ResourceHelper.getLayoutId("mimo_interstitial_video");
            case SCREEN_HORIZONTAL_E:
                return ResourceHelper.getLayoutId("mimo_interstitial_video");
            case SCREEN_HORIZONTAL_F:
                return ResourceHelper.getLayoutId("mimo_interstitial_video");
            case SCREEN_HORIZONTAL_G:
                return ResourceHelper.getLayoutId("mimo_interstitial_video");
            case SCREEN_HORIZONTAL_H:
                return ResourceHelper.getLayoutId("mimo_interstitial_video");
            case SCREEN_VERTICAL_E:
                return ResourceHelper.getLayoutId("mimo_interstitial_video");
            case SCREEN_VERTICAL_F:
                return ResourceHelper.getLayoutId("mimo_interstitial_video");
            case SCREEN_VERTICAL_G:
                return ResourceHelper.getLayoutId("mimo_interstitial_video");
            case SCREEN_VERTICAL_H:
                return ResourceHelper.getLayoutId("mimo_interstitial_video");
            default:
                return ResourceHelper.getLayoutId("mimo_interstitial_view_horizontal");
        }
    }

    /**
     * Horizontal and vertical keys with the same letter from E to H share one controller layout,
     * so SCREEN_HORIZONTAL_F and SCREEN_VERTICAL_F both resolve the screenvertical_f layout. A to
     * D keys, unknown keys and empty keys use the plain horizontal controller.
     */
    public static int getInterstitialMediaControllerLayoutId(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_horizontal");
        }

        switch (slotId) {
            case SCREEN_HORIZONTAL_A:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_horizontal");
            case SCREEN_HORIZONTAL_B:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_horizontal");
            case SCREEN_VERTICAL_A:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_horizontal");
            case SCREEN_VERTICAL_B:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_horizontal");
            case SCREEN_HORIZONTAL_C:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_horizontal");
            case SCREEN_HORIZONTAL_D:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_horizontal");
            case SCREEN_VERTICAL_C:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_horizontal");
            case SCREEN_VERTICAL_D:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_horizontal");
            case SCREEN_HORIZONTAL_E:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_screenvertical_e");
            case SCREEN_HORIZONTAL_F:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_screenvertical_f");
            case SCREEN_HORIZONTAL_G:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_screenvertical_g");
            case SCREEN_HORIZONTAL_H:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_screenvertical_h");
            case SCREEN_VERTICAL_E:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_screenvertical_e");
            case SCREEN_VERTICAL_F:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_screenvertical_f");
            case SCREEN_VERTICAL_G:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_screenvertical_g");
            case SCREEN_VERTICAL_H:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_screenvertical_h");
            default:
                return ResourceHelper.getLayoutId("mimo_interstitial_media_controller_horizontal");
        }
    }

    /**
     * Vertical A and B share the portrait end page, and vertical C has its own portrait video
     * page. Every horizontal key, unknown key or empty key resolves the landscape page.
     */
    public static int getRewardEndPageLayoutId(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            return ResourceHelper.getLayoutId("mimo_reward_view_end_page_landscape");
        }

        switch (slotId) {
            case INCENTIVE_VIDEO_VERTICAL_A:
                return ResourceHelper.getLayoutId("mimo_reward_view_end_page_portrait");
            case INCENTIVE_VIDEO_VERTICAL_B:
                return ResourceHelper.getLayoutId("mimo_reward_view_end_page_portrait");
            case INCENTIVE_VIDEO_HORIZONTAL_A:
                return ResourceHelper.getLayoutId("mimo_reward_view_end_page_landscape");
            case INCENTIVE_VIDEO_HORIZONTAL_B:
                return ResourceHelper.getLayoutId("mimo_reward_view_end_page_landscape");
            case INCENTIVE_VIDEO_HORIZONTAL_C:
                return ResourceHelper.getLayoutId("mimo_reward_view_end_page_landscape");
            case INCENTIVE_VIDEO_VERTICAL_C:
                return ResourceHelper.getLayoutId("mimo_reward_view_end_page_portrait_video");
            default:
                return ResourceHelper.getLayoutId("mimo_reward_view_end_page_landscape");
        }
    }

    /**
     * There is no empty check here, so slotId must be non-null, because switching on a null String
     * throws NullPointerException. For horizontal E to H the screen width is returned as the
     * height, so the container is measured with its sides swapped against the current screen. Any
     * other key returns the screen height unchanged.
     */
    public static int getContainerHeight(Context context, String slotId) {
        switch (slotId) {
            case SCREEN_HORIZONTAL_E:
            case SCREEN_HORIZONTAL_F:
            case SCREEN_HORIZONTAL_G:
            case SCREEN_HORIZONTAL_H:
                return AppInfoUtils.getScreenWidth(context);
            default:
                return AppInfoUtils.getScreenHeight(context);
        }
    }

    /**
     * Returns twice one dp-converted side: if SizeUtils.dpToPx(context, 60) gave 180, a horizontal
     * E slot would get 360. Null, empty, A to D and unknown keys get 0.
     */
    public static int getVerticalPadding(Context context, String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            return 0;
        }
        switch (slotId) {
            case SCREEN_VERTICAL_E:
            case SCREEN_VERTICAL_F:
                return SizeUtils.dpToPx(context, 295) * 2;
            case SCREEN_VERTICAL_G:
            case SCREEN_VERTICAL_H:
                return SizeUtils.dpToPx(context, 190) * 2;
            case SCREEN_HORIZONTAL_E:
            case SCREEN_HORIZONTAL_F:
                return SizeUtils.dpToPx(context, 60) * 2;
            case SCREEN_HORIZONTAL_G:
            case SCREEN_HORIZONTAL_H:
                return SizeUtils.dpToPx(context, 12) * 2;
            default:
                return 0;
        }
    }

    /**
     * Mirror of getContainerHeight: horizontal E to H take the screen height as the width, and
     * other keys take the screen width. slotId must be non-null for the same switch reason.
     */
    public static int getContainerWidth(Context context, String slotId) {
        switch (slotId) {
            case SCREEN_HORIZONTAL_E:
            case SCREEN_HORIZONTAL_F:
            case SCREEN_HORIZONTAL_G:
            case SCREEN_HORIZONTAL_H:
                return AppInfoUtils.getScreenHeight(context);
            default:
                return AppInfoUtils.getScreenWidth(context);
        }
    }

    /**
     * Uses the same doubling scheme as getVerticalPadding with a different dp value per pair. For
     * example, vertical G and H use 60 dp per side while horizontal G and H use 270 dp per side;
     * keys without a case get 0.
     */
    public static int getHorizontalPadding(Context context, String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            return 0;
        }
        switch (slotId) {
            case SCREEN_VERTICAL_E:
            case SCREEN_VERTICAL_F:
                return SizeUtils.dpToPx(context, 10) * 2;
            case SCREEN_VERTICAL_G:
            case SCREEN_VERTICAL_H:
                return SizeUtils.dpToPx(context, 60) * 2;
            case SCREEN_HORIZONTAL_E:
            case SCREEN_HORIZONTAL_F:
                return SizeUtils.dpToPx(context, 177) * 2;
            case SCREEN_HORIZONTAL_G:
            case SCREEN_HORIZONTAL_H:
                return SizeUtils.dpToPx(context, 270) * 2;
            default:
                return 0;
        }
    }

    /**
     * Raises one side to its minimum and derives the other side at a 16:9 ratio.
     */
    public static int[] getVideoSize(String slotId, int width, int height) {
        // slotId must be non-null. Integer division truncates the derived side. Horizontal E with
        // width 400 is raised to 650, and height becomes 650*9/16 = 365. Horizontal G with height
        // 500 is raised to 650, and width becomes 365. An unknown key with height 800 is raised to
        // 1000, and width becomes 562. A side already above its minimum is kept, so width 1280 for
        // vertical E yields height 720. In the G, H and default cases the width is 9/16 of the
        // height, so the result is taller than it is wide.
        switch (slotId) {
            case SCREEN_HORIZONTAL_E:
            case SCREEN_HORIZONTAL_F:
            case SCREEN_VERTICAL_E:
            case SCREEN_VERTICAL_F:
                if (width < 650) {
                    width = 650;
                }
                height = (width * 9) / 16;
                break;
            case SCREEN_HORIZONTAL_G:
            case SCREEN_HORIZONTAL_H:
                if (height < 650) {
                    height = 650;
                }
                width = (height * 9) / 16;
                break;
            default:
                if (height < 1000) {
                    height = 1000;
                }
                width = (height * 9) / 16;
                break;
        }
        return new int[]{width, height};
    }
}
