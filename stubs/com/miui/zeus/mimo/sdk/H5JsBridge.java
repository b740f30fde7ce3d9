// Stand-in for the MiMo SDK's H5 template JS bridge ("JSHandler"): the template's calls reach the UI callback.
package com.miui.zeus.mimo.sdk;

import android.webkit.JavascriptInterface;

public class H5JsBridge {
    public TemplateAdController.TemplateUiCallback callback;

    public H5JsBridge(TemplateAdController.TemplateUiCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void onClick(String area) {
        callback.onClick(area);
    }

    @JavascriptInterface
    public void onClose() {
        callback.onClose();
    }

    @JavascriptInterface
    public void onPrivacyClick() {
        callback.onPrivacyClick();
    }

    @JavascriptInterface
    public void onPermissionClick() {
        callback.onPermissionClick();
    }
}
