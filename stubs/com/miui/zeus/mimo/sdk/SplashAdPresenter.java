// Stand-in for the MiMo SDK's splash presenter: the ad and a skip button in the container; show, click, dismiss after 5 s or skip.
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class SplashAdPresenter {
    public static final long SHOW_DURATION_MS = 5000;
    public Bitmap background;
    public ViewGroup container;
    public FrameLayout adView;
    public SplashAd.SplashAdListener listener;

    public SplashAdPresenter(Bitmap background) {
        this.background = background;
    }

    public void show(BaseAdInfo adInfo, ViewGroup container, final SplashAd.SplashAdListener listener) {
        this.container = container;
        this.listener = listener;
        adView = new FrameLayout(container.getContext());
        if (background != null) {
            adView.setBackground(new BitmapDrawable(container.getResources(), background));
        }
        AdTemplateView templateView = new AdTemplateView(container.getContext());
        templateView.bind(adInfo, null);
        templateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        TextView skipView = new TextView(container.getContext());
        skipView.setText("跳过");
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });
        adView.addView(templateView);
        adView.addView(skipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
        container.addView(adView);
        if (listener != null) {
            listener.onAdShow();
        }
        adView.postDelayed(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        }, SHOW_DURATION_MS);
    }

    public void destroy() {
        if (adView == null) {
            return;
        }
        container.removeView(adView);
        adView = null;
        if (listener != null) {
            listener.onAdDismissed();
        }
    }
}
