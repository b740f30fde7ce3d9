// Stand-in for the MiMo SDK's landing page screen: a plain WebView of "load_url" or of the ad's landing page.
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.AdEventReporter;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("load_url");
        if (TextUtils.isEmpty(url)) {
            BaseAdInfo adInfo = AdEventReporter.get(getIntent().getStringExtra("identify_id"));
            url = adInfo == null ? null : adInfo.getLandingPageUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
