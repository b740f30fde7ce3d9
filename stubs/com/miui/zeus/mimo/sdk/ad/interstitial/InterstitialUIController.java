// Stand-in for the MiMo SDK's interstitial UI: one dialog at a time with the ad and a close button; reports show, click, close.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.AdTemplateView;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIController {
    public static Dialog dialog;

    public void showAd(Activity activity, BaseAdInfo adInfo, final InterstitialAd.InterstitialAdInteractionListener listener) {
        dismiss();
        View adView = createAdView(activity, adInfo);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        TextView closeView = new TextView(activity);
        closeView.setText("×");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FrameLayout content = new FrameLayout(activity);
        content.addView(adView);
        content.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public View createAdView(Activity activity, BaseAdInfo adInfo) {
        AdTemplateView view = new AdTemplateView(activity);
        view.bind(adInfo, null);
        return view;
    }

    public void dismiss() {
        if (dialog != null) {
            Dialog showing = dialog;
            dialog = null;
            showing.dismiss();
        }
    }
}
