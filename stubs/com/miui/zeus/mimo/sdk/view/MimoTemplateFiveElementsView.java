// Stand-in for the MiMo SDK's "five elements" row: app name, developer, version, privacy and permission links.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {
    public TextView infoView;
    public TextView privacyView;
    public TextView permissionView;
    public OnItemClickListener listener;

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoView = new TextView(context);
        privacyView = new TextView(context);
        privacyView.setText("隐私");
        permissionView = new TextView(context);
        permissionView.setText("权限");
        addView(infoView);
        addView(privacyView);
        addView(permissionView);
    }

    public void setTextColor(int color) {
        infoView.setTextColor(color);
        privacyView.setTextColor(color);
        permissionView.setTextColor(color);
    }

    public void setData(String appName, String developer, String version, final String privacyUrl,
                        final String permissionUrl, boolean showLinks, boolean hasShadowLayer) {
        infoView.setText(appName + " | " + developer + " | " + version);
        privacyView.setVisibility(showLinks ? View.VISIBLE : View.GONE);
        permissionView.setVisibility(showLinks ? View.VISIBLE : View.GONE);
        if (hasShadowLayer) {
            infoView.setShadowLayer(2, 0, 1, Color.BLACK);
        }
        privacyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrivacyClick(v, privacyUrl);
                }
            }
        });
        permissionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPermissionClick(v, permissionUrl);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onPrivacyClick(View view, String url);

        void onPermissionClick(View view, String url);
    }
}
