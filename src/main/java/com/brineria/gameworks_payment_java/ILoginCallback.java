/*
 * Login outcome; Elysium sends both cases to the game as OnLoginCallback.
 */
package com.brineria.gameworks_payment_java;

public interface ILoginCallback {
    void onComplete(String msg);

    void onFailed(String error);
}
