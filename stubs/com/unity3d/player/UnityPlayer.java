// Stand-in for the Unity engine's UnityPlayer: the game itself is not here, so messages to it are only logged.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Unity calls the named method on that GameObject with the message; this stub only logs it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
