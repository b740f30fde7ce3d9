/*
 * Receives missing orders as parallel arrays of product ids and trade numbers, paired by index.
 */
package com.brineria.gameworks_payment_java.payment;

public interface IMissingOrderEventHandler {
    void onMissingProcess(String[] productIDs, String[] tradeNos);
}
