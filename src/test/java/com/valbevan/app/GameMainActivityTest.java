/*
 * Tests GameMainActivity as it runs after the splash. With stored consent it signs in and sets up
 * payment; without consent the channel shows a privacy dialog instead. Two back presses lead to an
 * exit dialog that kills the process, broadcast commands either log or show an age reminder, a
 * home-key broadcast makes the next resume ask for an interstitial, and joinQQGroup opens a link
 * or returns false. Each test starts from resetProcessState so static state does not leak.
 */
package com.valbevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.utility.GlobalPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetProcessState();
    }

    /**
     * With consent, privacy_confirm and privacy_last_ver 4 are stored so the activity treats the
     * policy as accepted; without it nothing is stored and the dialog path runs.
     */
    static ActivityController<GameMainActivity> startGame(boolean consent) {
        if (consent) {
            GlobalPreferences.put(RuntimeEnvironment.getApplication(), "privacy_confirm", true);
            GlobalPreferences.put(RuntimeEnvironment.getApplication(), "privacy_last_ver", 4);
        }
        ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        // Idling runs the startup work posted during setup, such as the sign-in that shows the
        // toast.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void startsPaymentFrameworkAndSignsInWithConsent() {
        GameMainActivity activity = startGame(true).get();
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        String setupLog = ShadowLog.getLogsForTag("Gameworks").toString();
        // The setup log must contain the channel check line for this device and must not mention
        // metadata.
        assertTrue(setupLog.contains("[渠道接入检查] 设备不是小米"));
        assertFalse(setupLog.contains("metadata"));
    }

    @Test
    public void withoutConsentTheChannelAsksForIt() {
        startGame(false);
        assertNotNull(AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "隐私政策"));
        // No toast at all shows that sign-in did not run while consent was missing.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyTwiceOpensExitDialogAndConfirmQuits() {
        GameMainActivity activity = startGame(true).get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows a toast; no dialog exists yet.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出键离开游戏", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // The second press opens the exit dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(exit);
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming must end with the process killed by its own pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void gameCommandsShowAgeReminderOrLog() {
        GameMainActivity activity = startGame(true).get();
        // OpenMoment opens no dialog; it logs the command name and argument joined by an
        // underscore, under the tag "onBroadcastRecieved: ".
        activity.onBroadcastRecieved(GameMainActivity.OpenMoment, "m");
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("OpenMoment_m", ShadowLog.getLogsForTag("onBroadcastRecieved: ").get(0).msg);

        activity.onBroadcastRecieved(GameMainActivity.OpenCadpa, "");
        // OpenCadpa shows an alert dialog with the age reminder title.
        assertEquals("适龄提醒", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void homeKeyMakesNextResumeAskForInterstitial() {
        ActivityController<GameMainActivity> controller = startGame(true);
        controller.pause().resume();
        // A plain pause and resume must send the game no message about an interstitial.
        assertFalse(AppTestSupport.gameMessages().toString().contains("inst"));

        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        // The close-system-dialogs broadcast with reason homekey marks the app as left through the
        // home key.
        RuntimeEnvironment.getApplication().sendBroadcast(home);
        ShadowLooper.idleMainLooper();
        controller.pause().resume();
        // No ad is loaded, so the next resume's request ends in OnShowFailed and inst_Enable is
        // false again afterwards.
        assertTrue(AppTestSupport.gameMessages().contains("GWADBox.OnShowFailed(mi:mi inst ad not ready)"));
        assertFalse(GameMainActivity.inst_Enable);
    }

    @Test
    public void joinQQGroupOpensLinkOrAnswersFalse() {
        GameMainActivity activity = startGame(true).get();
        assertTrue(activity.joinQQGroup());
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr"));

        // With checkActivities on, starting an activity that nothing resolves throws, so
        // joinQQGroup must answer false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(activity.joinQQGroup());
    }
}
