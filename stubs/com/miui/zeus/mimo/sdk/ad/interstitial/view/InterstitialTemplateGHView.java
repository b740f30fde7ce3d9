// Stand-in for the MiMo SDK's interstitial template view "GH": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplateGHView extends AdTemplateView {
    public InterstitialTemplateGHView(Context context) {
        super(context);
    }

    public static InterstitialTemplateGHView create(Context context) {
        return new InterstitialTemplateGHView(context);
    }

    public static InterstitialTemplateGHView create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
