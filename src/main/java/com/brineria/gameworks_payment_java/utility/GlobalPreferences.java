/*
 * Stores single strings, booleans and ints in one private SharedPreferences file,
 * "gameworks_global_prefs", which every caller shares. Each write opens its own editor and applies
 * it.
 */
package com.brineria.gameworks_payment_java.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalPreferences {
    private static final String PREFS_NAME = "gameworks_global_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate read sees the new value.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }

    /**
     * Each getter returns defValue when the key is missing; reading a key stored under another
     * type throws ClassCastException.
     */
    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }
}
