/*
 * Checks that MarketReceiverManager turns install-result broadcasts for one package into
 * DownloadCallback calls. send builds each broadcast with packageName, errorCode, status and
 * progress extras taken from its arguments. Registering twice for the same package must leave one
 * receiver, a broadcast for another package must produce no event, and unregistering must remove
 * the receiver.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketReceiverManagerTest {
    private static final String ACTION = "com.xiaomi.market.DOWNLOAD_INSTALL_RESULT";
    /**
     * The list is synchronized because the polling loop below reads its size while callbacks may
     * still be adding to it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private void send(Application app, String pkg, int code, int status, int progress) {
        app.sendBroadcast(new Intent(ACTION).putExtra("packageName", pkg).putExtra("errorCode", code)
                .putExtra("status", status).putExtra("progress", progress));
    }

    @Test
    public void marketBroadcastsOfItsPackageReachTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MarketReceiverManager manager = new MarketReceiverManager(app);
        DownloadCallback listener = new DownloadCallback() {
            public void onDownloadStarted(DownloadTask t) { events.add("start"); }
            public void onDownloadProgressUpdated(DownloadTask t, int p) { events.add("progress" + p); }
            public void onDownloadPaused(DownloadTask t) { events.add("paused"); }
            public void onDownloadFinished(DownloadTask t, String path) { events.add("finished"); }
            public void onDownloadFailed(DownloadTask t, int status) { events.add("failed" + status); }
            public void onCancelDownload() { events.add("cancel"); }
            public void onInstallStart() { events.add("installStart"); }
            public void onInstallSuccess() { events.add("installSuccess"); }
            public void onInstallFailed(int error) { events.add("installFailed" + error); }
        };
        manager.registerMarketReceiver("com.game", listener);
        // The duplicate registration for the same package and listener must not add a second
        // receiver, so the count stays at 1.
        manager.registerMarketReceiver("com.game", listener);
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());

        // The broadcast for com.other must be ignored; the ten expected events match the ten rows
        // sent for com.game.
        send(app, "com.other", 1, 0, 0);
        // Each row is {errorCode, status, progress} in the order send expects.
        int[][] codes = {{1, 0, 0}, {2, 0, 0}, {3, 0, 0}, {4, 0, 0}, {5, -3, 0}, {5, -2, 42}, {5, 0, 0},
                {-8, 0, 0}, {-3, 9, 0}, {-2, 7, 0}};
        for (int[] c : codes) {
            send(app, "com.game", c[0], c[1], c[2]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The loop polls up to 100 times at 20 ms, about 2 seconds, until ten events arrive; a
        // shortfall shows up as a failed equality below.
        for (int i = 0; i < 100 && events.size() < 10; i++) {
            Thread.sleep(20);
        }
        List<String> expected = Arrays.asList("start", "finished", "installStart", "installSuccess", "installStart",
                "paused", "progress42", "cancel", "installFailed9", "failed7");
        // Sorting both lists compares only which events arrived, not their order or which row
        // produced which event.
        Collections.sort(expected);
        Collections.sort(events);
        assertEquals(expected, events);

        // After unregistering, no receiver is left on the application.
        manager.unRegisterMarketReceiver();
        assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
    }
}
