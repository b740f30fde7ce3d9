/*
 * A frame layout wrapping one WebView that renders template ad HTML and exposes a JavaScript
 * bridge to it. Every constructor runs initWebView, which creates the WebView on the application
 * context, logs load errors and sets a few options. loadHtml then builds the bridge from the
 * callback given to setTemplateUIControllerAdListener and loads the markup, so the callback must
 * be set first. Detaching from the window destroys the WebView and drops the bridge.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

public class TemplateWebView extends EventRecordFrameLayout {

    /**
     * Set to null once the view is detached from the window.
     */
    public WebView webView;
    public H5JsBridge jsBridge;
    /**
     * Read only when loadHtml builds a bridge. A listener set afterwards does not reach a bridge
     * that already exists.
     */
    public TemplateAdController.TemplateUiCallback callbackListener;

    public static final String TAG = "TemplateWebView";

    public TemplateWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public TemplateWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public TemplateWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);
    }

    @Override
    public void onDetachedFromWindow() {
        // Child views are removed before the WebView is stopped and destroyed. pauseTimers is
        // process-wide and is undone by resumeTimers in loadHtml.
        super.onDetachedFromWindow();
        removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView.pauseTimers();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        jsBridge = null;
    }

    public void setTemplateUIControllerAdListener(TemplateAdController.TemplateUiCallback listener) {
        this.callbackListener = listener;
    }

    private void initWebView(Context context) {
        // Uses the application context so the WebView holds no reference to the context passed to
        // the constructor.
        webView = new WebView(context.getApplicationContext());
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older overload logs only below Android M. From M onwards, the request-based
                // overload below handles the logging and limits it to main-frame errors.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    try {
                        Logger.error(TAG, String.format("onReceivedError failingUrl : %s, errorCode : %s,   errorMessage : %s",
                                failingUrl, errorCode, description));
                    } catch (Exception e) {
                        return;
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // Logs the URL, HTTP status code and reason phrase. An exception during
                        // formatting ends the callback without logging.
                        Logger.error(TAG, String.format("onReceivedHttpError failingUrl : %s, errorCode : %s,  errorMessage : %s",
                                request.getUrl().toString(), errorResponse.getStatusCode(),
                                errorResponse.getReasonPhrase()));
                    } catch (Exception e) {
                        return;
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (request.isForMainFrame()) {
                        try {
                            Logger.error(TAG, String.format("onReceivedError failingUrl : %s, errorCode : %s,   errorMessage : %s",
                                    request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString()));
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            }
        });
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // JavaScript must be on for the JSHandler bridge to be callable. File access is allowed,
        // and from Lollipop mixed content is never allowed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Fills the whole frame.
        addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    }

    public void loadHtml(String htmlStr) {
        if (TextUtils.isEmpty(htmlStr)) {
            return;
        }
        // A new bridge is created on every call, using the callback set at that time.
        jsBridge = new H5JsBridge(callbackListener);

        webView.resumeTimers();
        // These three interface names are removed, and JSHandler is the only one this method adds.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.addJavascriptInterface(jsBridge, "JSHandler");
        // Loaded with no base URL and no history URL, as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
    }
}
