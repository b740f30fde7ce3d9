// Stand-in for the MiMo SDK's thread pools.
package com.miui.zeus.mimo.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    public static final ExecutorService ioExecutor = Executors.newCachedThreadPool();
}
