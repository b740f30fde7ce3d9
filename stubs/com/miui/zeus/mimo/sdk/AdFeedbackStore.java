// Stand-in for the MiMo SDK's ad feedback: each ad event goes as an ad action through AnalyticsTracker.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

public class AdFeedbackStore<T extends BaseAdInfo> {
    public AnalyticsTracker tracker;

    public AdFeedbackStore(Context context, String configName) {
        this.tracker = new AnalyticsTracker(context, configName);
    }

    public void trackEvent(AdEvent event, T adInfo, TouchPosition position) {
        AdAction action = tracker.buildAdAction(null, event, position, null);
        action.addParam("upId", adInfo.getUpId());
        tracker.trackAction(action);
    }

    public void report(AdEvent event, T adInfo) {
        trackEvent(event, adInfo, null);
    }
}
