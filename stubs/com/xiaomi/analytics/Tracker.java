// Stand-in for Xiaomi analytics' tracker: logs each tracked action with its parameters (log tag "Analytics").
package com.xiaomi.analytics;

import android.util.Log;

public class Tracker {
    public final String name;

    public Tracker(String name) {
        this.name = name;
    }

    public void track(String configKey, Action action, LogEvent.IdType idType) {
        Log.i("Analytics", name + " " + configKey + " " + action.name + " " + action.params);
    }
}
