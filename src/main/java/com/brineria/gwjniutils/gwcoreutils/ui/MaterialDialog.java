/*
 * Builds a plain Dialog in code: a vertical layout holding a title text, a swappable content area
 * and a row of two equal-width buttons, with the negative button on the left. Setters return this,
 * so calls can be chained before show().
 */
package com.brineria.gwjniutils.gwcoreutils.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题、内容、两个按钮的简单对话框
 */
public class MaterialDialog {
    private Dialog mDialog;
    private TextView mTitleView;
    private FrameLayout mContentLayout;
    private Button mPositiveButton;
    private Button mNegativeButton;

    public MaterialDialog(Context context) {
        mDialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp of padding to pixels. At density 2.0 this gives 32 px, and Math.round
        // turns a density of 1.5 into 24.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(18);
        root.addView(mTitleView);
        mContentLayout = new FrameLayout(context);
        root.addView(mContentLayout);
        LinearLayout buttons = new LinearLayout(context);
        mNegativeButton = new Button(context);
        mPositiveButton = new Button(context);
        // Zero width with weight 1 makes the two buttons split the row evenly, whatever their
        // label lengths.
        buttons.addView(mNegativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mPositiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        // Hides the platform title bar so only mTitleView shows a title. It has to run before
        // setContentView.
        mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MaterialDialog setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    public MaterialDialog setContentView(View view) {
        // Replaces rather than adds: any earlier content view is removed first, and passing null
        // just clears the area.
        mContentLayout.removeAllViews();
        if (view != null) {
            mContentLayout.addView(view);
        }
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveButton.setText(text);
        mPositiveButton.setOnClickListener(listener);
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeButton.setText(text);
        mNegativeButton.setOnClickListener(listener);
        return this;
    }

    /**
     * The buttons are exposed for changes the setters don't cover. A button whose text was never
     * set still shows, with no label.
     */
    public Button getPositiveButton() {
        return mPositiveButton;
    }

    public Button getNegativeButton() {
        return mNegativeButton;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
