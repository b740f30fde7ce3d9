/*
 * Ad-side logger under tag "GameworksAD"; debug and warning output follow isDebug, while errors
 * always print.
 */
package com.brineria.gameworks_adsdk.utils;

import android.util.Log;

public class GLog {
    private static final String TAG = "GameworksAD";
    /**
     * On by default; Elysium.EnableDebug sets it together with the payment-side logger.
     */
    private static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void Log(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void LogWarning(String msg) {
        if (isDebug) {
            Log.w(TAG, msg);
        }
    }

    public static void LogError(String msg) {
        Log.e(TAG, msg);
    }
}
