/*
 * Runs one FeedAdLoader through a full cycle against the loopback server set up by
 * MimoTestSupport. It loads a slot and waits until the resource is cached, renders the ad into a
 * container inside an activity, clicks the rendered view, and then loads a second slot on the same
 * loader. The recorder proxies append every listener call to the shared events list, so load and
 * interaction callbacks are checked as one ordered sequence.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest extends MimoTestSupport {

    @Test
    public void loadsCachesRendersClicksAndReloads() throws Exception {
        // Setting hasInit false only around the constructor shows that a loader built before init
        // still loads once the flag is true.
        MimoSdk.hasInit = false; // made before the SDK is ready, loaded after
        FeedAdLoader loader = new FeedAdLoader();
        MimoSdk.hasInit = true;
        loader.loadAd("mimo_feed", recorder(FeedAd.FeedLoadListener.class));
        awaitEvent("onAdResourceCached");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        loader.getAdView();
        loader.renderAd(activity, container, recorder(FeedAd.FeedInteractionListener.class));
        // The rendered ad is expected as child 0 of the container, and clicking it must record
        // onAdClick after onAdShow.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdRequestSuccess", "onAdResourceCached", "onAdShow", "onAdClick"), events);

        events.clear();
        // Reusing the loader with another slot must replace its ad, so the title read from
        // getAdView reflects the second load.
        loader.loadAd("mimo_splash", recorder(FeedAd.FeedLoadListener.class));
        awaitEvent("onAdResourceCached");
        assertEquals("Splash", ((AdTemplateView) loader.getAdView()).titleView.getText().toString());
    }
}
