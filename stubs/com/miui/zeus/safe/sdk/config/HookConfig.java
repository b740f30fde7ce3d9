// Stand-in for the safe SDK's hook config: whether Xposed, Frida, Substrate or Appium is present.
package com.miui.zeus.safe.sdk.config;

import android.content.Context;

import java.io.File;

public class HookConfig {
    public Context context;

    public HookConfig(Context context) {
        this.context = context;
    }

    public boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public boolean hasPackage(String name) {
        try {
            context.getPackageManager().getPackageInfo(name, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isHaveXposed() {
        return hasClass("de.robv.android.xposed.XposedBridge") || hasPackage("de.robv.android.xposed.installer");
    }

    public boolean isHaveFrida() {
        return new File("/data/local/tmp/frida-server").exists();
    }

    public boolean isHaveSubstrate() {
        return hasClass("com.saurik.substrate.MS") || hasPackage("com.saurik.substrate");
    }

    public boolean isHaveAppium() {
        return hasPackage("io.appium.settings");
    }
}
