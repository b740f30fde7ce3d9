/*
 * Robolectric tests that drive the ad facade GWADBox through the real game activity and its Mi
 * plug-in, against the test ad server inherited from MimoTestSupport. Each test starts with
 * startGame, which resets process state and builds the activity. Results are read from the
 * messages the game received, from the plug-in's availability flags, and from the views and
 * dialogs on screen. Waits go through the inherited await, and retries scheduled by the plug-in
 * are reached by moving the main looper's clock forward.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brineria.gameworks_adsdk.gwadsdk_mi.GWADSDK_mi;
import com.brineria.gameworks_payment_java.utility.GlobalPreferences;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.miui.zeus.mimo.sdk.AdRequestDispatcher;
import com.miui.zeus.mimo.sdk.BannerAdView;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.MimoTestSupport;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.valbevan.app.AppTestSupport;
import com.valbevan.app.GameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GWADBoxTest extends MimoTestSupport {
    private ActivityController<GameMainActivity> game;
    private GWADSDK_mi plugin;

    private void startGame() throws Exception {
        // Consent is stored before the activity is built, so its startup reads an accepted privacy
        // state at version 4; hasInit is cleared so the SDK initialises again for this test.
        AppTestSupport.resetProcessState();
        MimoSdk.hasInit = false;
        GlobalPreferences.put(app, "privacy_confirm", true);
        GlobalPreferences.put(app, "privacy_last_ver", 4);
        game = Robolectric.buildActivity(GameMainActivity.class).setup();
        // sPlugins is a private static list in GWADBox, read by reflection; its first entry is
        // cast to the Mi plug-in, so the cast fails if another plug-in is registered first.
        Field plugins = GWADBox.class.getDeclaredField("sPlugins");
        plugins.setAccessible(true);
        plugin = (GWADSDK_mi) ((List<?>) plugins.get(null)).get(0);
    }

    /** The banner's first picture has faded in from its placeholder (an error shows the placeholder). */
    private static boolean pictureDrawn(FrameLayout bannerContainer) {
        // Walks from the container to the BannerAdView, then to the first ImageView in its
        // flipper; the second layer of that TransitionDrawable is the picture Glide loaded.
        Drawable shown = ((ImageView) ((BannerAdView) bannerContainer.getChildAt(0)).flipper.getChildAt(0)).getDrawable();
        return shown instanceof TransitionDrawable && ((TransitionDrawable) shown).getDrawable(1) instanceof GlideBitmapDrawable;
    }

    private boolean gameHeard(String message) {
        return AppTestSupport.gameMessages().contains(message);
    }

    private void awaitGame(final String message) throws Exception {
        await(() -> gameHeard(message));
        // Checks again after the wait, so a failure message lists every message the game received.
        assertTrue(message + " in " + AppTestSupport.gameMessages(), gameHeard(message));
    }

    private void homeKeyThenResume() {
        // A close-system-dialogs broadcast with reason homekey is what a home key press sends;
        // idling the main looper delivers it before the pause and resume.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        game.pause().resume();
    }

    /**
     * After startup both the interstitial and the video are preloaded; a second plug-in with both
     * priorities at 0 must then send no ad request at all.
     */
    @Test
    public void initialisesPluginFromGameConfAndPreloadsUnlessPrioritiesAreOff() throws Exception {
        startGame();
        assertTrue(MimoSdk.isHasInit());
        assertTrue(ShadowLog.getLogsForTag("GameworksAD").toString().contains("Init mimo ad using appid:YOUR_MIMO_APP_ID"));
        await(() -> plugin.isInstAdAvaliable() && plugin.isVideoAdAvaliable());
        assertTrue(plugin.isInstAdAvaliable() && plugin.isVideoAdAvaliable());

        GWADBox.getConfig().put("mi_inst_priority", "0");
        GWADBox.getConfig().put("mi_video_priority", "0");
        // Cleared so that only a request from the new plug-in could set it; the 200 ms sleep gives
        // such a request time to arrive before the null check.
        server.lastRequest = null;
        GWADSDK_mi off = new GWADSDK_mi();
        off.initComponents(game.get());
        off.preloadAd(game.get(), null);
        Thread.sleep(200);
        assertNull(server.lastRequest);
    }

    /**
     * The first load fails against the /down path, so showing reports that the ad is not ready.
     * Once the path works, advancing 75 simulated seconds lets the load succeed, and a home key
     * shows the ad. A second home key right after the close shows nothing.
     */
    @Test
    public void interstitialAfterHomeKeyAtMostOncePerInterval() throws Exception {
        AdRequestDispatcher.serverUrl = server.baseUrl + "/down";
        startGame();
        await(() -> ShadowLog.getLogsForTag("GameworksAD").toString().contains("inst onAdFailed"));
        GWADBox.showInterstitialAdWithTimeInterval(game.get());
        assertTrue(gameHeard("GWADBox.OnShowFailed(mi:mi inst ad not ready)"));
        AdRequestDispatcher.serverUrl = server.baseUrl + "/ad";
        ShadowLooper.idleMainLooper(75, TimeUnit.SECONDS); // the plug-in retries
        await(() -> plugin.isInstAdAvaliable());

        homeKeyThenResume();
        assertTrue(gameHeard("GWADBox.OnShowSuccess(mi)"));
        Dialog ad = ShadowDialog.getLatestDialog();
        server.lastRequest = null;
        // Clicking the × text closes the ad, which must report complete and close and then request
        // the next ad for the mimo_interstitial slot.
        AppTestSupport.findText(ad.getWindow().getDecorView(), "×").performClick();
        awaitGame("GWADBox.OnADComplete(mi)");
        assertTrue(gameHeard("GWADBox.OnADClose(mi)"));
        await(() -> plugin.isInstAdAvaliable());
        assertEquals("mimo_interstitial", server.lastRequest.getString("upId"));

        // gameHeard still found OnShowSuccess from the first show until this clear, so the check
        // below sees only the second home key.
        ShadowLog.clear();
        homeKeyThenResume();
        assertFalse(gameHeard("GWADBox.OnShowSuccess(mi)"));
    }

    /**
     * Runs two full rounds; the second proves that a new video was loaded after the first closed.
     * Robolectric records the started activity without launching it, so the test builds
     * RewardVideoAdActivity from the recorded intent.
     */
    @Test
    public void rewardVideoCompletesAndRewardsThenTheNextIsLoadedAndShows() throws Exception {
        startGame();
        for (int shown = 0; shown < 2; shown++) {
            await(() -> plugin.isVideoAdAvaliable());
            // Without this clear, the OnADClose check below would fail in the second round on the
            // first round's message.
            ShadowLog.clear();
            GWADBox.showVideoAd(game.get());
            Intent intent = shadowOf(game.get()).getNextStartedActivity();
            assertNotNull(AppTestSupport.gameMessages().toString(), intent);
            ActivityController<RewardVideoAdActivity> video = Robolectric.buildActivity(RewardVideoAdActivity.class, intent).setup();
            awaitGame("GWADBox.OnADRewardSuccess(mi)");
            assertTrue(gameHeard("GWADBox.OnShowSuccess(mi)") && gameHeard("GWADBox.OnADComplete(mi)"));
            // The close must wait until the video activity finishes and is destroyed, after
            // reward, show and complete.
            assertFalse(gameHeard("GWADBox.OnADClose(mi)"));
            video.get().finish();
            video.pause().stop().destroy();
            awaitGame("GWADBox.OnADClose(mi)");
        }
    }

    /**
     * Showing while hasInit is false reports the SDK error to the game; finishing the video before
     * any reward reports a skip and pays no reward.
     */
    @Test
    public void rewardVideoErrorsAndSkippingTellTheGame() throws Exception {
        startGame();
        await(() -> plugin.isVideoAdAvaliable());
        MimoSdk.hasInit = false;
        GWADBox.showVideoAd(game.get());
        assertTrue(AppTestSupport.gameMessages().toString().contains("GWADBox.OnShowFailed(mi:VIDEO ERRORMMAdError{errorCode=-1, errorMessage=sdk not init})"));
        MimoSdk.hasInit = true;

        GWADBox.showVideoAd(game.get());
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        ActivityController<RewardVideoAdActivity> video = Robolectric.buildActivity(RewardVideoAdActivity.class, intent).create().start().resume();
        video.get().finish();
        video.pause().stop().destroy();
        awaitGame("GWADBox.OnShowFailed(mi:跳过了广告)");
        assertFalse(gameHeard("GWADBox.OnADRewardSuccess(mi)"));
    }

    /**
     * With the interstitial off and an unknown video slot, preloading reports failure to the
     * listener; after the slot id is fixed, 75 simulated seconds let a later load report success.
     */
    @Test
    public void rewardVideoPreloadTellsTheListenerAndRetriesAfterAFailure() throws Exception {
        startGame();
        GWADBox.getConfig().put("mi_inst_priority", "0");
        GWADBox.getConfig().put("mi_video_id", "no_such_slot");
        GWADSDK_mi video = new GWADSDK_mi();
        video.initComponents(game.get());
        video.preloadAd(game.get(), recorder(IGameworksADPreloadListener.class));
        awaitEvent("onPreloadFailed:mi");
        GWADBox.getConfig().put("mi_video_id", "mimo_reward");
        ShadowLooper.idleMainLooper(75, TimeUnit.SECONDS);
        awaitEvent("onPreloadSuccess:mi");
        assertTrue(video.isVideoAdAvaliable());
    }

    /**
     * The banner goes in the content view's last child, sized to a 600:90 width-to-height ratio,
     * for example 720 px wide gives 108 px tall, within 1 px for integer division. It sits on the
     * bottom edge by default and at the top after setBannerLayoutGravity(Gravity.TOP). An unknown
     * slot id reports OnBannerError.
     */
    @Test
    public void bannerShowsTheMimoBannerPictureAtTheBottomHidesAndGoesOnTop() throws Exception {
        startGame();
        GWADBox.showBanner(game.get());
        FrameLayout root = game.get().findViewById(android.R.id.content);
        final FrameLayout container = (FrameLayout) root.getChildAt(root.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(params.width * 90 / 600, params.height, 1);
        await(() -> container.getChildCount() > 0 && pictureDrawn(container));
        assertTrue(pictureDrawn(container));
        assertEquals(root.getHeight(), container.getBottom());

        GWADBox.hideBanner(game.get());
        assertEquals(View.GONE, container.getVisibility());
        GWADBox.setBannerLayoutGravity(Gravity.TOP);
        GWADBox.showBanner(game.get());
        final FrameLayout top = (FrameLayout) root.getChildAt(root.getChildCount() - 1);
        await(() -> top.getChildCount() > 0);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(0, top.getTop());

        GWADBox.getConfig().put("mi_banner_id", "no_such_slot");
        GWADBox.showBanner(game.get());
        awaitGame("GWADBox.OnBannerError(MMAdError{errorCode=2001, errorMessage=no ad})");
    }

    /**
     * A shown interstitial dialog must be dismissed when the activity is paused, stopped and
     * destroyed.
     */
    @Test
    public void destroyReleasesTheInterstitial() throws Exception {
        startGame();
        await(() -> plugin.isInstAdAvaliable());
        GWADBox.showInterstitialAdWithTimeInterval(game.get());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        game.pause().stop().destroy();
        assertFalse(ad.isShowing());
    }
}
