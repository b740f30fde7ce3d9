/*
 * Keeps at most one receiver registered for system-dialog-close broadcasts. It calls a listener
 * when the broadcast's reason extra marks a Home press.
 */
package com.valbevan.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键（系统对话框关闭广播中 reason 为 homekey）
 */
public class HomeReceiverUtil {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    /**
     * Shared across all calls. Holds the single active receiver, or null when none is registered.
     */
    private static BroadcastReceiver mHomeReceiver = null;

    public interface HomeKeyListener {
        void homeKey();
    }

    public static void registerHomeKeyReceiver(Context context, final HomeKeyListener listener) {
        // Drops any earlier receiver first, so registering again replaces the old listener instead
        // of adding a second one.
        unregisterHomeKeyReceiver(context);
        mHomeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Calling equals on the constant means a missing reason extra does not throw. Any
                // other reason is ignored.
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
                    listener.homeKey();
                }
            }
        };
        context.registerReceiver(mHomeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static void unregisterHomeKeyReceiver(Context context) {
        if (mHomeReceiver != null) {
            context.unregisterReceiver(mHomeReceiver);
            mHomeReceiver = null;
        }
    }
}
