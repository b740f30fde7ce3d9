// Stand-in for the MiMo SDK's validated deep link: an ad with validation info opens its deep link in its package.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

public class DeepLinkHelper {
    public Context context;

    public DeepLinkHelper(Context context) {
        this.context = context;
    }

    public boolean validate(String validationInfo, String packageName, String deepLink) {
        return !TextUtils.isEmpty(validationInfo) && !TextUtils.isEmpty(deepLink)
                && DeepLinkOpener.getInstance().open(context, deepLink, packageName);
    }
}
