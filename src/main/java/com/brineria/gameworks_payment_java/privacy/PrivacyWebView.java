/*
 * WebView that limits its measured height to a settable maximum.
 */
package com.brineria.gameworks_payment_java.privacy;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * 高度不超过 maxHeight 的 WebView，用于隐私政策弹窗
 */
public class PrivacyWebView extends WebView {
    private int mMaxHeight = 0;

    public PrivacyWebView(Context context) {
        super(context);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        // requestLayout makes the new limit take effect on the next measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A limit of 0 or less leaves measurement unchanged.
        if (mMaxHeight > 0) {
            // With no parent limit, the cap itself is used; otherwise the smaller of the parent's
            // size and the cap, e.g. parent 800 and cap 500 give 500. AT_MOST lets shorter content
            // stay shorter.
            int size = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                    ? mMaxHeight : Math.min(View.MeasureSpec.getSize(heightMeasureSpec), mMaxHeight);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
