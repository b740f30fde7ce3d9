// Stand-in for Xiaomi analytics' entry point: hands out trackers.
package com.xiaomi.analytics;

import android.content.Context;

public class Analytics {
    public static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance(Context context) {
        return INSTANCE;
    }

    public static void setUpdateEnable(boolean enable) {
    }

    public Tracker getTracker(String name) {
        return new Tracker(name);
    }
}
