// Stand-in for the MiMo SDK's interstitial template view "DefaultCD": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplateDefaultCDView extends AdTemplateView {
    public InterstitialTemplateDefaultCDView(Context context) {
        super(context);
    }

    public static InterstitialTemplateDefaultCDView create(Context context) {
        return new InterstitialTemplateDefaultCDView(context);
    }

    public static InterstitialTemplateDefaultCDView create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
