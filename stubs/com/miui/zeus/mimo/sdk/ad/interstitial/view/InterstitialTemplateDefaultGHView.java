// Stand-in for the MiMo SDK's interstitial template view "DefaultGH": the plain AdTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.AdTemplateView;

public class InterstitialTemplateDefaultGHView extends AdTemplateView {
    public InterstitialTemplateDefaultGHView(Context context) {
        super(context);
    }

    public static InterstitialTemplateDefaultGHView create(Context context) {
        return new InterstitialTemplateDefaultGHView(context);
    }

    public static InterstitialTemplateDefaultGHView create(ViewGroup parent) {
        return create(parent.getContext());
    }
}
