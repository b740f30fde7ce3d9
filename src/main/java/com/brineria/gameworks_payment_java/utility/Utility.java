/*
 * Static helpers for an Android app: reading manifest meta-data as text, building JSON from a
 * string map, UTF-8 Base64 without line breaks, screen orientation and the installed version code.
 * Each method stands alone and none keeps state.
 */
package com.brineria.gameworks_payment_java.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Utility {

    public static String GetManifestInfo(Context context, String key, String defValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Both checks are needed: metaData is null when the manifest declares no meta-data,
            // and a missing key also falls back to defValue; any value type, such as an integer,
            // comes back through String.valueOf as text.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static String CreateJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    public static String encodeBase64(String text) {
        // NO_WRAP keeps the output on one line, and decodeBase64 uses the same flag and UTF-8, so
        // encoding text and decoding the result gives the text back.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeBase64(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the package cannot be found.
            return 0;
        }
    }
}
