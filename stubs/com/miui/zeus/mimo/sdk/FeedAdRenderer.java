// Stand-in for the MiMo SDK's feed renderer: the ad as a template view in the host's container, reporting show and click.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedAdRenderer {
    public AdTemplateView adView;

    public View show(BaseAdInfo adInfo) {
        if (adView == null) {
            adView = new AdTemplateView(ContextHolder.getContext());
        }
        adView.bind(adInfo, null);
        return adView;
    }

    public void registerInteraction(Activity activity, ViewGroup container, BaseAdInfo adInfo,
                                    final FeedAd.FeedInteractionListener listener) {
        View view = show(adInfo);
        if (view.getParent() == null) {
            container.addView(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        if (listener != null) {
            listener.onAdShow();
        }
    }

    // The stand-in plays no video, so there is no sound to mute.
    public void setVideoMute(boolean mute) {
    }

    public void release() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
