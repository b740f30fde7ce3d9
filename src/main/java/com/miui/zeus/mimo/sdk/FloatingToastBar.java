/*
 * Shows a view as a floating bar near the bottom of the activity window that owns it, by adding
 * the view straight to that activity's WindowManager rather than to a view hierarchy. A caller
 * sets the content view, an optional duration and a y offset through create or the setters, then
 * calls show(). With a positive duration, show() posts dismiss() to the main thread. The showing
 * flag is shared by show and dismiss and keeps the view from being added or removed twice, while
 * the window manager is looked up once and cached.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class FloatingToastBar {
    public static final String TAG = "FloatingToastBar";
    /**
     * Built once per instance. show() overwrites its width, height and y on each call, so the size
     * from an earlier show carries over when the content view later has no layout params.
     */
    public final WindowManager.LayoutParams layoutParams = createLayoutParams();
    public WindowManager windowManager;
    public View contentView;
    public boolean showing;
    public long duration;
    /**
     * Default offset of 30 dp from the bottom edge, converted once with the context held by
     * ContextHolder when the instance is created.
     */
    public int yOffset = AppInfoUtils.dpToPx(ContextHolder.getContext(), 30.0f);

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = 196648;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    public void show() {
        if (null == contentView) {
            Logger.error(TAG, "The Parameter of mContentView cannot be Null");
            return;
        }

        Activity activity = ViewUtils.getActivity(contentView);
        if (null == activity || ViewUtils.isActivityDestroyed(activity)) {
            Logger.error(TAG, "Activity has destroyed");
            return;
        }

        WindowManager windowManager = getWindowManager(activity);
        if (null == windowManager) {
            Logger.error(TAG, "Create windowManager failed");
            return;
        }
        if (!showing) {
            try {
                // The view's own layout params, when present, replace the WRAP_CONTENT defaults,
                // so a fixed size set on the view carries into the window.
                ViewGroup.LayoutParams bodyLayoutParams = contentView.getLayoutParams();
                if (bodyLayoutParams != null) {
                    layoutParams.width = bodyLayoutParams.width;
                    layoutParams.height = bodyLayoutParams.height;
                }
                layoutParams.y = yOffset;
                windowManager.addView(contentView, layoutParams);
                showing = true;
            } catch (Exception e) {
                Logger.error(TAG, "Show toastBar failed", e);
            }
        }

        // The delayed dismiss is posted on every call with a positive duration, even when the bar
        // was already showing or addView threw. dismiss() then removes the view only if showing is
        // still true.
        if (duration > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, duration);
        }
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setDuration(long durationMillis) {
        duration = durationMillis;
    }

    /**
     * Sets the fields directly; yOffset keeps its 30 dp default until setYOffset is called.
     */
    public static FloatingToastBar create(View contentView, long duration) {
        FloatingToastBar toastBar = new FloatingToastBar();
        toastBar.contentView = contentView;
        toastBar.duration = duration;
        return toastBar;
    }

    public void dismiss() {
        if (null == contentView) {
            Logger.error(TAG, "The Parameter of mContentView cannot be Null");
            return;
        }

        Activity activity = ViewUtils.getActivity(contentView);
        if (null == activity || ViewUtils.isActivityDestroyed(activity)) {
            Logger.error(TAG, "Activity has destroyed");
            return;
        }

        WindowManager windowManager = getWindowManager(activity);
        if (null == windowManager) {
            Logger.error(TAG, "Create windowManager failed");
            return;
        }
        // Only a bar this instance added is removed. If removeView throws, showing stays true, so
        // a later dismiss tries again.
        if (showing) {
            try {
                windowManager.removeView(contentView);
                showing = false;
            } catch (Exception e) {
                Logger.error(TAG, "Dismiss toastBar failed", e);
            }
        }
    }

    private WindowManager getWindowManager(Activity activity) {
        // Cached from the first activity passed in; later calls return that same manager even when
        // a different activity is given.
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }
}
