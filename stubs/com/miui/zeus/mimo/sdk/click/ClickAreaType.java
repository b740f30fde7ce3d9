// Stand-in for the MiMo SDK's click areas of an ad view.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_PICTURE("picture", "图片"), TYPE_BUTTON("button", "按钮"), TYPE_ADMARK("adMark", "广告标识"),
    TYPE_SUMMARY("summary", "描述"), TYPE_FORWARD("forward", "跳转"), TYPE_OTHER("other", "其他");

    public final String key;
    public final String describe;

    ClickAreaType(String key, String describe) {
        this.key = key;
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }

    public static ClickAreaType typeOf(String key) {
        for (ClickAreaType type : values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        return null;
    }
}
