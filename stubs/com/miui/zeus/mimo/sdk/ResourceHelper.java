// Stand-in for the MiMo SDK's resource lookup: finds the app's resources by name.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class ResourceHelper {
    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    private static int getIdentifier(String name, String type) {
        Context context = ContextHolder.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
