// Stand-in for the MiMo SDK's interstitial template view "DefaultCDHorizontal": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplateDefaultCDHorizontalView extends AdTemplateView {
    public InterstitialTemplateDefaultCDHorizontalView(Context context) {
        super(context);
    }

    public static InterstitialTemplateDefaultCDHorizontalView create(Context context) {
        return new InterstitialTemplateDefaultCDHorizontalView(context);
    }

    public static InterstitialTemplateDefaultCDHorizontalView create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
