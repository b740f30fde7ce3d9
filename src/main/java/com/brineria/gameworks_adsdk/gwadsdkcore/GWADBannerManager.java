/*
 * Lazily created single instance that moves a view onto the activity's content frame with the
 * caller's layout params.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 把 banner 容器加到 Activity 的根布局上
 */
public class GWADBannerManager {
    private static GWADBannerManager sInstance;

    /**
     * Synchronized so two threads calling at once can't each create an instance.
     */
    public static synchronized GWADBannerManager GetInstance() {
        if (sInstance == null) {
            sInstance = new GWADBannerManager();
        }
        return sInstance;
    }

    public void addViewToRoot(Activity activity, View view, FrameLayout.LayoutParams layoutParams) {
        // A view can have only one parent and addView throws IllegalStateException otherwise, so
        // the view is detached from its current parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup root = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        root.addView(view, layoutParams);
    }
}
