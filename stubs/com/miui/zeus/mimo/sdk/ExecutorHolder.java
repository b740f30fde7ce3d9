// Stand-in for the MiMo SDK's shared background executor (callers use three names for it).
package com.miui.zeus.mimo.sdk;

import java.util.concurrent.ExecutorService;

public class ExecutorHolder {
    public static final ExecutorService EXECUTOR = ThreadPools.ioExecutor;
    public static final ExecutorService executor = EXECUTOR;
    public static final ExecutorService BACKGROUND_EXECUTOR = EXECUTOR;
}
