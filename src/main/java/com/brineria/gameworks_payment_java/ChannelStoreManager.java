/*
 * Owns the payment side's single channel object and the activity it works against. The constructor
 * reads the channel class name from manifest metadata under "gameworks_channel" and creates it
 * reflectively. It then gives the channel this manager, and gives the channel's payment controller
 * the game callback.
 */
package com.brineria.gameworks_payment_java;

import android.app.Activity;

import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.Utility;

/**
 * 按 metadata 中的类名创建渠道插件，并把支付回调交给它的 PaymentController
 */
public class ChannelStoreManager {
    public static final String CHANNEL_META_KEY = "gameworks_channel";

    private Activity mActivity;
    private BaseGameCenterChannel2 mChannel;
    /**
     * Set from Elysium.EnableDebug; off by default.
     */
    private boolean sandboxEnabled = false;

    public ChannelStoreManager(Activity activity, IPaymentCallback paymentCallback) {
        mActivity = activity;
        // With the empty default, a missing key makes Class.forName fail, which lands in the catch
        // below.
        String clzzName = Utility.GetManifestInfo(activity, CHANNEL_META_KEY, "");
        try {
            mChannel = (BaseGameCenterChannel2) Class.forName(clzzName).newInstance();
        } catch (Exception e) {
            GLog.LogError("[ChannelStoreManager] can't create channel '" + clzzName + "': " + e);
            return;
        }
        GLog.Log("ChannelStoreManager", "channel " + mChannel.getChannelName() + " " + mChannel.getChannelVersion());
        // The channel receives this manager before its controller is fetched and given the game
        // callback.
        mChannel.Initalize(this);
        mChannel.getPaymentController().Initalize(paymentCallback);
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }

    public BaseGameCenterChannel2 getChannel() {
        return mChannel;
    }

    public boolean isSandboxEnabled() {
        return sandboxEnabled;
    }

    public void setSandboxEnabled(boolean enabled) {
        sandboxEnabled = enabled;
    }
}
