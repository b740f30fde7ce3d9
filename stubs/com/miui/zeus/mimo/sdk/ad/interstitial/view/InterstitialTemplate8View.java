// Stand-in for the MiMo SDK's interstitial template view "8": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplate8View extends AdTemplateView {
    public InterstitialTemplate8View(Context context) {
        super(context);
    }

    public static InterstitialTemplate8View create(Context context) {
        return new InterstitialTemplate8View(context);
    }

    public static InterstitialTemplate8View create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
