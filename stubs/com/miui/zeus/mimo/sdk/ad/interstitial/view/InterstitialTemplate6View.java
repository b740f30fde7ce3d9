// Stand-in for the MiMo SDK's interstitial template view "6": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplate6View extends AdTemplateView {
    public InterstitialTemplate6View(Context context) {
        super(context);
    }

    public static InterstitialTemplate6View create(Context context) {
        return new InterstitialTemplate6View(context);
    }

    public static InterstitialTemplate6View create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
