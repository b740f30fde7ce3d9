// Stand-in for the Xiaomi ad mediation SDK's MiMo entry: initialises this project's MiMo code (MimoSdk).
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.miui.zeus.mimo.sdk.Logger;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config, IMediationConfigInitListener listener) {
        Logger.info("MiMoNewSdk", "init appId=" + appId + " appName=" + appName + " staging=" + config.staging);
        MimoSdk.init(context);
        if (MimoSdk.isInitSuccess()) {
            listener.onSuccess();
        } else {
            listener.onFailed(-1);
        }
    }
}
