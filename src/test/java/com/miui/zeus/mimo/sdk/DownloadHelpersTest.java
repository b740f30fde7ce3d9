/*
 * Checks three download helpers: DownloadSwitch keeps its flag, TimerScheduler runs a task on the
 * main looper until cancelled, and ServiceConnectionWaiter hands over a connected binder once.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelpersTest {
    @Test
    public void switchTimerAndBinderWaiterWork() throws Exception {
        ContextHolder.set(RuntimeEnvironment.getApplication());
        // Clearing prefs makes the next call read stored settings again. The default comes back
        // while nothing is stored, and true after setSwitch(true), so the flag outlives the cached
        // prefs.
        DownloadSwitch.prefs = null;
        assertFalse(DownloadSwitch.isEnabledOr(false));
        DownloadSwitch.setSwitch(true);
        DownloadSwitch.prefs = null;
        assertTrue(DownloadSwitch.isEnabledOr(false));

        final AtomicInteger runs = new AtomicInteger();
        TimerScheduler scheduler = new TimerScheduler();
        // Starts at once and repeats every 10 ms; each run must happen on the main looper, which
        // the test pumps by idling it.
        scheduler.schedule(0, 10, new Runnable() {
            @Override
            public void run() {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                runs.incrementAndGet();
            }
        });
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        scheduler.cancel();
        Thread.sleep(50); // a tick already under way still posts its run
        shadowOf(Looper.getMainLooper()).idle();
        int count = runs.get();
        assertTrue(count > 1);
        // A further 50 ms with no new runs shows that cancel took effect.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, runs.get());

        ServiceConnectionWaiter waiter = new ServiceConnectionWaiter();
        IBinder binder = new Binder();
        waiter.onServiceConnected(null, binder);
        assertSame(binder, waiter.takeBinder());
        // The binder can be taken only once; a second take throws IllegalStateException.
        try {
            waiter.takeBinder();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
