/*
 * Saves the product and order id of the latest purchase to global preferences as Base64-encoded
 * JSON, and later asks the Xiaomi game center SDK whether that order was paid. store writes the
 * one cached entry, read decodes it and remove clears it. checkLastOrderDetails reads the entry,
 * queries the order status asynchronously and maps the status string to one of three response
 * codes for the callback. The cache is cleared when the status shows the order unpaid, and kept
 * after a paid result or a query error.
 */
package com.brineria.channel_mi.data;

import android.app.Activity;
import android.text.TextUtils;

import com.brineria.channel_mi.IQueryOrderCallback;
import com.brineria.gameworks_payment_java.utility.GlobalPreferences;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.pay.QueryOrderCallback;

import org.json.JSONObject;

public class TradeCache {

    /**
     * There is one preference key, so each store overwrites the previous order.
     */
    private static final String KEY_MI_TRADE_CACHE = "KEY_MI_TRADE_CACHE";

    public static final String REPEAT_PURCHASE = "REPEAT_PURCHASE";

    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";

    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";

    public static final String TRADE_FAIL = "TRADE_FAIL";

    public static final String TRADE_CLOSED = "TRADE_CLOSED";

    public static final String TRADE_TIMEOUT = "TRADE_TIMEOUT";

    /**
     * These codes go to the callback: 600 means paid, 601 means unpaid or nothing cached, and 602
     * means the status query failed.
     */
    public static final int RESP_CODE_PURCHASED = 600;

    public static final int RESP_CODE_FAIL = 601;

    public static final int RESP_CODE_TIMEOUT = 602;

    public String productId;

    public String cpOrderId;

    /**
     * Entries built by read keep 0 here, while checkLastOrderDetails sets the code it reports.
     */
    public int respCode = 0;

    public TradeCache(String productId, String cpOrderId, int respCode) {
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.respCode = respCode;
    }

    public static void store(final Activity activity, String productId, String cpOrderId) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", productId);
            json.put("cpOrderId", cpOrderId);
            String cacheString = json.toString();
            GlobalPreferences.put(activity, KEY_MI_TRADE_CACHE, Utility.encodeBase64(cacheString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void remove(final Activity activity) {
        GlobalPreferences.remove(activity, KEY_MI_TRADE_CACHE);
    }

    public static TradeCache read(final Activity activity) {
        String cacheString = GlobalPreferences.getString(activity, KEY_MI_TRADE_CACHE, "{}");
        // If decoding or parsing throws, read returns null, so callers must check for null as well
        // as empty ids.
        try {
            JSONObject json = new JSONObject(Utility.decodeBase64(cacheString));
            return new TradeCache(
                json.optString("productId", ""),
                json.optString("cpOrderId", ""),
                0
            );
        } catch (Exception ex) {
            return null;
        }
    }

    public static void checkLastOrderDetails(final Activity activity, final IQueryOrderCallback callback) {
        TradeCache cache = TradeCache.read(activity);
        String cpOrderId = null , productId = null;
        if (cache != null) {
            cpOrderId = cache.cpOrderId;
            productId = cache.productId;
        }
        // When the cache is missing or either id is empty, failure is reported with null data and
        // the SDK is never queried.
        if (TextUtils.isEmpty(cpOrderId) || TextUtils.isEmpty(productId)) {
            if (callback != null) {
                callback.OnResponse(RESP_CODE_FAIL, null);
            }
        } else {
            final String finalProductId = productId;
            final String finalCpOrderId = cpOrderId;
            MiCommplatform.getInstance().queryOrderStatus(cpOrderId, new QueryOrderCallback() {
                @Override
                public void queryResult(String cpOrderId) {
                    // Despite its name, the parameter holds the order status, which is compared
                    // against the status constants. A paid status keeps the cache.
                    if (TRADE_SUCCESS.equals(cpOrderId) || REPEAT_PURCHASE.equals(cpOrderId)) {
                        if (callback != null) {
                            // The last order is purchased
                            callback.OnResponse(RESP_CODE_PURCHASED, new TradeCache(finalProductId, finalCpOrderId, RESP_CODE_PURCHASED));
                        }
                    } else if (WAIT_BUYER_PAY.equals(cpOrderId) || TRADE_FAIL.equals(cpOrderId)) {
                        if (callback != null) {
                            // Pending payment or payment failure
                            callback.OnResponse(RESP_CODE_FAIL, new TradeCache(finalProductId, finalCpOrderId, RESP_CODE_FAIL));
                        }
                        TradeCache.remove(activity);
                    } else {
                        // Any other status, such as TRADE_CLOSED or TRADE_TIMEOUT, counts as
                        // failure and clears the cache.
                        if (callback != null) {
                            callback.OnResponse(RESP_CODE_FAIL, new TradeCache(finalProductId, finalCpOrderId, RESP_CODE_FAIL));
                        }
                        TradeCache.remove(activity);
                    }
                }

                @Override
                public void onError(int errMsg) {
                    // A query error reports the timeout code and leaves the cache, so a later
                    // check can query again.
                    if (callback != null) {
                        callback.OnResponse(RESP_CODE_TIMEOUT, new TradeCache(finalProductId, finalCpOrderId, RESP_CODE_TIMEOUT));
                    }
                }
            });
        }
    }

}
