// Stand-in for the MiMo SDK's async helper: post/runOnMainThread/execute run on the main thread, executor runs in the background.
package com.miui.zeus.mimo.sdk;

import java.util.concurrent.Executor;

public class AsyncRunner {
    public static final Executor executor = ThreadPools.ioExecutor;

    public static void post(Runnable task) {
        ContextHolder.getMainHandler().post(task);
    }

    public static void runOnMainThread(Runnable task) {
        post(task);
    }

    public static void execute(Runnable task) {
        post(task);
    }
}
