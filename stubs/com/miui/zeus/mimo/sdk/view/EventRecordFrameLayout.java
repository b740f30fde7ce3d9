// Stand-in for the MiMo SDK's touch-recording frame: keeps where the last tap went down and up.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TouchPosition;

public class EventRecordFrameLayout extends FrameLayout {
    public TouchPosition eventInfo = new TouchPosition();

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            eventInfo = new TouchPosition();
            eventInfo.downX = (int) ev.getX();
            eventInfo.downY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            eventInfo.upX = (int) ev.getX();
            eventInfo.upY = (int) ev.getY();
            eventInfo.width = getWidth();
            eventInfo.height = getHeight();
        }
        return super.dispatchTouchEvent(ev);
    }

    public TouchPosition getViewEventInfo() {
        return eventInfo;
    }
}
