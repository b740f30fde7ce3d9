// Stand-in for the MiMo SDK's ad template view: the ad's picture (or a video frame) with its title below.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class AdTemplateView extends LinearLayout {
    public ImageView imageView;
    public TextView titleView;

    public AdTemplateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        titleView = new TextView(context);
        addView(imageView);
        addView(titleView);
    }

    public void bind(BaseAdInfo adInfo, Bitmap videoFrame) {
        imageView.setImageBitmap(videoFrame != null ? videoFrame : BitmapFactory.decodeFile(adInfo.getImgLocalPath()));
        titleView.setText(adInfo.getTitle());
    }
}
