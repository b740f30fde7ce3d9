// Stand-in for the safe SDK's development config: developer options and USB debugging from the global settings.
package com.miui.zeus.safe.sdk.config;

import android.content.Context;
import android.provider.Settings;

public class DevelopmentConfig {
    public Context context;

    public DevelopmentConfig(Context context) {
        this.context = context;
    }

    public boolean isOpenDevelopmentSetting() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    public boolean isOpenUSBDebugSetting() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }
}
