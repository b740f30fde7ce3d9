// Stand-in for the MiMo SDK's interstitial template view "CDHorizontal": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplateCDHorizontalView extends AdTemplateView {
    public InterstitialTemplateCDHorizontalView(Context context) {
        super(context);
    }

    public static InterstitialTemplateCDHorizontalView create(Context context) {
        return new InterstitialTemplateCDHorizontalView(context);
    }

    public static InterstitialTemplateCDHorizontalView create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
