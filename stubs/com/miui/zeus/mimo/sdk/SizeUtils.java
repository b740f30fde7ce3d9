// Stand-in for the MiMo SDK's size helper: dp to pixels.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class SizeUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
