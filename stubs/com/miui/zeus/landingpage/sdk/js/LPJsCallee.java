// Stand-in for the landing-page SDK's JS callee: the page's JS calls reach it; subclasses act on them.
package com.miui.zeus.landingpage.sdk.js;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class LPJsCallee {
    public Context context;
    public WebView webView;

    public LPJsCallee(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void downloadStart(String id) {
    }
}
