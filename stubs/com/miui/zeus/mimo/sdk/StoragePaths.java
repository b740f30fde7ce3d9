// Stand-in for the MiMo SDK's storage folders (resource cache and APK downloads under the app's cache folder).
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.io.File;

public class StoragePaths {
    public static String dir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String cacheDir(Context context) {
        return dir(context, "mimo_res");
    }

    public static String downloadDir(Context context) {
        return dir(context, "mimo_apk");
    }
}
