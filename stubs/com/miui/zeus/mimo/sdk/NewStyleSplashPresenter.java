// Stand-in for the MiMo SDK's new-style splash presenter: the plain presenter over the blurred picture.
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;

public class NewStyleSplashPresenter extends SplashAdPresenter {
    public NewStyleSplashPresenter(Bitmap blurredBitmap) {
        super(blurredBitmap);
    }
}
