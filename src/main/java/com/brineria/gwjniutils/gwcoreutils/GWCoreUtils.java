/*
 * Small Android helpers: a one-button alert posted to the UI thread, reading an asset file as
 * UTF-8 text, and a hex device value from a CRC-32 of ANDROID_ID plus package name.
 */
package com.brineria.gwjniutils.gwcoreutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class GWCoreUtils {

    public static void showAlertDialog(final Activity activity, final String title, final String message) {
        // runOnUiThread lets callers on any thread show the dialog; on the UI thread it runs at
        // once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null listener on the positive button just dismisses the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }

    public static String readTextFileFromAssets(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4 KB chunks until -1 marks the end, and the output buffer grows as needed.
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 以 ANDROID_ID 与包名计算的设备标识
    public static String getDeviceCRC(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        CRC32 crc = new CRC32();
        // The package name is part of the input, so the value depends on the app as well as the
        // device.
        crc.update((androidId + activity.getPackageName()).getBytes(StandardCharsets.UTF_8));
        // toHexString drops leading zeros, so the result is 1 to 8 hex characters.
        return Long.toHexString(crc.getValue());
    }
}
