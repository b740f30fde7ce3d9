/*
 * Checks that AdJsCallee.downloadStart records a copy of the ad with its start time in
 * DownloadTracker, leaving the original unchanged.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdJsCalleeTest {
    @Test
    public void downloadStartTracksACopyWithItsStartTime() throws Exception {
        // org.json accepts single-quoted keys and values.
        BaseAdInfo adInfo = new BaseAdInfo(new JSONObject("{'upId':'u1'}"));
        new AdJsCallee(RuntimeEnvironment.getApplication(), null, adInfo).downloadStart("d1");
        List<BaseAdInfo> started = DownloadTracker.getInstance().started;
        // The tracker is a shared singleton, so the newest entry is the one this call added.
        BaseAdInfo tracked = started.get(started.size() - 1);
        assertNotSame(adInfo, tracked);
        assertEquals("u1", tracked.getUpId());
        assertTrue(tracked.downloadStartTime > 0);
        assertEquals(0, adInfo.downloadStartTime);
    }
}
