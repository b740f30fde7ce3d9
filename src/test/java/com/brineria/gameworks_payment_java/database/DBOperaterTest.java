/*
 * Checks the local order table: rows are stored and found by product or trade number, and state
 * changes apply only when both product and trade match. Raw channel purchases are stored per
 * trade, and lookups return null after close.
 */
package com.brineria.gameworks_payment_java.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBOperaterTest {

    @Test
    public void ordersAreStoredFoundAndChangeState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DBOperater db = new DBOperater(activity);
        db.doOrderRequest("gold", "Gold", "6", "T1", "2026-01-01 10:00:00");
        db.doOrderRequest("gold", "Gold", "6", "T2", "2026-01-01 11:00:00");
        db.doOrderRequest("gem", "Gem", "1", "T3", "2026-01-01 12:00:00");
        assertEquals(2, db.findOrderDetailInfoByProduct("gold").size());
        assertEquals("Gem", db.findOrderDetailInfoByCpOrder("T3").ProductName);
        assertNull(db.findOrderDetailInfoByCpOrder("T9"));

        db.notifyOrderPurchased("gold", "T1", "CH1");
        db.notifyOrderCancel("gold", "T1"); // a purchased order stays purchased
        db.notifyOrderPurchased("gem", "T2", "CH2"); // another product's order is left alone
        db.notifyOrderError("gold", "T2");
        assertEquals(1, db.findOrderDetailInfoByCpOrder("T1").PurchaseState);
        assertEquals("CH1", db.findOrderDetailInfoByCpOrder("T1").ChannelTransNo);
        assertEquals(400, db.findOrderDetailInfoByCpOrder("T2").PurchaseState);
        // Completing a missing order sets state 1 even from the error state 400.
        db.notifyMissingOrderComplete("T2");
        assertEquals(1, db.findOrderDetailInfoByCpOrder("T2").PurchaseState);

        db.notifyRawOrder("mi", "gold", "T1", "6", "CNY", "tx", "sku", "data", "sig");
        // A second raw record for the same trade replaces the first, so the later transaction is
        // the one found.
        db.notifyRawOrder("mi", "gold", "T1", "6", "CNY", "tx2", "sku", "data", "sig");
        assertEquals("tx2", db.findRawPurchaseDetailInfoByCpOrder("T1").ChannelRawTransaction);
        assertNull(db.findRawPurchaseDetailInfoByCpOrder("T2"));

        db.close();
        // After close, lookups give null instead of throwing.
        assertNull(db.findOrderDetailInfoByCpOrder("T1"));
    }
}
