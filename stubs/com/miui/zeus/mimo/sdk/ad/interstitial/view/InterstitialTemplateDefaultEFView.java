// Stand-in for the MiMo SDK's interstitial template view "DefaultEF": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplateDefaultEFView extends AdTemplateView {
    public InterstitialTemplateDefaultEFView(Context context) {
        super(context);
    }

    public static InterstitialTemplateDefaultEFView create(Context context) {
        return new InterstitialTemplateDefaultEFView(context);
    }

    public static InterstitialTemplateDefaultEFView create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
