/*
 * Callback pair for the two outcomes of a privacy dialog: confirmed or denied.
 */
package com.brineria.gameworks_payment_java.privacy;

public interface IPrivacyDialogEventListener {
    void onConfirm();

    void onDeny();
}
