// Stand-in for the MiMo SDK's interstitial template view "3": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplate3View extends AdTemplateView {
    public InterstitialTemplate3View(Context context) {
        super(context);
    }

    public static InterstitialTemplate3View create(Context context) {
        return new InterstitialTemplate3View(context);
    }

    public static InterstitialTemplate3View create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
