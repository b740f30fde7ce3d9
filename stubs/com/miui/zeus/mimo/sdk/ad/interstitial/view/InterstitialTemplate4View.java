// Stand-in for the MiMo SDK's interstitial template view "4": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplate4View extends AdTemplateView {
    public InterstitialTemplate4View(Context context) {
        super(context);
    }

    public static InterstitialTemplate4View create(Context context) {
        return new InterstitialTemplate4View(context);
    }

    public static InterstitialTemplate4View create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
