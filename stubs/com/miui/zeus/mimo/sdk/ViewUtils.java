// Stand-in for the MiMo SDK's view helpers: inflate a layout, find a view (the click area is the caller's label only).
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

public class ViewUtils {
    public static View inflate(Context context, int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent);
    }

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }

    public static View findViewWithClickArea(View root, int id, ClickAreaType clickAreaType) {
        return root.findViewById(id);
    }
}
