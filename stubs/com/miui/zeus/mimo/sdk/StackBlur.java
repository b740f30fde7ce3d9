// Stand-in for the MiMo SDK's blur: scales the picture down by the radius and back up (a box-like blur).
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;

public class StackBlur {
    public static Bitmap blur(Bitmap bitmap) {
        return blurWithRadius(bitmap, 25);
    }

    public static Bitmap blurWithRadius(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / radius), Math.max(1, height / radius), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
