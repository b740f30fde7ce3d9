/*
 * Drives one scripted run: start launches the first screen, steps the main looper while report
 * prints anything new, taps the consent button, then opens the game screen and triggers a banner
 * and a reward video through GWADBox. showScreen builds each activity and prints its visible view
 * tree via describe. The three counters and lastDialog persist across report calls, so each
 * dialog, toast and message prints once. The server is started before any activity and stopped
 * last.
 */
package com.valbevan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brineria.gameworks_adsdk.gwadsdkcore.GWADBox;
import com.miui.zeus.mimo.sdk.server.LoopbackAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app from the manifest's launcher activity under Robolectric, as on a phone, and prints what the
 * player sees and what the game receives, with the ad server stand-in on loopback. Run it with the README's start command; it is not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Toasts already printed; only the latest toast's text prints, so two toasts between reports
     * give one line.
     */
    private int toastsShown = 0;
    /**
     * Index into the "Unity" tag log list; messages before it were already printed.
     */
    private int messagesShown = 0;
    /**
     * Set by report; must be non-null before the consent tap, which searches this dialog's views.
     */
    private Dialog lastDialog = null;
    private LoopbackAdServer server;

    @Test
    public void start() throws Exception {
        server = LoopbackAdServer.start(RuntimeEnvironment.getApplication());
        // getLaunchIntentForPackage returns null if the package has no launcher activity, and
        // showScreen then fails on getComponent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = showScreen(launch);
        // Four one-second looper steps, reporting after each so dialogs and toasts print in the
        // order they appear.
        for (int second = 0; second < 4; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            report();
        }
        System.out.println("[player] taps 同意");
        // findText locates the view whose text is 同意 inside the consent dialog and clicks it as a
        // tap would.
        AppTestSupport.findText(lastDialog.getWindow().getDecorView(), "同意").performClick();
        // The intent that the click started; showScreen needs it to carry an explicit component.
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity game = showScreen(next);
        runFor(3);
        System.out.println("[game] shows the banner");
        GWADBox.showBanner(game);
        runFor(2);
        System.out.println("[screen] " + game.getClass().getSimpleName() + " " + describe(game.getWindow().getDecorView()));
        System.out.println("[game] asks for a reward video");
        GWADBox.showVideoAd(game);
        // showVideoAd must have started an activity for this to have an intent to show.
        showScreen(shadowOf(game).getNextStartedActivity());
        runFor(1);
        server.stop();
    }

    // lets the app run for some seconds, ad downloads included
    private void runFor(int seconds) throws Exception {
        // seconds × 4 steps of 250 ms looper time; runFor(3) is 12 steps, 3 s of main-looper time
        // plus 0.6 s of real sleep that lets background threads progress.
        for (int i = 0; i < seconds * 4; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            report();
        }
    }

    private Activity showScreen(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Robolectric's setup() takes the activity through create, start, resume and visible, so
        // its views exist before describe runs.
        Activity activity = Robolectric.buildActivity(clazz, intent).setup().get();
        System.out.println("[screen] " + clazz.getSimpleName() + " " + describe(activity.getWindow().getDecorView()));
        report();
        return activity;
    }

    private void report() {
        // Only the latest dialog is checked; one shown and replaced between two reports never
        // prints.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("[dialog] " + describe(dialog.getWindow().getDecorView()));
        }
        if (toastsShown < ShadowToast.shownToastCount()) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        // Holds every log entry with that tag so far; printing resumes at messagesShown.
        java.util.List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
        for (; messagesShown < messages.size(); messagesShown++) {
            System.out.println("[game receives] " + messages.get(messagesShown).msg);
        }
    }

    private String describe(View view) {
        StringBuilder sb = new StringBuilder();
        describe(view, sb);
        // trim drops the space each entry starts with: a Button "OK" gives "[OK]".
        return sb.toString().trim();
    }

    private void describe(View view, StringBuilder sb) {
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so buttons with text land here as [text] and other text views
        // as «text»; a text view with empty text falls to the next branch and prints as
        // <ClassName>.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(view instanceof android.widget.Button ? " [" : " «").append(((TextView) view).getText())
                    .append(view instanceof android.widget.Button ? "]" : "»");
        } else if (!(view instanceof ViewGroup)) {
            sb.append(" <").append(view.getClass().getSimpleName()).append(">");
        }
        // A ViewGroup adds no entry of its own; only its children are described, in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
