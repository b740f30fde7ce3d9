/*
 * Robolectric test for BannerAdView: it renders two banner templates from ad JSON and reports
 * create success or failure, clicks and close to its listener in order. It also opens the privacy
 * and permission links in WebViewActivity.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Listener callbacks in the order they fire, across every render in the test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Last touch position passed with an item click.
     */
    private TouchPosition touch;

    private BannerAdView render(String json, String imgPath) throws Exception {
        ContextHolder.set(activity);
        BaseAdInfo adInfo = new BaseAdInfo(new JSONObject(json));
        // The third render passes a null path here and is expected to report a failed create.
        adInfo.setImgLocalPath(imgPath);
        BannerAdView view = new BannerAdView(activity);
        view.setViewListener(new BannerAdView.ViewListener() {
            public void onCreateFailed() { events.add("failed"); }
            public void onCreateSuccess(BannerAdView v) { events.add("created"); }
            public void onClose() { events.add("close"); }
            public void onItemClick(View v, TouchPosition p) { events.add("click"); touch = p; }
        });
        view.render(activity, adInfo);
        // Idling runs work the render posted, so the listener has fired before the view is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void rendersBothTemplatesAndReportsTheirEvents() throws Exception {
        BannerAdView one = render("{'templateType':'bannerB1','summary':'S','buttonName':'下载'}", "/a.png");
        assertEquals("S", one.summaryView.getText().toString());
        assertEquals("下载", one.downloadView.getText().toString());
        assertNotNull(one.imageView.getTag());
        // bannerA1 shows the brand where bannerB1 showed the summary, and flips between two
        // children.
        BannerAdView two = render("{'templateType':'bannerA1','brand':'B','appName':'A',"
                + "'appPrivacy':'http://127.0.0.1/p','appPermission':'http://127.0.0.1/q'}", "/a.png");
        assertEquals("B", two.summaryView.getText().toString());
        assertEquals(2, two.flipper.getChildCount());
        render("{'templateType':'bannerA1'}", null);

        // Attaching the view gives it a layout, which the touch and width checks below use.
        activity.setContentView(two);
        shadowOf(Looper.getMainLooper()).idle();
        // A down and an up at (5, 6) make one click; the listener gets downY 6 and the view's
        // width.
        two.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0));
        two.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 6, 0));
        shadowOf(Looper.getMainLooper()).idle();
        two.closeView.performClick();
        assertEquals(Arrays.asList("created", "created", "failed", "click", "close"), events);
        assertEquals(6, touch.downY);
        assertEquals(two.getWidth(), touch.width);

        View[] links = {two.fiveElementsView.privacyView, two.fiveElementsView.permissionView};
        for (String url : new String[]{"http://127.0.0.1/p", "http://127.0.0.1/q"}) {
            // Index 0 is the privacy view for the url ending in p, and 1 is the permission view.
            links[url.endsWith("p") ? 0 : 1].performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(url, intent.getStringExtra("load_url"));
        }
    }
}
