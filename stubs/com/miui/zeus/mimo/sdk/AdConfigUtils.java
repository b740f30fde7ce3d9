// Stand-in for the MiMo SDK's ad config: this build is the Chinese mainland one, with no OAID provider.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class AdConfigUtils {
    public static boolean isInternational() {
        return false;
    }

    public static String getBc() {
        return "";
    }

    public static String getOaid() {
        return "";
    }

    public static boolean isPersonalizedAdEnabled(Context context) {
        return ContextHolder.isPersonalizedAdEnabled();
    }
}
