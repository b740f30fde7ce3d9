/*
 * Success or failure of a network request, each carrying string key/value results.
 */
package com.brineria.gameworks_payment_java.payment;

import java.util.Map;

public interface INetworkEventCallback {
    void OnSuccess(Map<String, String> args);

    void OnFail(Map<String, String> args);
}
