/*
 * Checks how AdSlotLayouts maps slot template names to layout resources and to container sizes,
 * paddings and video sizes in pixels.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valbevan.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSlotLayoutsTest {
    @Test
    public void slotIdsGiveTheirLayoutsAndSizes() {
        Context context = RuntimeEnvironment.getApplication();
        // The application context is installed before any lookup.
        ContextHolder.set(context);
        assertEquals(R.layout.mimo_banner_view_layout_bata, AdSlotLayouts.getBannerLayoutId("bannerB"));
        assertEquals(R.layout.mimo_banner_c, AdSlotLayouts.getBannerLayoutId("bannerE"));
        assertEquals(R.layout.mimo_interstitial_end_page_portrait, AdSlotLayouts.getInterstitialEndPageLayoutId("screenVerticalC"));
        assertEquals(R.layout.mimo_interstitial_view_vertical_no_title, AdSlotLayouts.getInterstitialLayoutId("screenVerticalB"));
        assertEquals(R.layout.mimo_interstitial_media_controller_screenvertical_g, AdSlotLayouts.getInterstitialMediaControllerLayoutId("screenVerticalG"));
        assertEquals(R.layout.mimo_reward_view_end_page_portrait_video, AdSlotLayouts.getRewardEndPageLayoutId("incentiveVideoVerticalC"));

        // Expected values are derived from the current display, so the checks hold at any density.
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, AdSlotLayouts.getContainerHeight(context, "screenHorizontalG"));
        assertEquals(screenWidth, AdSlotLayouts.getContainerWidth(context, "screenVerticalA"));
        // The dp value is rounded to pixels first and then doubled: at density 2, 295 dp gives 590
        // px and 1180 in all.
        assertEquals(Math.round(295 * density) * 2, AdSlotLayouts.getVerticalPadding(context, "screenVerticalF"));
        assertEquals(Math.round(270 * density) * 2, AdSlotLayouts.getHorizontalPadding(context, "screenHorizontalH"));
        // An empty slot name gets no padding.
        assertEquals(0, AdSlotLayouts.getHorizontalPadding(context, ""));
        // The expected pairs for vertical E and horizontal G are mirror images, 650,365 against
        // 365,650.
        assertArrayEquals(new int[]{650, 365}, AdSlotLayouts.getVideoSize("screenVerticalE", 100, 0));
        assertArrayEquals(new int[]{365, 650}, AdSlotLayouts.getVideoSize("screenHorizontalG", 0, 100));
        assertArrayEquals(new int[]{562, 1000}, AdSlotLayouts.getVideoSize("screenVerticalA", 0, 100));
    }
}
