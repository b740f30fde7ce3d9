// Stand-in for the MiMo SDK's interstitial template view "CD": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplateCDView extends AdTemplateView {
    public InterstitialTemplateCDView(Context context) {
        super(context);
    }

    public static InterstitialTemplateCDView create(Context context) {
        return new InterstitialTemplateCDView(context);
    }

    public static InterstitialTemplateCDView create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
