/*
 * Shared base for a channel's payment logic. Subclasses implement the store calls. This class
 * records order outcomes in the local order database and passes results to the game callback as
 * strings. The channel passes itself in at construction, and Initalize must set the game callback
 * before any Send method runs. The database helper is created from getActivity on first use.
 */
package com.brineria.gameworks_payment_java.payment;

import android.app.Activity;
import android.content.Intent;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.database.DBOperater;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BasePaymentController {

    private BaseGameCenterChannel2 mGameCenter;
    private IPaymentCallback mPaymentCallback;
    private DBOperater mDBOperater;

    public BasePaymentController(BaseGameCenterChannel2 gamecenter) {
        mGameCenter = gamecenter;
    }

    public void Initalize(IPaymentCallback pGameCallback) {
        mPaymentCallback = pGameCallback;
    }

    public BaseGameCenterChannel2 getGameCenter() {
        return mGameCenter;
    }

    private DBOperater getDBOperater() {
        if (mDBOperater == null) {
            // Created on first use, so getActivity must already return an activity when the first
            // purchase result is recorded.
            mDBOperater = new DBOperater(getActivity());
        }
        return mDBOperater;
    }

    /**
     * 记录订单结果并通知游戏: 9000 成功, 6001 取消, 4000 失败
     */
    protected void SendProcessPurchase(String productId, String code, String tradeNo) {
        GLog.Log("SendProcessPurchase: " + productId + ", " + code + ", " + tradeNo);
        DBOperater db = getDBOperater();
        // An order not yet stored under this trade number is first created from the product id,
        // the trade number and the current time formatted as yyyy-MM-dd HH:mm:ss, so the status
        // call below refers to an existing order.
        if (db.findOrderDetailInfoByCpOrder(tradeNo) == null) {
            db.doOrderRequest(productId, productId, "", tradeNo,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        }
        // Any code other than 9000 or 6001, including null, is recorded as an error, while the raw
        // code still goes to the game.
        if ("9000".equals(code)) {
            db.notifyOrderPurchased(productId, tradeNo, "");
        } else if ("6001".equals(code)) {
            db.notifyOrderCancel(productId, tradeNo);
        } else {
            db.notifyOrderError(productId, tradeNo);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("productId", productId);
        // The game receives the code under the key "ret"; e.g. product "gem", code "6001" and
        // trade "T1" give a map with productId "gem", ret "6001" and tradeNo "T1".
        map.put("ret", code);
        map.put("tradeNo", tradeNo);
        mPaymentCallback.OnPurchaseCallback(Utility.CreateJson(map));
    }

    protected void SendRestore(String jsonMapString) {
        mPaymentCallback.OnRestoreCallback(jsonMapString);
    }

    protected void SendMissingOrder(String[] productIDs, String[] tradeNos) {
        // If either array is null there is nothing to report, and no callback is sent.
        if (productIDs == null || tradeNos == null) {
            GLog.Log("SendMissingOrder: no missing order");
            return;
        }
        try {
            JSONArray orders = new JSONArray();
            // Entries are paired by index, e.g. two product ids and two trade numbers give two
            // objects, each with productId and tradeNo; if tradeNos is shorter, the throw is
            // caught below and the game gets no callback.
            for (int i = 0; i < productIDs.length; i++) {
                orders.put(new JSONObject().put("productId", productIDs[i]).put("tradeNo", tradeNos[i]));
            }
            mPaymentCallback.OnMissingOrderCallback(orders.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract Activity getActivity();

    public abstract void SetEnvironment();

    public abstract void Login(ILoginCallback pLoginCallback);

    public abstract void PurchaseItem(String purchaseID, String itemName, String itemDesc, boolean isConsumable);

    public abstract void RestorePurchase();

    public abstract void RequestMissingOrders();

    public abstract String getCurrentPurchaseID();

    public abstract String GetFakeDeviceCRC();

    public abstract String getCurrentTradeNo();

    public abstract void setCurrentTradeNo(String value);

    public abstract void GetPriceTable();

    /**
     * Results come back through INetworkEventCallback as string maps.
     */
    protected abstract void RequestPriceTable(INetworkEventCallback networkEventCallback);

    protected abstract void RequestNonConsumablesTable(INetworkEventCallback networkEventCallback);

    public abstract void NotifyMissingOrderComplete(String productId, String cpOrderId);

    /**
     * Its handler takes the same pair of arrays as SendMissingOrder.
     */
    protected abstract void RequestMissingOrders(IMissingOrderEventHandler missingOrderEventHandler);

    public abstract void WxpayActivityonCreate(Activity activity, Intent intent);

    public abstract void WxpayActivityonNewIntent(Intent intent);

    public abstract void WxpayActivityonReq();

    public abstract void WxpayActivityononResp();
}
