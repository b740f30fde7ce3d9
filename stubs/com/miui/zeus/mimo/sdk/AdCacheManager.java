// Stand-in for the MiMo SDK's per-ad cache: keeps each ad's video frame and interaction listener (the renderer picks the listener up) by identify id.
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheManager {
    public static final AdCacheManager INSTANCE = new AdCacheManager();
    public final Map<String, Bitmap> videoFrames = new ConcurrentHashMap<>();
    public final Map<String, Object> listeners = new ConcurrentHashMap<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public void register(String identifyId) {
        listeners.remove(identifyId);
    }

    public void putVideoFrame(String identifyId, Bitmap frame) {
        if (frame != null) {
            videoFrames.put(identifyId, frame);
        }
    }

    public void putInteractionListener(String identifyId, Object listener) {
        if (listener != null) {
            listeners.put(identifyId, listener);
        }
    }

    public Object getInteractionListener(String identifyId) {
        return listeners.get(identifyId);
    }
}
