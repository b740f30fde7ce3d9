// Stand-in for the MiMo SDK's preferences helper: one named SharedPreferences file of the app.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
    public SharedPreferences prefs;

    public SharedPrefsHelper(String name) {
        prefs = ContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
