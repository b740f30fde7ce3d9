// Stand-in for the safe SDK's battery config: level, status and plug from the battery sticky intent.
package com.miui.zeus.safe.sdk.config;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryConfig {
    public Context context;

    public BatteryConfig(Context context) {
        this.context = context;
    }

    public BatteryInfo getBatteryInfo() {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return new BatteryInfo(intent == null ? new Intent() : intent);
    }

    public static class BatteryInfo {
        public Intent intent;

        public BatteryInfo(Intent intent) {
            this.intent = intent;
        }

        public int getBatteryLevel() {
            return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }

        public int getBatteryStatus() {
            return intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        }

        public int getBatteryPlugged() {
            return intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        }
    }
}
