// Stand-in for the MiMo SDK's diagnosis reporter: each load/cache step goes as an event action through AnalyticsTracker.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.EventAction;

public class AdReporter {
    public static AnalyticsTracker tracker;

    public static void report(String upId, BaseAdInfo adInfo, String event, String reason, long time, String message) {
        if (tracker == null) {
            tracker = new AnalyticsTracker(ContextHolder.getContext(), SdkConstants.EventConstants.DIAGNOSIS_LOG_CONFIG);
        }
        EventAction action = tracker.buildEventAction(event);
        action.addParam(SdkConstants.EventConstants.KEY_UP_ID, upId)
                .addParam(SdkConstants.EventConstants.KEY_REASON, reason)
                .addParam(SdkConstants.EventConstants.KEY_LATENCY, System.currentTimeMillis() - time)
                .addParam(SdkConstants.EventConstants.KEY_MESSAGE, message);
        tracker.trackAction(action);
    }
}
