/*
 * Static entry point the Unity game calls for payments. Initalize builds one ChannelStoreManager,
 * and later calls go to its channel or to that channel's payment controller. Each IPaymentCallback
 * result is sent as a string to the Unity object "Elysium" under the same method name. Lifecycle
 * and key methods do nothing when there is no channel. Login, purchase, restore, price, order,
 * device and link methods assume one exists, so Initalize must have created it first.
 */
package com.brineria.gameworks_payment_java;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.unity3d.player.UnityPlayer;

/**
 * 支付框架入口：游戏（引擎）只通过这里的静态方法使用支付，结果经 IPaymentCallback 发回游戏
 */
public class Elysium {
    public static final String GAME_OBJECT = "Elysium";

    /**
     * Created once; later Initalize calls only replace its activity.
     */
    private static ChannelStoreManager mStoreManager;

    private static final IPaymentCallback mPaymentCallback = new IPaymentCallback() {
        @Override
        public void OnLoginCallback(String result) {
            UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnLoginCallback", result);
        }

        @Override
        public void OnPurchaseCallback(String result) {
            UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnPurchaseCallback", result);
        }

        @Override
        public void OnRestoreCallback(String result) {
            UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnRestoreCallback", result);
        }

        @Override
        public void OnPriceGetCallback(String result) {
            UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnPriceGetCallback", result);
        }

        @Override
        public void OnMissingOrderCallback(String result) {
            UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnMissingOrderCallback", result);
        }
    };

    public static void Initalize(Activity activity) {
        if (mStoreManager != null) {
            // A repeat call only updates the activity; the channel and the callback wiring are not
            // rebuilt.
            mStoreManager.setCurrentActivity(activity);
            return;
        }
        mStoreManager = new ChannelStoreManager(activity, mPaymentCallback);
    }

    public static void EnableDebug(boolean enable) {
        // The payment and ad loggers follow the same switch.
        GLog.setDebug(enable);
        com.brineria.gameworks_adsdk.utils.GLog.setDebug(enable);
        // Without a channel only logging changes, and the sandbox flag is not stored.
        if (getChannel() != null) {
            mStoreManager.setSandboxEnabled(enable);
            // The flag is stored first so SetEnvironment can read the new value through the
            // manager.
            getChannel().SetEnvironment();
        }
    }

    /**
     * 只记录支付配置中缺少的部分，不阻止任何流程
     */
    public static void FastSafeCheck() {
        if (mStoreManager == null) {
            GLog.LogError("[FastSafeCheck] Elysium.Initalize was not called");
            return;
        }
        Activity activity = mStoreManager.getCurrentActivity();
        // Checks the manifest key on its own, apart from whether the channel was created, so the
        // log tells a missing key apart from a class that failed to load.
        if (TextUtils.isEmpty(Utility.GetManifestInfo(activity, ChannelStoreManager.CHANNEL_META_KEY, ""))) {
            GLog.LogError("[FastSafeCheck] no " + ChannelStoreManager.CHANNEL_META_KEY + " found in metadata");
        }
        if (getChannel() == null) {
            GLog.LogError("[FastSafeCheck] channel was not created");
        }
    }

    private static BaseGameCenterChannel2 getChannel() {
        return mStoreManager == null ? null : mStoreManager.getChannel();
    }

    private static BasePaymentController getController() {
        return getChannel() == null ? null : getChannel().getPaymentController();
    }

    public static void onActivityStart() {
        if (getChannel() != null) getChannel().onStart();
    }

    public static void onActivityStop() {
        if (getChannel() != null) getChannel().onStop();
    }

    public static void onActivityPause() {
        if (getChannel() != null) getChannel().onPause();
    }

    public static void onActivityResume() {
        if (getChannel() != null) getChannel().onResume();
    }

    public static void onActivityDestroy() {
        if (getChannel() != null) getChannel().onDestroy();
    }

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, letting the key event go on, when there is no channel.
        return getChannel() != null && getChannel().onKeyDown(keyCode, event);
    }

    public static void Login() {
        getController().Login(new ILoginCallback() {
            @Override
            public void onComplete(String msg) {
                // Success and failure both arrive as OnLoginCallback, so the game has to tell them
                // apart from the string itself.
                mPaymentCallback.OnLoginCallback(msg);
            }

            @Override
            public void onFailed(String error) {
                mPaymentCallback.OnLoginCallback(error);
            }
        });
    }

    public static void PurchaseItem(String purchaseID, String itemName, String itemDesc, boolean isConsumable) {
        // The controller reports through the callback it received at construction; e.g.
        // SendProcessPurchase ends in OnPurchaseCallback.
        getController().PurchaseItem(purchaseID, itemName, itemDesc, isConsumable);
    }

    public static void RestorePurchase() {
        getController().RestorePurchase();
    }

    public static void GetPriceTable() {
        getController().GetPriceTable();
    }

    public static void RequestMissingOrders() {
        getController().RequestMissingOrders();
    }

    public static void NotifyMissingOrderComplete(String productId, String cpOrderId) {
        getController().NotifyMissingOrderComplete(productId, cpOrderId);
    }

    /**
     * Answers directly with a return value, unlike the callback-based calls.
     */
    public static String GetFakeDeviceCRC() {
        return getController().GetFakeDeviceCRC();
    }

    public static void openHPLink(String uriLink) {
        getChannel().openHPLink(uriLink);
    }
}
