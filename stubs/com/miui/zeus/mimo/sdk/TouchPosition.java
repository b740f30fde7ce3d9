// Stand-in for the MiMo SDK's touch record: where a tap went down and up, and the size of the view it hit.
package com.miui.zeus.mimo.sdk;

public class TouchPosition {
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int width;
    public int height;
    public int screenX;
    public int screenY;
}
