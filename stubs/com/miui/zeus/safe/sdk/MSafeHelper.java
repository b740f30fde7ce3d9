// Stand-in for the MiMo safe SDK: reads what Android tells about root, developer settings, hook frameworks, battery and USB.
package com.miui.zeus.safe.sdk;

import android.content.Context;
import android.os.BatteryManager;

import com.miui.zeus.safe.sdk.config.BatteryConfig;
import com.miui.zeus.safe.sdk.config.DevelopmentConfig;
import com.miui.zeus.safe.sdk.config.HookConfig;

import java.io.File;

public class MSafeHelper {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static RootConfig getRootConfig() {
        return new RootConfig();
    }

    public static DevelopmentConfig getDevelopmentConfig() {
        return new DevelopmentConfig(context);
    }

    public static HookConfig getHookConfig() {
        return new HookConfig(context);
    }

    public static BatteryConfig getBatteryConfig() {
        return new BatteryConfig(context);
    }

    public static UsbConfig getUsbConfig() {
        return new UsbConfig();
    }

    public static class RootConfig {
        public boolean isRooted() {
            for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
                if (new File(dir + "su").exists()) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class UsbConfig {
        public UsbConfig getUsbInfo() {
            return this;
        }

        public boolean isConnected() {
            return getBatteryConfig().getBatteryInfo().getBatteryPlugged() == BatteryManager.BATTERY_PLUGGED_USB;
        }
    }
}
