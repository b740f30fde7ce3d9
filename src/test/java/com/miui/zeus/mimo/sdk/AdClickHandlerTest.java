/*
 * Robolectric tests for AdClickHandler on ads fetched from the test ad server. Depending on the ad
 * fetched for each slot id, a click opens a landing page in WebViewActivity, opens a deep link in
 * its app, or downloads and installs an app while reporting analytics events. Results are read
 * from the activities the application was asked to start.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest extends MimoTestSupport {

    private BaseAdInfo requestAd(String upId) throws Exception {
        // A one-element array lets the anonymous listener hand the first loaded ad back; errors
        // are ignored and leave it null.
        final BaseAdInfo[] ad = new BaseAdInfo[1];
        AdRequest request = new AdRequest();
        request.upId = upId;
        request.listener = new AdLoadListener() {
            @Override
            public void onAdError(AdError error) {
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                ad[0] = adList.get(0);
            }
        };
        AdRequestDispatcher.getInstance().dispatch(request);
        await(() -> ad[0] != null);
        return ad[0];
    }

    private Intent awaitStarted() throws Exception {
        final Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent that was found, since
        // getNextStartedActivity removes it from Robolectric's queue.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private AdClickHandler<BaseAdInfo> handler() {
        // Each call builds a new handler with its own feedback store.
        return new AdClickHandler<>(app, new AdFeedbackStore<>(app, SdkConstants.AD_FEEDBACK_CONFIG));
    }

    /**
     * The admark click opens nothing and the second picture click is dropped, so exactly one
     * WebViewActivity starts, and its identify_id extra leads back to the clicked ad. The 300 ms
     * sleep gives any second start time to appear.
     */
    @Test
    public void opensLandingPageIgnoringDisabledAreaAndDoubleClick() throws Exception {
        BaseAdInfo ad = requestAd("mimo_click_landing");
        AdClickHandler<BaseAdInfo> handler = handler();
        handler.onAreaClick(ad, ClickAreaType.TYPE_ADMARK);
        handler.onAreaClick(ad, ClickAreaType.TYPE_PICTURE);
        handler.onAreaClick(ad, ClickAreaType.TYPE_PICTURE);
        Intent intent = awaitStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ad, AdEventReporter.get(intent.getStringExtra("identify_id")));
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void opensDeepLinkInItsApp() throws Exception {
        handler().onAreaClick(requestAd("mimo_click_deeplink"), ClickAreaType.TYPE_BUTTON);
        Intent intent = awaitStarted();
        assertEquals("bakery://open", intent.getDataString());
        assertEquals("com.example.bakery", intent.getPackage());
    }

    @Test
    public void downloadsAppFromLoopbackAndReportsEvents() throws Exception {
        BaseAdInfo ad = requestAd("mimo_click_download");
        handler().onAreaClick(ad, ClickAreaType.TYPE_BUTTON);
        Intent install = awaitStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        StringBuilder tracked = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            tracked.append(item.msg).append('\n');
        }
        // (?s) lets . match line breaks, so the pattern checks that start-download,
        // download-success and install-start appear in that order across log lines.
        assertTrue(tracked.toString(), tracked.toString().matches("(?s).*APP_START_DOWNLOAD.*APP_DOWNLOAD_SUCCESS.*APP_INSTALL_START.*"));
        assertTrue(DownloadTracker.getInstance().started.get(0).downloadStartTime > 0);
    }
}
