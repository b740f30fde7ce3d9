// Stand-in for the MiMo SDK's button animation: a short pulse of the download button.
package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ButtonAnimationHelper {
    public boolean repeat;
    public View target;
    public boolean running;

    public ButtonAnimationHelper(boolean repeat) {
        this.repeat = repeat;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void start() {
        ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(repeat ? Animation.INFINITE : 1);
        target.startAnimation(animation);
        running = true;
    }

    public void stop() {
        if (target != null) {
            target.clearAnimation();
        }
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
