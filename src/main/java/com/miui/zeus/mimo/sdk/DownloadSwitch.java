/*
 * Stores an on/off download switch as a marker string in a shared-preferences file, which callers
 * read back, optionally overridden by a forced flag.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

public final class DownloadSwitch {
    public static final String PREFS_NAME = "_mi_ds";
    public static final String SWITCH_KEY = "_mm_ds_sw";
    public static final String OPEN_VALUE = "_mm_open";
    public static final String OFF_VALUE = "_mm_off";
    /**
     * Created on first read or write, then shared by both.
     */
    public static SharedPrefsHelper prefs;

    // True when the caller forces it, otherwise the stored switch decides (off by default).
    public static boolean isEnabledOr(boolean isEnabled) {
        if (isEnabled) {
            return true;
        }
        return isSwitchOpen();
    }

    public static void setSwitch(boolean isEnabled) {
        if (prefs == null) {
            prefs = new SharedPrefsHelper(PREFS_NAME);
        }
        prefs.putString(SWITCH_KEY, isEnabled ? OPEN_VALUE : OFF_VALUE);
    }

    public static boolean isSwitchOpen() {
        if (prefs == null) {
            prefs = new SharedPrefsHelper(PREFS_NAME);
        }
        // Only the exact open marker counts as on; a missing key or any other stored string reads
        // as off.
        return TextUtils.equals(prefs.getString(SWITCH_KEY, OFF_VALUE), OPEN_VALUE);
    }
}
