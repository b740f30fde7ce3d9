// Stand-in for the MiMo SDK's context holder: the app context, the main-thread handler and the personalised-ad switch.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ContextHolder {
    public static Context context;
    public static Handler mainHandler;
    public static boolean personalizedAdEnabled = true;

    public static void set(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static boolean isPersonalizedAdEnabled() {
        return personalizedAdEnabled;
    }
}
