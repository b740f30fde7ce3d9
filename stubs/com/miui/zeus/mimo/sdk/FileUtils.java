// Stand-in for the MiMo SDK's file helpers.
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
