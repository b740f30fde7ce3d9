// Stand-in for the MiMo SDK's interstitial template view "2": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplate2View extends AdTemplateView {
    public InterstitialTemplate2View(Context context) {
        super(context);
    }

    public static InterstitialTemplate2View create(Context context) {
        return new InterstitialTemplate2View(context);
    }

    public static InterstitialTemplate2View create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
