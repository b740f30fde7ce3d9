/*
 * Robolectric tests for the Elysium payment bridge on the real game activity with the Mi channel:
 * login, purchase, restore, price table and missing-order recovery. Each test restarts the game
 * through start and calls Elysium's static methods. It reads the answers back from the messages
 * the game received, which lastGameMessage parses as JSON. Order rows are checked through
 * DBOperater and pending trades through TradeCache.
 */
package com.brineria.gameworks_payment_java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brineria.channel_mi.data.TradeCache;
import com.brineria.gameworks_payment_java.database.DBOperater;
import com.valbevan.app.AppTestSupport;
import com.valbevan.app.GameMainActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.brineria.gameworks_payment_java.utility.GlobalPreferences;

@RunWith(RobolectricTestRunner.class)
public class ElysiumPaymentTest {

    private Activity start(boolean consent) throws Exception {
        AppTestSupport.resetProcessState();
        // Consent is written before the activity is built; false makes the Mi sign-in refuse,
        // which the login test relies on.
        GlobalPreferences.put(RuntimeEnvironment.getApplication(), "privacy_confirm", consent);
        GlobalPreferences.put(RuntimeEnvironment.getApplication(), "privacy_last_ver", 4);
        return Robolectric.buildActivity(GameMainActivity.class).setup().get();
    }

    private JSONObject lastGameMessage(String method) throws Exception {
        List<String> messages = AppTestSupport.gameMessages();
        // Scans newest first, so the latest call of the method wins; returns null when there is
        // none.
        for (int i = messages.size() - 1; i >= 0; i--) {
            String prefix = "Elysium." + method + "(";
            if (messages.get(i).startsWith(prefix)) {
                // Strips the Elysium.method( prefix and the closing parenthesis; text that is not
                // an object, such as a JSON array, is kept as a string under list.
                String json = messages.get(i).substring(prefix.length(), messages.get(i).length() - 1);
                return json.startsWith("{") ? new JSONObject(json) : new JSONObject().put("list", json);
            }
        }
        return null;
    }

    private JSONObject purchase(String productId) throws Exception {
        ShadowLog.clear();
        Elysium.PurchaseItem(productId, productId, "", true);
        // Idling lets work posted to the main looper finish before the answer is read.
        ShadowLooper.idleMainLooper();
        return lastGameMessage("OnPurchaseCallback");
    }

    @Test
    public void loginReturnsUidAndSessionOrErrorJson() throws Exception {
        start(true);
        ShadowLooper.idleMainLooper();
        Elysium.Login();
        JSONObject ok = lastGameMessage("OnLoginCallback");
        assertEquals("0", ok.getString("ret"));
        assertFalse(ok.getString("uid").isEmpty());
        assertFalse(ok.getString("session").isEmpty());

        start(false); // no consent: the Mi sign-in refuses
        Elysium.Login();
        ShadowLooper.idleMainLooper();
        JSONObject failed = lastGameMessage("OnLoginCallback");
        assertEquals("-102", failed.getString("ret"));
        assertEquals("MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL", failed.getString("msg"));
    }

    /**
     * Three purchases of gold map pay results to answer codes and stored states. The default
     * result gives 4000 and 400, -18004 gives 6001 and 401, and 0 gives 9000 and 1 with a success
     * toast. Each purchase gets its own order row, so three rows exist, and the pending trade is
     * cleared after payment.
     */
    @Test
    public void purchaseAnswersUnpaidCancelOrPaidAndRecordsOrders() throws Exception {
        Activity activity = start(true);
        // signs in first when needed, then bills: the unpaid answer is 4000
        JSONObject unpaid = purchase("gold");
        assertEquals("4000", unpaid.getString("ret"));
        DBOperater db = new DBOperater(activity);
        assertEquals(400, db.findOrderDetailInfoByCpOrder(unpaid.getString("tradeNo")).PurchaseState);

        MiCommplatform.getInstance().setPayResult(-18004);
        JSONObject cancelled = purchase("gold");
        assertEquals("6001", cancelled.getString("ret"));
        assertEquals(401, db.findOrderDetailInfoByCpOrder(cancelled.getString("tradeNo")).PurchaseState);

        MiCommplatform.getInstance().setPayResult(0);
        JSONObject paid = purchase("gold");
        assertEquals("9000", paid.getString("ret"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.findOrderDetailInfoByCpOrder(paid.getString("tradeNo")).PurchaseState);
        assertEquals(3, db.findOrderDetailInfoByProduct("gold").size());
        assertTrue(TradeCache.read(activity) == null || TradeCache.read(activity).cpOrderId.isEmpty());

        // a paid order left pending is recovered first
        TradeCache.store(activity, "gem", "T-pending");
        // Although gold is requested, the reply names the pending gem trade, with a toast saying
        // the last order is being recovered.
        JSONObject recovered = purchase("gold");
        assertEquals("gem", recovered.getString("productId"));
        assertEquals("T-pending", recovered.getString("tradeNo"));
        assertEquals("上次的订单尚未完成，正在恢复订单结果", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Restore and price lookups each answer with an empty JSON object.
     */
    @Test
    public void restoreAndPriceTableAnswerEmpty() throws Exception {
        start(true);
        Elysium.RestorePurchase();
        Elysium.GetPriceTable();
        assertTrue(AppTestSupport.gameMessages().contains("Elysium.OnRestoreCallback({})"));
        assertTrue(AppTestSupport.gameMessages().contains("Elysium.OnPriceGetCallback({})"));
    }

    /**
     * A cached trade is reported as missing only when the channel says it is paid. With the
     * default result nothing is sent; with result 0 it comes back as a one-element list. After
     * NotifyMissingOrderComplete a new request sends nothing, and the next purchase gets a new
     * trade number instead of reusing T2.
     */
    @Test
    public void missingOrderIsReportedOnlyWhenPaidAndUntilAcknowledged() throws Exception {
        Activity activity = start(true);
        TradeCache.store(activity, "gold", "T1");
        Elysium.RequestMissingOrders();
        ShadowLooper.idleMainLooper();
        assertEquals(null, lastGameMessage("OnMissingOrderCallback"));

        TradeCache.store(activity, "gold", "T2");
        MiCommplatform.getInstance().setPayResult(0);
        Elysium.RequestMissingOrders();
        ShadowLooper.idleMainLooper();
        assertEquals("[{\"productId\":\"gold\",\"tradeNo\":\"T2\"}]", lastGameMessage("OnMissingOrderCallback").getString("list"));

        Elysium.NotifyMissingOrderComplete("gold", "T2");
        // Counts messages instead of searching them, since the earlier report is still in the
        // list.
        int heard = AppTestSupport.gameMessages().size();
        Elysium.RequestMissingOrders();
        ShadowLooper.idleMainLooper();
        assertEquals(heard, AppTestSupport.gameMessages().size());
        JSONObject next = purchase("gem");
        assertEquals("gem", next.getString("productId"));
        assertFalse("T2".equals(next.getString("tradeNo")));
    }
}
