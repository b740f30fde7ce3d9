/*
 * Builds analytics actions that carry a shared set of device and app parameters, then sends them
 * through a named tracker from the analytics library. A caller builds either an ad action or an
 * event action; both pass through addCommonParams, and the caller then hands the action to
 * trackAction. trackAction looks up the tracker by the current trackerName at send time. The
 * constructor prepares mediation and disables library updates before it fetches the Analytics
 * instance.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.ad.mediation.sdk.MediationInitializer;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.EventAction;
import com.xiaomi.analytics.LogEvent;
import com.xiaomi.analytics.Tracker;

public class AnalyticsTracker {
    public Context context;
    /**
     * The session id is only stored and returned here; none of the build methods in this class
     * adds it to an action.
     */
    public String sessionId;
    public Analytics analytics;
    public String trackerName;

    public AnalyticsTracker(Context context, String trackerName) {
        // Only the application context is kept, and every common parameter is read from it.
        this.context = context.getApplicationContext();
        MediationInitializer.prepare();
        Analytics.setUpdateEnable(false);
        this.analytics = Analytics.getInstance(context);
        this.trackerName = trackerName;
    }

    public AnalyticsTracker(Context context, String trackerName, String sessionId) {
        this(context, trackerName);
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public AdAction buildAdAction(String category, AdEvent event, TouchPosition position, String extentInfo) {
        // With an empty category the action is created from the event name alone, as
        // newAdAction(event.name()); any other category gives newAdAction(category, event.name()).
        AdAction adAction = TextUtils.isEmpty(category) ?
                Actions.newAdAction(event.name()) : Actions.newAdAction(category, event.name());
        addCommonParams(adAction);
        // The four touch coordinates and the width and height are added only when a position is
        // given, so non-touch events carry none of these six keys.
        if (position != null) {
            adAction.addParam("downX", position.downX);
            adAction.addParam("downY", position.downY);
            adAction.addParam("upX", position.upX);
            adAction.addParam("upY", position.upY);
            adAction.addParam("width", position.width);
            adAction.addParam("height", position.height);
        }
        // The event name is also stored under "e" whatever the category is, while "ex" is added
        // only when the extra info is non-empty.
        adAction.addParam("e", event.name());
        if (!TextUtils.isEmpty(extentInfo)) {
            adAction.addParam("ex", extentInfo);
        }
        return adAction;
    }

    public EventAction buildEventAction(String name) {
        EventAction eventAction = Actions.newEventAction(name);
        addCommonParams(eventAction);
        return eventAction;
    }

    public void addCommonParams(Action action) {
        String packageName = context.getPackageName();
        // The timestamp is taken when the action is built, not when it is later tracked.
        action.addParam("n", DeviceUtils.getNetworkType(context))
                .addParam("pn", packageName)
                .addParam("avc", AppInfoUtils.getVersionCode(context))
                .addParam("avn", AppInfoUtils.getVersionName(context))
                .addParam("ts", System.currentTimeMillis());
    }

    public void trackAction(Action action) {
        // The tracker is fetched by name on every call, so a later setTrackerName affects the
        // sends that follow it. Each action is sent with the GUID id type.
        Tracker tracker = this.analytics.getTracker(trackerName);
        tracker.track("sdk.union.mimo", action, LogEvent.IdType.TYPE_GUID);
    }

}
