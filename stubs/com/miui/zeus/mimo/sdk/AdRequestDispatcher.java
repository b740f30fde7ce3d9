// Stand-in for the MiMo SDK's ad request dispatcher: posts the request with ReportInfoBuilder's info to the ad server URL setting and parses the answer into BaseAdInfo.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdRequestDispatcher {
    public static final String TAG = "AdRequestDispatcher";
    public static final AdRequestDispatcher INSTANCE = new AdRequestDispatcher();

    public static AdRequestDispatcher getInstance() {
        return INSTANCE;
    }

    public static String serverUrl;

    public static String getServerUrl(Context context) throws Exception {
        if (serverUrl == null) {
            serverUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("mimo_ad_server_url");
        }
        return serverUrl;
    }

    public void dispatch(final AdRequest request) {
        ThreadPools.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<BaseAdInfo> ads = null;
                try {
                    Context context = ContextHolder.getContext();
                    JSONObject body = new JSONObject();
                    body.put("upId", request.upId);
                    body.put("adCount", request.adCount);
                    body.put("requestFlag", request.requestFlag);
                    body.put("deviceInfo", ReportInfoBuilder.buildDeviceInfo(context, System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime(), android.os.SystemClock.elapsedRealtime()));
                    body.put("userInfo", ReportInfoBuilder.buildCommonUserInfo(context));
                    body.put("appInfo", ReportInfoBuilder.buildCommonApplicationInfo(context));
                    HttpResponse response = new HttpClient().execute(HttpRequest.create(getServerUrl(context), body.toString()), NetworkConfig.DEFAULT_TIMEOUT);
                    if (response != null && response.isSuccessful()) {
                        JSONArray array = new JSONObject(IoUtils.readString(response.getInputStream())).getJSONArray("adInfos");
                        ads = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            ads.add(new BaseAdInfo(array.getJSONObject(i)));
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "ad request failed", e);
                }
                if (ads == null) {
                    request.listener.onAdError(new AdError(MimoAdError.ERROR_2001));
                } else {
                    request.listener.onAdsLoaded(ads);
                }
            }
        });
    }
}
