// Stand-in for the MiMo SDK's interstitial template view "1": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplate1View extends AdTemplateView {
    public InterstitialTemplate1View(Context context) {
        super(context);
    }

    public static InterstitialTemplate1View create(Context context) {
        return new InterstitialTemplate1View(context);
    }

    public static InterstitialTemplate1View create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
