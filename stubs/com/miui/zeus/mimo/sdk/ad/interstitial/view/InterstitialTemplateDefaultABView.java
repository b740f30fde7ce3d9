// Stand-in for the MiMo SDK's interstitial template view "DefaultAB": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplateDefaultABView extends AdTemplateView {
    public InterstitialTemplateDefaultABView(Context context) {
        super(context);
    }

    public static InterstitialTemplateDefaultABView create(Context context) {
        return new InterstitialTemplateDefaultABView(context);
    }

    public static InterstitialTemplateDefaultABView create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
