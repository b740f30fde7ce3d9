/*
 * Checks the JSON the SDK sends with an ad request and the parameters attached to analytics
 * events. The first test seeds a package signature, a sticky battery broadcast and an hour of
 * uptime, loads a template ad, and reads the request body that the loopback server kept. The
 * second clicks the picture area of a landing-page ad and parses the first line logged under the
 * Analytics tag.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.BatteryManager;
import android.os.SystemClock;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReportInfoBuilderTest extends MimoTestSupport {

    @Test
    public void adRequestCarriesDeviceUserAndAppInfo() throws Exception {
        // One signature is installed so that APK_SIGN has input; the value must be twenty
        // uppercase hex pairs joined by colons.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // A sticky broadcast is kept after sending, so the SDK can still read level 42 when it
        // builds the request later.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
        SystemClock.sleep(3600000); // an hour since boot
        new TemplateAdLoader().load("mimo_template", recorder(TemplateAd.TemplateAdLoadListener.class));
        awaitEvent("onAdLoaded");
        JSONObject request = server.lastRequest;
        assertEquals(42, request.getJSONObject("deviceInfo").getInt(ReportInfoBuilder.BATTERY_LEVEL));
        // The boot time is compared with now minus elapsed realtime, within 60000 ms; after the
        // hour of sleep it must lie at least an hour in the past.
        assertEquals(System.currentTimeMillis() - SystemClock.elapsedRealtime(), request.getJSONObject("deviceInfo").getLong(ReportInfoBuilder.BOOT), 60000);
        assertTrue(request.getJSONObject("userInfo").has(ReportInfoBuilder.TRIGGER_ID));
        JSONObject appInfo = request.getJSONObject("appInfo");
        // The expected name and version are those of the app under test, not of the SDK.
        assertEquals("com.pujiagames.BearBakery.mi", appInfo.getString(ReportInfoBuilder.PACKAGE_NAME));
        assertEquals("1.0.2", appInfo.getString(ReportInfoBuilder.VERSION));
        assertTrue(appInfo.getString(ReportInfoBuilder.APK_SIGN).matches("([0-9A-F]{2}:){19}[0-9A-F]{2}"));
    }

    @Test
    public void adEventsCarryCommonParameters() throws Exception {
        // Built from JSON with only upId and landingPageUrl, which is enough for a picture-area
        // click to start the landing page flow.
        BaseAdInfo ad = new BaseAdInfo(new JSONObject().put("upId", "mimo_click_landing").put("landingPageUrl", "http://127.0.0.1/lp"));
        new AdClickHandler<>(app, new AdFeedbackStore<>(app, SdkConstants.AD_FEEDBACK_CONFIG)).onAreaClick(ad, ClickAreaType.TYPE_PICTURE);
        await(() -> !ShadowLog.getLogsForTag("Analytics").isEmpty());
        String line = ShadowLog.getLogsForTag("Analytics").get(0).msg;
        // The log line starts with fixed tokens and the event name, then a JSON object of common
        // parameters.
        assertTrue(line, line.startsWith("mimosdk_adfeedback sdk.union.mimo APP_H5_LAUNCH_START "));
        // The JSON is cut from the first '{', so nothing before the parameters may contain a
        // brace.
        JSONObject params = new JSONObject(line.substring(line.indexOf('{')));
        assertEquals("com.pujiagames.BearBakery.mi", params.getString("pn"));
        assertEquals(4, params.getInt("avc"));
        assertEquals("1.0.2", params.getString("avn"));
        assertEquals("APP_H5_LAUNCH_START", params.getString("e"));
        assertTrue(params.has("n") && params.getLong("ts") > 0);
    }
}
