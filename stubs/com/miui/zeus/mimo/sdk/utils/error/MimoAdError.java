// Stand-in for the MiMo SDK's error codes and their messages.
package com.miui.zeus.mimo.sdk.utils.error;

public class MimoAdError {
    public static final MimoAdError ERROR_1001 = new MimoAdError(1001, "sdk not init");
    public static final MimoAdError ERROR_1002 = new MimoAdError(1002, "sdk init failed");
    public static final MimoAdError ERROR_2001 = new MimoAdError(2001, "no ad");
    public static final MimoAdError ERROR_2002 = new MimoAdError(2002, "ad not loaded");
    public static final MimoAdError ERROR_3000 = new MimoAdError(3000, "resource unavailable");
    public static final MimoAdError ERROR_3001 = new MimoAdError(3001, "render failed");
    public static final MimoAdError ERROR_3008 = new MimoAdError(3008, "no h5 template");
    public static final MimoAdError ERROR_4000 = new MimoAdError(4000, "not landscape");
    public static final MimoAdError ERROR_9001 = new MimoAdError(9001, "container is null");
    public static final MimoAdError ERROR_9002 = new MimoAdError(9002, "activity is null or destroyed");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    public MimoAdError(int code, String msg) {
        ERROR_CODE = code;
        ERROR_MSG = msg;
    }
}
