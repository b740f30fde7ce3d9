// Stand-in for the MiMo SDK's interstitial template view "8Horizontal": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplate8HorizontalView extends AdTemplateView {
    public InterstitialTemplate8HorizontalView(Context context) {
        super(context);
    }

    public static InterstitialTemplate8HorizontalView create(Context context) {
        return new InterstitialTemplate8HorizontalView(context);
    }

    public static InterstitialTemplate8HorizontalView create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
