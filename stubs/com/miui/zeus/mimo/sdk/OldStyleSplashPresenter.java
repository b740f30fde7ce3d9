// Stand-in for the MiMo SDK's old-style splash presenter: the plain presenter without a background.
package com.miui.zeus.mimo.sdk;

public class OldStyleSplashPresenter extends SplashAdPresenter {
    public OldStyleSplashPresenter() {
        super(null);
    }
}
