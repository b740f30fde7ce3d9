// Stand-in for the MiMo SDK's installed-app info: name, icon and how long the popup stays.
package com.miui.zeus.mimo.sdk;

import android.graphics.drawable.Drawable;

public class ActivateInfo {
    public String appName;
    public Drawable image;
    public long duration;

    public ActivateInfo(String appName, Drawable image, long duration) {
        this.appName = appName;
        this.image = image;
        this.duration = duration;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getImage() {
        return image;
    }

    public long getDuration() {
        return duration;
    }
}
