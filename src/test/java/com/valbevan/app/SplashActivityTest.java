/*
 * Tests SplashActivity and PrivacyPolicyPopup. On first launch the splash image shows for about
 * three seconds before the privacy dialog appears; agreeing stores consent, starts
 * GameMainActivity and finishes the splash, and a later launch goes straight to the game. Refusing
 * kills the process and starts nothing. Further tests give the popup HTML, check that it renders
 * in a WebView and that following a link shows a back button and hides the refuse button, and
 * check when show opens a new dialog.
 */
package com.valbevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.brineria.gameworks_payment_java.privacy.PrivacyPolicyPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetProcessState();
    }

    private SplashActivity launch() {
        // setup runs create, start and resume, so the splash is visible when the activity is
        // returned.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    private Dialog privacyDialogAfterSplash(SplashActivity activity) {
        ImageView splash = activity.findViewById(R.id.splashView);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertNotNull(splash.getDrawable());
        // No dialog exists after 2 seconds but one does after another second, so the dialog
        // appears between 2 and 3 seconds after launch.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchShowsSplashThenPrivacyAndConsentStartsGame() {
        SplashActivity activity = launch();
        Dialog dialog = privacyDialogAfterSplash(activity);
        View root = dialog.getWindow().getDecorView();
        assertNotNull(AppTestSupport.findText(root, "个人信息保护政策"));
        assertNotNull(AppTestSupport.findText(root, "拒绝"));
        // Agreeing must store consent, start the game and finish the splash, all before any
        // further idling.
        AppTestSupport.findText(root, "同意").performClick();

        assertTrue(PrivacyPolicyPopup.isConfirmed(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // a later launch goes straight to the game
        SplashActivity again = launch();
        // The same 3 seconds pass before the second launch starts GameMainActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(GameMainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void denyQuitsTheApp() {
        SplashActivity activity = launch();
        Dialog dialog = privacyDialogAfterSplash(activity);
        AppTestSupport.findText(dialog.getWindow().getDecorView(), "拒绝").performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Refusing must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void htmlPolicyShowsInWebViewAndLinkShowsBackButton() {
        SplashActivity activity = launch();
        PrivacyPolicyPopup popup = new PrivacyPolicyPopup(activity);
        // The content given here is an HTML document with one link, which the popup renders in a
        // WebView.
        popup.setContentText("<html><head></head><body><a href=\"https://example.org/p\">policy</a></body></html>");
        popup.show(true);
        ShadowLooper.idleMainLooper();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        WebView web = findWebView(root);
        assertNotNull(web);

        final Uri link = Uri.parse("https://example.org/p");
        // The WebViewClient is called directly with a minimal request, as a tap on the link would
        // call it; only getUrl carries the link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return link; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
        ShadowLooper.idleMainLooper();
        // The back button's label comes from a string resource, looked up through the activity.
        Button back = (Button) AppTestSupport.findText(root, activity.getString(com.brineria.gameworks_payment_java.R.string.privacy_back));
        assertNotNull(back);
        assertEquals(View.VISIBLE, back.getVisibility());
        // The refuse button is made INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, ((Button) AppTestSupport.findText(root, "拒绝")).getVisibility());
    }

    @Test
    public void popupShowsAgainAfterAnAnswerAndAfterAnEarlyConfirm() {
        SplashActivity activity = launch();
        PrivacyPolicyPopup popup = new PrivacyPolicyPopup(activity);
        popup.show(true);
        ShadowLooper.idleMainLooper();
        Dialog first = ShadowDialog.getLatestDialog();
        AppTestSupport.findText(first.getWindow().getDecorView(), "同意").performClick();
        // show without an argument opens no new dialog on a confirmed popup, so the latest dialog
        // is still the first.
        popup.show(); // already confirmed: answered without a dialog
        ShadowLooper.idleMainLooper();
        assertSame(first, ShadowDialog.getLatestDialog());

        // show(true) opens a new dialog even after consent was given.
        popup.show(true);
        ShadowLooper.idleMainLooper();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Searches depth-first like findText and returns the first WebView in child order, or null.
     */
    private WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
