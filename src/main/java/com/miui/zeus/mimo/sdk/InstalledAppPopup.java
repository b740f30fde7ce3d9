/*
 * Shows a floating prompt offering to open an already installed app over the tracked current
 * activity. show builds an ActivatePopupStyleViewB with the app image and the app name in quotes.
 * It wires the view's buttons and attach-state changes to the optional callback, then keeps the
 * resulting FloatingToastBar in popup so dismiss can close it later. The instance registers itself
 * with ActivityTracker when constructed.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

public class InstalledAppPopup implements ActivatePopup, AppStateListener {

    /**
     * Holds the bar from the latest show; dismiss resets it to null, so a second dismiss does
     * nothing.
     */
    public FloatingToastBar popup;

    public InstalledAppPopup() {
        ActivityTracker.getInstance().addListener(this);
    }

    private String buildPromptText(ActivateInfo appInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append("您已安装");
        builder.append("\"");
        // A null or empty app name yields empty quotes instead of the text null.
        String appName = "";
        if (!TextUtils.isEmpty(appInfo.getAppName())) {
            appName = appInfo.getAppName();
        }
        builder.append(appName);
        builder.append("\"");
        builder.append(",");
        builder.append("现在要打开吗？");
        return builder.toString();
    }

    @Override
    public void show(final ActivateInfo appInfo, final ActivatePopup.Callback callback) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Without a live current activity nothing is shown and the callback is never called.
        if (activity == null || ViewUtils.isActivityDestroyed(activity)) {
            return;
        }
        final ActivatePopupStyleViewB styleView = ActivatePopupStyleViewB.create(activity);
        styleView.setImage(appInfo.getImage());
        styleView.setTitle(buildPromptText(appInfo));
        styleView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClick(v);
                }
            }
        });
        styleView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClick(v);
                }
            }
        });
        // The shown and dismissed callbacks follow the view's attachment to a window, not the
        // calls to show and dismiss.
        styleView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (callback != null) {
                    callback.onViewShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (callback != null) {
                    callback.onViewDismissed();
                }
            }
        });
        popup = FloatingToastBar.create(styleView, appInfo.getDuration());
        popup.show();
    }

    @Override
    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    public void dismissIfRequired(boolean refresh) {
        // Only a refresh request closes the popup; false leaves it on screen.
        if (refresh) {
            dismiss();
        }
    }
}
