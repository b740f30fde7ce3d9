/*
 * Loads H5 template ads from the loopback server into a container and drives the page's JavaScript
 * bridge from Java. show loads a slot, waits for onAdLoaded, calls show, then waits for one more
 * event: onAdShow on success, or onAdRenderFailed:3008 for a slot without a template. The bridge
 * test calls privacy, click and close in turn, then checks the started activities, the landing
 * page kept by AdEventReporter, and that closing empties the container.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdLoaderTest extends MimoTestSupport {

    private FrameLayout show(TemplateAdLoader loader, String upId) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        loader.load(upId, recorder(TemplateAd.TemplateAdLoadListener.class));
        awaitEvent("onAdLoaded");
        loader.show(container, recorder(TemplateAd.TemplateAdInteractionListener.class));
        // Waiting for more than one event catches whichever callback follows onAdLoaded, success
        // or render failure.
        await(() -> events.size() > 1);
        return container;
    }

    @Test
    public void loadsH5TemplateAndBridgesItsCalls() throws Exception {
        MimoSdk.hasInit = false; // made before the SDK is ready, loaded and shown after
        TemplateAdLoader early = new TemplateAdLoader();
        MimoSdk.hasInit = true;
        FrameLayout container = show(early, "mimo_template");
        TemplateWebView view = (TemplateWebView) container.getChildAt(0);
        // The HTML loaded into the inner WebView must contain the JSHandler.onClick call.
        assertTrue(shadowOf(view.webView).getLastLoadDataWithBaseURL().data.contains("JSHandler.onClick"));
        view.jsBridge.onPrivacyClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        // The privacy page is the server base URL plus /privacy, passed in the load_url extra.
        assertEquals("{server}/privacy".replace("{server}", server.baseUrl), privacy.getStringExtra("load_url"));
        view.jsBridge.onClick("button");
        // The click opens its activity later, so peek polls without consuming it; the next line
        // then takes it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The started activity carries an identify_id that AdEventReporter.get maps back to ad
        // info whose landing page is the server base plus /lp.
        assertEquals(server.baseUrl + "/lp", AdEventReporter.get(shadowOf(app).getNextStartedActivity().getStringExtra("identify_id")).getLandingPageUrl());
        view.jsBridge.onClose();
        // Closing removes the view later, so the container is polled until it is empty before
        // onAdDismissed is checked.
        await(() -> container.getChildCount() == 0);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdClick", "onAdDismissed"), events);
    }

    @Test
    public void failsToRenderWithoutTemplate() throws Exception {
        show(new TemplateAdLoader(), "mimo_template_empty");
        assertEquals(Arrays.asList("onAdLoaded", "onAdRenderFailed:3008"), events);
    }
}
