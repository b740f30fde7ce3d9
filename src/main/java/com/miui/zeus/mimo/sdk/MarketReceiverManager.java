/*
 * Keeps a process-wide map from package name to click JSON, and registers at most one
 * download/install result receiver per instance, wired to a DownloadCallback. The map is static,
 * so every instance reads and writes the same entries. A registration must be undone with
 * unRegisterMarketReceiver before a new receiver can be registered.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.IntentFilter;

import java.util.concurrent.ConcurrentHashMap;

public class MarketReceiverManager {
    public static final String TAG = "MarketReceiverManager";
    /**
     * ConcurrentHashMap rejects null keys and values, so putValue with a null package name or JSON
     * throws.
     */
    public static ConcurrentHashMap<String, String> clickJsonByPackage = new ConcurrentHashMap<String, String>();
    public DownloadStatusReceiver marketReceiver;
    public Context context;

    public MarketReceiverManager(Context context) {
        this.context = context;
    }

    public void putValue(String packageName, String clickJson) {
        clickJsonByPackage.put(packageName, clickJson);
    }

    public void removeValue(String packageName) {
        clickJsonByPackage.remove(packageName);
    }

    public String getValue(String packageName) {
        return clickJsonByPackage.get(packageName);
    }

    public void registerMarketReceiver(String targetPackageName, DownloadCallback callback) {
        Logger.debug(TAG, "registerMarketReceiver");

        // A second registration is ignored until unregistered, including its package name and
        // callback.
        if (marketReceiver != null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xiaomi.market.DOWNLOAD_INSTALL_RESULT");

        marketReceiver = new DownloadStatusReceiver(targetPackageName);
        marketReceiver.setListener(callback);
        context.registerReceiver(marketReceiver, intentFilter);
    }

    public void unRegisterMarketReceiver() {
        Logger.debug(TAG, "unRegisterMarketReceiver");
        try {
            if (marketReceiver != null) {
                // The listener is detached before the receiver is unregistered. Any exception,
                // such as unregistering a receiver the context does not hold, is only logged.
                marketReceiver.clearListener();
                context.unregisterReceiver(marketReceiver);
                marketReceiver = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, "unRegisterMarketReceiver", e);
        }
    }
}
