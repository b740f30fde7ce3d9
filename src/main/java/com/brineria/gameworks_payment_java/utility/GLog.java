/*
 * Payment-side logger under tag "Gameworks"; debug and warning output follow isDebug, errors
 * always print, and Log(tag, msg) lets callers use another tag.
 */
package com.brineria.gameworks_payment_java.utility;

import android.util.Log;

public class GLog {
    private static final String TAG = "Gameworks";
    /**
     * On by default; Elysium.EnableDebug switches it.
     */
    private static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void Log(String msg) {
        Log(TAG, msg);
    }

    public static void Log(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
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
