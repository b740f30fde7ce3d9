package com.miui.zeus.mimo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.miui.zeus.mimo.sdk.server.LoopbackAdServer;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Starts the app's MiMo side as a host app would: ad server stand-in on loopback, MimoSdk initialised. */
public abstract class MimoTestSupport {
    protected Application app;
    protected LoopbackAdServer server;
    /**
     * Copy-on-write, because SDK callbacks may add events from worker threads while the test reads
     * the list.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LoopbackAdServer.start(app);
        MimoSdk.init(app);
    }

    @After
    public void stopServer() {
        // A new server is started for every test, so each one is stopped here.
        server.stop();
    }

    /** A listener of any holder interface that records "method" or "method:firstArg". */
    @SuppressWarnings("unchecked")
    protected <T> T recorder(Class<T> type) {
        // Returns null for every call, so only listener methods returning void or an object can be
        // recorded, because a primitive return type would throw NullPointerException.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            // Only the first argument is kept. For example, onAdLoadFailed(3000) becomes
            // "onAdLoadFailed:3000", and a call without arguments is just the method name.
            events.add(method.getName() + (args == null ? "" : ":" + args[0]));
            return null;
        });
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected void await(Callable<Boolean> condition) throws Exception {
        // A timeout does not fail here. The method just returns, and the caller's assertions
        // report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle, so work posted when the condition became true also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void awaitEvent(String event) throws Exception {
        await(() -> events.contains(event));
    }
}
