// Stand-in for the MiMo SDK's ad registry: keeps each shown ad under its identify id for the activity that shows it.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdEventReporter {
    public static final Map<String, BaseAdInfo> ads = new ConcurrentHashMap<>();

    public static void record(String identifyId, BaseAdInfo adInfo) {
        ads.put(identifyId, adInfo);
    }

    public static BaseAdInfo get(String identifyId) {
        return ads.get(identifyId);
    }
}
