// Stand-in for the MiMo SDK's popup view "style B": icon, prompt, open and cancel buttons in a row.
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewB extends LinearLayout {
    public ImageView imageView;
    public TextView titleView;
    public TextView openView;
    public TextView cancelView;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        imageView = new ImageView(context);
        titleView = new TextView(context);
        openView = new TextView(context);
        openView.setText("打开");
        cancelView = new TextView(context);
        cancelView.setText("取消");
        addView(imageView);
        addView(titleView);
        addView(openView);
        addView(cancelView);
    }

    public static ActivatePopupStyleViewB create(Context context) {
        return new ActivatePopupStyleViewB(context);
    }

    public void setImage(Drawable image) {
        imageView.setImageDrawable(image);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openView.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
}
