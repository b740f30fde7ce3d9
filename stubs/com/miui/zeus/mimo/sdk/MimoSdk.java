// Stand-in for the MiMo SDK's entry point: init keeps the app context, starts the activity tracker and marks the SDK ready.
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.Context;

import com.miui.zeus.safe.sdk.MSafeHelper;

public class MimoSdk {
    public static boolean hasInit;
    public static boolean initSuccess;

    public static void init(Context context) {
        ContextHolder.set(context);
        MSafeHelper.init(context);
        ActivityTracker.getInstance().start((Application) context.getApplicationContext());
        hasInit = true;
        initSuccess = true;
        Logger.info("MimoSdk", "init success");
    }

    public static boolean isHasInit() {
        return hasInit;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }
}
