/*
 * Results handed back to the game; Elysium relays each as a Unity message with the same method
 * name.
 */
package com.brineria.gameworks_payment_java;

/**
 * 支付框架回调游戏的接口
 */
public interface IPaymentCallback {
    void OnLoginCallback(String result);

    void OnPurchaseCallback(String result);

    void OnRestoreCallback(String result);

    void OnPriceGetCallback(String result);

    void OnMissingOrderCallback(String result);
}
