// Stand-in for the MiMo SDK's interstitial template view "5": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplate5View extends AdTemplateView {
    public InterstitialTemplate5View(Context context) {
        super(context);
    }

    public static InterstitialTemplate5View create(Context context) {
        return new InterstitialTemplate5View(context);
    }

    public static InterstitialTemplate5View create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
