/*
 * Shows a privacy-policy dialog once per app version and reports the user's choice through an
 * IPrivacyDialogEventListener. show() reads the policy from an asset file, or uses text passed to
 * setContentText, then builds the dialog on the UI thread. HTML with a head section is rendered in
 * a height-limited WebView, and anything else goes into a link-enabled TextView. Agree and deny
 * both save the choice with the current version code, notify the listener and reset the popup's
 * state through dispose(). When a link is followed inside the WebView, the buttons become a single
 * back button that rebuilds the original page.
 */
package com.brineria.gameworks_payment_java.privacy;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.gameworks_payment_java.R;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.GlobalPreferences;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;
import com.brineria.gwjniutils.gwcoreutils.ui.MaterialDialog;

import java.io.InputStream;

public class PrivacyPolicyPopup{
    /**
     * Builds a placeholder dialog with empty labels and no content; doShow later sets the real
     * title, content and buttons on this same dialog.
     */
    public PrivacyPolicyPopup(Activity activity){
        m_Activity = activity;

        dialog = new MaterialDialog(m_Activity);
        dialog.setCanceledOnTouchOutside(false)
                .setTitle("")
                .setContentView(null)
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the choice before notifying, so a listener that calls isConfirmed
                        // already sees true.
                        setConfirm(m_Activity, true);
                        if(PrivacyPolicyPopup.this.eventListener != null) {
                            PrivacyPolicyPopup.this.eventListener.onConfirm();
                        }
                        dialog.dismiss();
                        dispose();
                    }
                }).setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConfirm(m_Activity, false);
                dialog.dismiss();
                if(PrivacyPolicyPopup.this.eventListener != null) {
                    PrivacyPolicyPopup.this.eventListener.onDeny();
                }
                dispose();
            }
        });
    }

    public interface OnLinkClickListener {
        void onLinkClick(View textView, String link);
    }

    public class CustomClickUrlSpan extends ClickableSpan {
        private String url;
        private OnLinkClickListener mListener;

        public CustomClickUrlSpan(String url, OnLinkClickListener listener) {
            this.url = url;
            this.mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (mListener != null) {
                mListener.onLinkClick(widget, url);
            }
        }
    }

    /**
     * Preference keys: the saved choice, and the app version code it was made under.
     */
    private static final String KEY_PRIVACY_CONFIRM = "privacy_confirm";
    private static final String KEY_LAST_VER = "privacy_last_ver";

    /**
     * Asset file read by loadContent when no text was set with setContentText.
     */
    private static final String CONTENT_NAME = "privacy.txt";

    private Activity m_Activity;
    private String m_Text = null;
    private String m_Title = null;
    private String m_ConfirmButtonText = null;
    private String m_DenyButtonText = null;
    /**
     * Set by setContentText, even to null, so show() uses m_Text instead of the asset file;
     * cleared by dispose().
     */
    private boolean m_IsContentSet = false;
    private IPrivacyDialogEventListener eventListener;

    private MaterialDialog dialog;
    /**
     * Guards against opening a second dialog while one is active; reset on early return, on
     * exception and by dispose().
     */
    private boolean isShowing = false;
    private View contentView = null;
    /**
     * Content, button labels and height kept from the last doShow so refreshDialog can rebuild the
     * view and restore the buttons after a link is followed.
     */
    private String lastContent = "";
    private String lastConfirmText = "";
    private String lastDenyText = "";
    private int lastHeight = 0;

    public void setContentText(String text){
        m_Text = text;
        m_IsContentSet = true;
    }

    public void setTitle(String title){
        m_Title = title;
    }

    public void setConfirmButtonText(String text){
        m_ConfirmButtonText = text;
    }

    public void setDenyButtonText(String text){
        m_DenyButtonText = text;
    }

    public void setEventListener(IPrivacyDialogEventListener listener){
        eventListener = listener;
    }

    public void show(){
        // The asset is read on the calling thread, and only the dialog work is posted to the UI
        // thread.
        final Content content = loadContent(m_Activity);
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_IsContentSet){
                    doShow(m_Text, false);
                }else {
                    doShow(content, false);
                }
            }
        });
    }

    /**
     * Same as show(), except that bForce true shows the dialog even when the user already agreed
     * under this version.
     */
    public void show(final boolean bForce){
        final Content content = loadContent(m_Activity);
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_IsContentSet){
                    doShow(m_Text, bForce);
                }else {
                    doShow(content, bForce);
                }
            }
        });
    }

    private void doShow(String text, boolean bForce){
        if(isShowing) {
            return;
        }

        Content content = new Content();
        // Concatenating with "" turns null text into the string "null" rather than throwing, and
        // set text is always treated as valid.
        content.result = "" + text;
        content.isValid = true;
        doShow(content, bForce);
    }

    private static String convertUrl(String url){
        url = "" + url;
        String lowerUrl = url.toLowerCase();
        String part = "https://file_asset/";
        boolean result = false;
        if(lowerUrl.startsWith(part) && (lowerUrl.endsWith(".txt") || lowerUrl.endsWith(".html"))){
            result = true;
        }
        else
        if((url.startsWith("file://android_asset/") && (lowerUrl.endsWith(".txt") || lowerUrl.endsWith(".html")))
                || (url.startsWith("file:///android_asset/") && (lowerUrl.endsWith(".txt") || lowerUrl.endsWith(".html")))
        ){
            // Picks whichever of the two slash forms matched, so the replace call below strips
            // that exact prefix.
            part = url.startsWith("file:///") ? "file:///android_asset/" : "file://android_asset/";
            result = true;
        }
        else
        if(url.startsWith("file:///") && (lowerUrl.endsWith(".txt") || lowerUrl.endsWith(".html")) ){
            part = "file:///";
            result = true;
        }
        else
        if(url.startsWith("https://android_asset/") && (lowerUrl.endsWith(".txt") || lowerUrl.endsWith(".html"))  ){
            part = "https://android_asset/";
            result = true;
        }
        else
        if(url.startsWith("http://android_asset/") && (lowerUrl.endsWith(".txt") || lowerUrl.endsWith(".html")) ){
            part = "http://android_asset/";
            result = true;
        }
        else
        if(url.startsWith("http://file_asset/") && (lowerUrl.endsWith(".txt") || lowerUrl.endsWith(".html"))  ){
            result = true;
        }

        return result && !TextUtils.isEmpty(url) ? url.replace(part, "") : url;
    }

    /**
     * Turns a WebView request into a response streamed from the app's assets, or returns null so
     * the caller falls back to default loading.
     */
    private static WebResourceResponse convUriResp(Activity activity, Uri uri){
        String url = convertUrl(uri.toString());
        boolean result = false;
        if((url.endsWith(".html") || url.endsWith(".txt"))
                && !(url.toLowerCase().startsWith("http:")
                && url.toLowerCase().startsWith("https:")) ){
            result = true;
        }

        WebResourceResponse resp = null;

        if(result && !TextUtils.isEmpty(url)){
            try {
                // The opened stream goes to WebResourceResponse, which the WebView reads from; a
                // missing asset is logged and gives null.
                InputStream is = activity.getResources().getAssets().open(url);
                // Served as text/html even for .txt assets, so plain text is rendered as HTML.
                resp = new WebResourceResponse("text/html", "UTF-8", is);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return resp;
    }

    private void doShow(Content content, boolean bForce){
        if(isShowing) {
            return;
        }
        isShowing = true;
        String confirmText = m_ConfirmButtonText;
        // Null labels and title fall back to built-in default strings.
        if(confirmText == null) confirmText = "同意";
        String denyText = m_DenyButtonText;
        if(denyText == null) denyText = "拒绝";
        String title = m_Title;
        if(title == null) title = "隐私协议";

        lastConfirmText = confirmText;
        lastDenyText = denyText;

        // Missing or empty policy content, or an earlier agreement under the same version without
        // force, counts as agreement: the listener gets onConfirm and no dialog is shown.
        if(!content.isValid || (!bForce && isConfirmed(m_Activity))){
            if(eventListener != null){
                eventListener.onConfirm();
            }
            isShowing = false;
            return;
        }

        // Content counts as a web page only when "<head>" appears after the first character; at
        // index 0 it goes to the TextView path.
        boolean isWeb = content.result.indexOf("<head>") > 0;

        try {
            contentView = null;
            if (isWeb) {
                lastContent = content.result;
                contentView = newWebview();
            }
            else{
                // 默认方式显示，支持a标签打开链接
                lastContent = content.result;
                TextView textView = new TextView(m_Activity);
                textView.setLinksClickable(true);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                // Html parsing keeps a tags as URL spans, and LinkMovementMethod makes them open
                // on tap.
                textView.setText(fromHTML(content.result));
                contentView = textView;
            }

            if (!m_Activity.isFinishing()) {
                if (dialog == null) {
                    // Recreated here because dispose() clears the dialog after each use.
                    dialog = new MaterialDialog(m_Activity).setCanceledOnTouchOutside(false);
                }
                dialog.setTitle(title);
                dialog.setContentView(contentView);
                // These handlers replace the placeholders set in the constructor; each saves the
                // choice, dismisses, notifies and then clears state.
                dialog.setPositiveButton(confirmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setConfirm(m_Activity, true);
                        dialog.dismiss();
                        if (PrivacyPolicyPopup.this.eventListener != null) {
                            PrivacyPolicyPopup.this.eventListener.onConfirm();
                        }
                        dispose();
                    }
                }).setNegativeButton(denyText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setConfirm(m_Activity, false);
                        dialog.dismiss();
                        if (PrivacyPolicyPopup.this.eventListener != null) {
                            PrivacyPolicyPopup.this.eventListener.onDeny();
                        }
                        dispose();
                    }
                }).show();
            }
        } catch (Exception e){
            // Any failure while building views or showing logs the error and clears isShowing so a
            // later show() can try again.
            e.printStackTrace();
            isShowing = false;
        }
    }

    /**
     * Resets everything set for one showing so the next show() starts from the asset file and
     * default labels; the activity and listener are kept.
     */
    private void dispose(){
        if(dialog != null){
            dialog = null;
        }
        m_Text = null;
        m_Title = null;
        m_ConfirmButtonText = null;
        m_DenyButtonText = null;
        m_IsContentSet = false;
        isShowing = false;
        contentView = null;
        lastContent = "";
        lastConfirmText = "";
        lastDenyText = "";
    }

    /**
     * Screen height in dp, for example 1920 px at density 3 gives 640 dp.
     */
    public float getMaxDp(){
        DisplayMetrics dm = new DisplayMetrics();
        m_Activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return pxToDp(m_Activity, dm.heightPixels);
    }

    private WebView newWebview(){
        DisplayMetrics dm = new DisplayMetrics();
        m_Activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int tScreenHeight = dm.heightPixels;
        // Screen heights below 540 px are raised to 540 before the height limits are derived.
        if(tScreenHeight < 540 ){
            tScreenHeight = 540;
        }

        PrivacyWebView webview = new PrivacyWebView(m_Activity);
        // Caps the view at two thirds of the screen height in pixels, for example 1280 for a 1920
        // px screen.
        webview.setMaxHeight(Math.round(2 * tScreenHeight / 3f));

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                GLog.LogWarning("webview - shouldOverrideUrlLoading:" + request.getUrl());
                // Following a link keeps navigation inside this WebView (false) and switches the
                // buttons to a single back button.
                refreshDialog(true);
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                GLog.LogWarning("webview - shouldInterceptRequest:" + uri);
                // Asset-backed .html and .txt requests are served locally, and everything else
                // goes to the default loader.
                WebResourceResponse resp = convUriResp(m_Activity, uri);
                if(resp != null) {
                    return resp;
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
        WebSettings webSettings = webview.getSettings();
        // 设置页面自适应
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);          //支持缩放
        webSettings.setDefaultFixedFontSize(16);
        webSettings.setDefaultFontSize(16);
        webSettings.setTextZoom(100);  //设置页面不受字体大小限制，可以正常显示大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        // File access is allowed, but pages loaded from file URLs may not reach other files or
        // other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true); //设置可以支持js交互
        webSettings.setDefaultTextEncodingName("utf-8");

        // Target height in dp: for 640 dp it is about 426.7 dp, or 1280 px at density 3; landscape
        // takes 32 dp off, giving about 394.7 dp.
        float maxHeight = 2 * getMaxDp() / 3f; //最大高度，不要超过屏幕的2/3
        if(Utility.isLandscape(m_Activity)){
            maxHeight = getMaxDp() * 2 / 3f - 32; //横屏显示预留32个dp
        }
        webview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PrivacyPolicyPopup.dpToPx(m_Activity, maxHeight)));
        // Saved rounded, for example 427, and reused by the layout listener as the height to
        // restore.
        lastHeight = Math.round(maxHeight);
        final float _maxHeight = maxHeight;
        final int _tScreenHeight = tScreenHeight;
        webview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (m_Activity != null && !m_Activity.isDestroyed()) {
                    int height = v.getHeight();

                    int half_h = _tScreenHeight / 2;
                    GLog.Log(String.format("height:%d, maxHeight:%d", height, half_h));
                    // A view laid out shorter than the target is set back to lastHeight. One
                    // taller than half the screen, for example above 960 px on a 1920 px screen,
                    // is clamped to half. Otherwise the measured height is kept in lastHeight.
                    if(height < _maxHeight){
                        // 重新设置了高度
                        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastHeight));
                        v.requestLayout();
                    }
                    else
                    if (height > half_h) { //布局高度大于屏幕一半则重设为屏幕一半
                        // 重新设置了高度
                        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, half_h));
                        v.requestLayout();
                    }
                    else{
                        //记录高度
                        lastHeight = height;
                    }
                }
            }
        });

        // 注意：baseUrl 用于相对路径的解析
        webview.loadDataWithBaseURL("file:///android_asset", lastContent, "text/html", "utf-8", null);
        return webview;
    }

    /**
     * Switches the buttons between back mode, with only the positive button visible and labelled
     * back, and normal mode, with the saved agree and deny labels and their handlers.
     */
    private void refreshDialog(final boolean showBack){
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Button positiveButton = dialog.getPositiveButton();
                Button negativeButton = dialog.getNegativeButton();
                if(showBack){
                    positiveButton.setText(R.string.privacy_back);
                    positiveButton.setVisibility(View.VISIBLE);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(contentView instanceof WebView){
                                ((WebView)contentView).destroy();
                                contentView = null;
                                contentView = newWebview();
                                dialog.setContentView(contentView);
                                refreshDialog(false);
                            }
                            else
                            if(contentView instanceof TextView){
                                ((TextView)contentView).setText(fromHTML(lastContent));
                                refreshDialog(false);
                            }
                        }
                    });
                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // shift while in back mode.
                    negativeButton.setVisibility(View.INVISIBLE);
                }
                else {
                    positiveButton.setText(lastConfirmText);
                    negativeButton.setText(lastDenyText);
                    positiveButton.setVisibility(View.VISIBLE);
                    negativeButton.setVisibility(View.VISIBLE);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setConfirm(m_Activity, true);
                            dialog.dismiss();
                            if (PrivacyPolicyPopup.this.eventListener != null) {
                                PrivacyPolicyPopup.this.eventListener.onConfirm();
                            }
                            dispose();
                        }
                    });
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setConfirm(m_Activity, false);
                            dialog.dismiss();
                            if (PrivacyPolicyPopup.this.eventListener != null) {
                                PrivacyPolicyPopup.this.eventListener.onDeny();
                            }
                            dispose();
                        }
                    });
                }
            }
        });
    }

    /**
     * API 24 and later parse in compact mode with fewer blank lines between blocks; older releases
     * use the one-argument form.
     */
    private Spanned fromHTML(String htmlString){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(htmlString);
        }
    }

    // 获取原始布局
    public static FrameLayout getRootLayout(Activity activity) {
        ViewGroup decorView = getRootViewGroup(activity);
        if (decorView instanceof FrameLayout) {
            return (FrameLayout) decorView;
        } else {
            return null;
        }

    }

    public static int dpToPx(Context context, float dp){
        // Rounds to the nearest pixel, for example 10 dp at density 2.75 gives 27.5, which rounds
        // to 28.
        return Math.round(dp * getScreenDensity(context));
    }

    public static float pxToDp(Context context, float px){
        return px / getScreenDensity(context);
    }

    public static float getScreenDensity(Context context){
        return context.getResources().getDisplayMetrics().density;
    }

    // 获取原始布局
    public static ViewGroup getRootViewGroup(Activity activity) {
        if (activity == null) {
            return null;
        } else {
            View view = activity.getWindow().findViewById(android.R.id.content);
            if (view instanceof ViewGroup) {
                return (ViewGroup) view;
            } else {
                return null;
            }
        }
    }

    /**
     * Denial is saved too, as false, so isConfirmed stays false and the dialog appears again on
     * the next unforced show().
     */
    private void setConfirm(Activity activity, boolean result){
        GlobalPreferences.put(activity, KEY_PRIVACY_CONFIRM, result);
        GlobalPreferences.put(activity, KEY_LAST_VER, Utility.getVersionCode(activity));
    }

    public static boolean isConfirmed(Activity activity){
        boolean confirmed =  GlobalPreferences.getBoolean(activity, KEY_PRIVACY_CONFIRM, false);
        // Agreement only counts for the version it was given under: with a stored version 12 and a
        // current version 13, this is false and the dialog returns.
        boolean isSameVer = GlobalPreferences.getInt(activity, KEY_LAST_VER, 0) == Utility.getVersionCode(activity);
        return confirmed && isSameVer;
    }

    /**
     * Policy text plus a flag saying whether it came back non-empty.
     */
    public static class Content {
        public String result;
        public boolean isValid;
    }

    private static Content loadContent(Activity activity){
        String result = GWCoreUtils.readTextFileFromAssets(activity, CONTENT_NAME);
        Content content = new Content();
        // A null or empty asset read yields invalid content, which doShow treats as agreement
        // without showing anything.
        if(TextUtils.isEmpty(result)){
            content.result = "";
            content.isValid = false;
        }
        else {
            content.result = result;
            content.isValid = true;
        }

        return content;
    }
}
