// Stand-in for the MiMo SDK's interstitial template view "7": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplate7View extends AdTemplateView {
    public InterstitialTemplate7View(Context context) {
        super(context);
    }

    public static InterstitialTemplate7View create(Context context) {
        return new InterstitialTemplate7View(context);
    }

    public static InterstitialTemplate7View create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
