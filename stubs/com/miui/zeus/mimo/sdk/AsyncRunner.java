// Stand-in for the MiMo SDK's async helper: post runs a task on the main thread.
package com.miui.zeus.mimo.sdk;

public class AsyncRunner {
    public static void post(Runnable task) {
        ContextHolder.getMainHandler().post(task);
    }
}
