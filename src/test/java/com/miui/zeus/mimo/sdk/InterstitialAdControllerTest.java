/*
 * Loads and shows interstitial ads from the loopback server, then checks the listener order and
 * which layout ends up in the dialog. loadAndShow is the shared path: it records load and
 * interaction callbacks, reads the content view of InterstitialUIController's static dialog,
 * dismisses the ad and waits for onAdClosed. A separate test checks that a broken resource ends
 * the load with code 3000 after a successful request.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate1View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdControllerTest extends MimoTestSupport {

    private ViewGroup loadAndShow(InterstitialAdController controller, String upId) throws Exception {
        // Clearing first lets the same events list be asserted for each call when one test loads
        // twice.
        events.clear();
        controller.loadAd(upId, recorder(InterstitialAd.InterstitialAdLoadListener.class));
        awaitEvent("onAdLoadSuccess");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller.showAd(activity, recorder(InterstitialAd.InterstitialAdInteractionListener.class));
        // The content view is taken before dismiss, so the ad layout can still be returned after
        // the dialog closes.
        ViewGroup content = (ViewGroup) InterstitialUIController.dialog.findViewById(android.R.id.content);
        controller.dismiss();
        // await idles the main looper until onAdClosed is seen, for at most 10 seconds, before the
        // full sequence is checked.
        await(() -> events.contains("onAdClosed"));
        assertEquals(Arrays.asList("onAdRequestSuccess", "onAdLoadSuccess", "onAdShow", "onAdClosed"), events);
        // This returns the dialog content's first child, the root of the ad layout; callers look
        // one level deeper for the template view.
        return (ViewGroup) content.getChildAt(0);
    }

    @Test
    public void showsOldStyleAndNewStyleAds() throws Exception {
        loadAndShow(new InterstitialAdController(), "mimo_interstitial");
        MimoSdk.hasInit = false; // made before the SDK is ready, loaded and shown after
        InterstitialAdController early = new InterstitialAdController();
        MimoSdk.hasInit = true;
        ViewGroup newStyle = loadAndShow(early, "mimo_interstitial_new");
        // The slot with the _new suffix must render InterstitialTemplate1View as the first child
        // of that root.
        assertTrue(newStyle.getChildAt(0) instanceof InterstitialTemplate1View);
    }

    @Test
    public void reportsAFailedVideoDownload() throws Exception {
        // No await of onAdRequestSuccess is needed: waiting for the failure is enough, and the
        // list must hold exactly these two events.
        new InterstitialAdController().loadAd("mimo_reward_broken", recorder(InterstitialAd.InterstitialAdLoadListener.class));
        awaitEvent("onAdLoadFailed:3000");
        assertEquals(Arrays.asList("onAdRequestSuccess", "onAdLoadFailed:3000"), events);
    }
}
