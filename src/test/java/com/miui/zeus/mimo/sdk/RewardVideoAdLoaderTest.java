/*
 * Covers RewardVideoAdLoader from request to reward activity, and its failure codes. The first
 * test loads a slot, checks that the video, image and icon were saved as files, then shows the ad
 * and runs the started RewardVideoAdActivity through reward, click and dismissal. The second
 * expects 1001 for a load before init, 2001 for an unknown slot, 3000 for a broken resource, and
 * 3000 again on a repeat load. The third reuses one loader: a slot with one missing screenshot
 * still loads, but a slot whose only screenshot is missing fails.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdLoaderTest extends MimoTestSupport {

    @Test
    public void loadsDownloadsAndShowsRewardActivity() throws Exception {
        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        loader.loadAd("mimo_reward", recorder(RewardVideoAd.RewardVideoLoadListener.class));
        awaitEvent("onAdLoadSuccess");
        assertEquals(Arrays.asList("onAdRequestSuccess", "onAdLoadSuccess"), events);
        // onAdLoadSuccess must come only after every resource has a local file, so each path from
        // adInfo must exist.
        assertTrue(new File(loader.adInfo.getVideoLocalPath()).exists());
        assertTrue(new File(loader.adInfo.getImgLocalPath()).exists());
        assertTrue(new File(loader.adInfo.getIconLocalPath()).exists());
        // The request body kept by the server shows which slot was asked for.
        assertEquals("mimo_reward", server.lastRequest.getString("upId"));

        events.clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        loader.showAd(host, recorder(RewardVideoAd.RewardVideoInteractionListener.class));
        // showAd only starts an activity on the host; the test takes that intent and builds the
        // activity from it so its extras reach RewardVideoAdActivity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RewardVideoAdActivity> reward = Robolectric.buildActivity(RewardVideoAdActivity.class, intent).setup();
        // Waiting for onReward means the video has completed, since onVideoComplete comes first in
        // the expected list.
        awaitEvent("onReward");
        ((android.view.ViewGroup) reward.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        reward.get().finish();
        // Finishing and running the lifecycle to destroy is what records onAdDismissed, last in
        // the list.
        reward.pause().stop().destroy();
        assertEquals(Arrays.asList("onAdPresent", "onVideoComplete", "onReward", "onAdClick", "onAdDismissed"), events);
    }

    @Test
    public void reportsNotInitialisedNoAdAndMissingResourceEachTime() throws Exception {
        MimoSdk.hasInit = false;
        // Neither this failure nor the unknown slot's 2001 is preceded by onAdRequestSuccess; only
        // the broken slot gets a response before failing.
        new RewardVideoAdLoader().loadAd("mimo_reward", recorder(RewardVideoAd.RewardVideoLoadListener.class));
        MimoSdk.hasInit = true;
        new RewardVideoAdLoader().loadAd("no_such_slot", recorder(RewardVideoAd.RewardVideoLoadListener.class));
        awaitEvent("onAdLoadFailed:2001");
        new RewardVideoAdLoader().loadAd("mimo_reward_broken", recorder(RewardVideoAd.RewardVideoLoadListener.class));
        awaitEvent("onAdLoadFailed:3000");
        assertEquals(Arrays.asList("onAdLoadFailed:1001", "onAdLoadFailed:2001", "onAdRequestSuccess", "onAdLoadFailed:3000"), events);

        events.clear(); // the failed resource is asked for again
        // A fresh loader for the same broken slot must show the same two events, so a failed
        // download is not remembered as available.
        new RewardVideoAdLoader().loadAd("mimo_reward_broken", recorder(RewardVideoAd.RewardVideoLoadListener.class));
        awaitEvent("onAdLoadFailed:3000");
        assertEquals(Arrays.asList("onAdRequestSuccess", "onAdLoadFailed:3000"), events);
    }

    @Test
    public void waitsForScreenshotsAndNeedsOneOfThemOnEachLoad() throws Exception {
        MimoSdk.hasInit = false; // made before the SDK is ready, loaded after
        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        MimoSdk.hasInit = true;
        loader.loadAd("mimo_reward", recorder(RewardVideoAd.RewardVideoLoadListener.class));
        awaitEvent("onAdLoadSuccess");
        // The slot loaded here fills the cache that the screenshot slots below rely on.
        events.clear(); // image and video cached: only the screenshots are left, one of them missing
        loader.loadAd("mimo_reward_screens", recorder(RewardVideoAd.RewardVideoLoadListener.class));
        awaitEvent("onAdLoadSuccess");
        assertEquals(Arrays.asList("onAdRequestSuccess", "onAdLoadSuccess"), events);
        // Only the screenshot that downloaded is kept, so the list holds a single path.
        assertEquals(1, loader.adInfo.appScreenshotsLocalPath.size());

        events.clear(); // the same loader again, with only a missing screenshot
        // This load fails with 3000 even though image and video are cached, because its only
        // screenshot is missing.
        loader.loadAd("mimo_reward_screens_missing", recorder(RewardVideoAd.RewardVideoLoadListener.class));
        awaitEvent("onAdLoadFailed:3000");
        assertEquals(Arrays.asList("onAdRequestSuccess", "onAdLoadFailed:3000"), events);
    }
}
