// Stand-in for the MiMo SDK's async helper: post/runOnMainThread/execute run on the main thread.
package com.miui.zeus.mimo.sdk;

public class AsyncRunner {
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
