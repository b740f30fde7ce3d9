/*
 * Runs SplashAdLoader.loadAndShow into a container that is an activity's content view. In
 * landscape the ad loads, adds one view to the container and dismisses itself once the main looper
 * has advanced 6 seconds. In portrait, and with a null container, the load fails with codes 4000
 * and 9001.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest extends MimoTestSupport {

    /**
     * Each call builds a new activity whose content is the returned layout, so tests never share a
     * container.
     */
    private FrameLayout container() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void showsInLandscapeUntilDismissed() throws Exception {
        // Qualifiers are set before the activity is built, so it starts in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        FrameLayout container = container();
        MimoSdk.hasInit = false; // made before the SDK is ready, shown after
        SplashAdLoader loader = new SplashAdLoader();
        MimoSdk.hasInit = true;
        loader.loadAndShow(container, "mimo_splash", recorder(SplashAd.SplashAdListener.class));
        awaitEvent("onAdShow");
        // The splash adds exactly one view to the container.
        assertEquals(1, container.getChildCount());
        // Six seconds of clock time lets the splash end by itself; no click or skip is performed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdDismissed"), events);
    }

    @Test
    public void failsInPortraitAndWithoutContainer() {
        RuntimeEnvironment.setQualifiers("+port");
        new SplashAdLoader().loadAndShow(container(), "mimo_splash", recorder(SplashAd.SplashAdListener.class));
        new SplashAdLoader().loadAndShow(null, "mimo_splash", recorder(SplashAd.SplashAdListener.class));
        // No await is used, so both failures must already be recorded when each loadAndShow call
        // returns.
        assertEquals(Arrays.asList("onAdLoadFailed:4000", "onAdLoadFailed:9001"), events);
    }
}
