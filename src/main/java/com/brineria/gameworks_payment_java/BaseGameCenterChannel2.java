/*
 * Abstract base for a store channel. ChannelStoreManager creates the subclass named in app
 * metadata, logs its name and version, calls Initalize with itself, and then initializes the
 * payment controller it returns. Elysium later forwards activity lifecycle, key events,
 * environment changes and link opening to it.
 */
package com.brineria.gameworks_payment_java;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.payment.BasePaymentController;

/**
 * 渠道插件的基类，由 ChannelStoreManager 按类名创建
 */
public abstract class BaseGameCenterChannel2 {

    /**
     * ChannelStoreManager calls getPaymentController right after this and uses the result without
     * checking it, so the controller must be available once this returns.
     */
    public abstract void Initalize(ChannelStoreManager pStoreManager);

    public abstract Intent getIntent();

    public abstract Activity getCurrentActivity();

    public abstract BasePaymentController getPaymentController();

    /**
     * Elysium calls this right after setting the sandbox flag on ChannelStoreManager, so the new
     * value can be read from the manager here.
     */
    public abstract void SetEnvironment();

    public abstract boolean isSandboxEnabled();

    public abstract ChannelStoreManager getStoreManager();

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);

    public abstract void openHPLink(String uriLink);

    public abstract void onApplicationCreate(Application application);

    public abstract void login(ILoginCallback pLoginCallback);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStart();

    public abstract void onStop();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract String getChannelName();

    public abstract String getChannelVersion();
}
