// Stand-in for the MiMo SDK's deep link opener: views the link, in the given package when one is named.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class DeepLinkOpener {
    public static final DeepLinkOpener INSTANCE = new DeepLinkOpener();

    public static DeepLinkOpener getInstance() {
        return INSTANCE;
    }

    public boolean open(Context context, String url, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("DeepLinkOpener", "open failed: " + url, e);
            return false;
        }
    }
}
