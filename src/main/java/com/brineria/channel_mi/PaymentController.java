/*
 * Implements login and purchase for the Xiaomi channel on top of BasePaymentController. Login
 * caches the SDK uid and session, so later calls reply from memory. PurchaseItem first asks
 * TradeCache for an unfinished order. It replays that order if one is found; otherwise it calls
 * tryPurchaseItem, which logs in if needed, records the new order in TradeCache and starts SDK
 * payment. Each payment result is reported through SendProcessPurchase with a status string, and
 * the cache is then cleared. RequestMissingOrders reads the same single cached order. The price
 * and non-consumable requests report failure at once with "{}".
 */
package com.brineria.channel_mi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.brineria.channel_mi.data.TradeCache;
import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.payment.IMissingOrderEventHandler;
import com.brineria.gameworks_payment_java.payment.INetworkEventCallback;
import com.brineria.gameworks_payment_java.payment.TradeGenerator;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.Map;

public class PaymentController extends BasePaymentController {

    /**
     * Static, so only the first Initalize across all instances stores the game callback and
     * activity. Later instances return early after the base class call.
     */
    private static boolean isInit = false;
    private Activity mActivity;
    private IPaymentCallback mGameCallback;

    /**
     * The latest purchase ID and trade number, overwritten on each purchase. They are read back
     * through getCurrentPurchaseID and getCurrentTradeNo.
     */
    private String mCurrentPurchaseID = "";
    private String mCurrentTradeNo = "";

    /**
     * Login state set only by a successful SDK login. Login and tryPurchaseItem require both
     * isLogin and a non-empty session before skipping a fresh login.
     */
    private boolean isLogin = false;
    private String m_uid = "";
    private String m_session = "";
    /**
     * "{}" means not yet fetched. GetPriceTable only requests a table while the cache still equals
     * that string.
     */
    String _cachedpriceTable = "{}";


    public PaymentController(BaseGameCenterChannel2 gamecenter) {
        super(gamecenter);

    }

    @Override
    public void Initalize(IPaymentCallback pGameCallback) {
        super.Initalize(pGameCallback);
        if(isInit){
            return;
        }
        isInit = true;

        mGameCallback = pGameCallback;
        mActivity = getActivity();
    }

    @Override
    public Activity getActivity() {
        return getGameCenter().getCurrentActivity();
    }

    @Override
    public void SetEnvironment() {
        GLog.Log("channel_mi::PaymentController::SetEnvironment()");
    }

    @Override
    public void Login(final ILoginCallback pLoginCallback){
        // Already logged in: replies at once with the cached uid and session, in the same payload
        // form as a fresh success, and does not call the SDK.
        if(isLogin && !TextUtils.isEmpty(m_session)){
            if(pLoginCallback != null){
                Map<String, String> m_map = new HashMap<String, String>();
                m_map.put("msg", "login complete");
                m_map.put("ret", "0");
                m_map.put("uid", m_uid);
                m_map.put("session", m_session);
                pLoginCallback.onComplete(Utility.CreateJson(m_map));
            }
            return;
        }


        GLog.Log("channel_mi::PaymentController->Login()");
        MiCommplatform.getInstance().miLogin(getActivity(), new OnLoginProcessListener() {
        @Override
        public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
            // Every outcome except -18006 calls the callback, with ret set to the SDK code. For
            // example, code -12 yields msg "MI_XIAOMI_PAYMENT_ERROR_CANCEL" and ret "-12". For
            // -18006 neither onComplete nor onFailed is called.
            switch (code) {
                case -18006: //操作正在进行
                    break;
                case -102:
                    if(pLoginCallback != null){
                        Map<String, String> m_map = new HashMap<String, String>();
                        m_map.put("msg", "MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL");
                        m_map.put("ret", Integer.toString(-102));
                        String m_payloadJson = Utility.CreateJson(m_map);

                        pLoginCallback.onFailed(m_payloadJson);
                    }
                    break;
                case -12:
                    if(pLoginCallback != null){
                        Map<String, String> m_map = new HashMap<String, String>();
                        m_map.put("msg", "MI_XIAOMI_PAYMENT_ERROR_CANCEL");
                        m_map.put("ret", Integer.toString(-12));
                        String m_payloadJson = Utility.CreateJson(m_map);
                        pLoginCallback.onFailed(m_payloadJson);
                    }
                    break;
                case 0:
                    String uid = miAccountInfo.getUid();
                    String session = miAccountInfo.getSessionId();

                    // The session is stored before the callback runs, so a Login call made inside
                    // onComplete already hits the cached branch.
                    isLogin = true;
                    m_uid = uid;
                    m_session = session;

                    if (pLoginCallback != null) {
                        Map<String, String> m_map = new HashMap<String, String>();
                        m_map.put("msg", "login complete");
                        m_map.put("ret", "0");
                        m_map.put("uid", uid);
                        m_map.put("session", session);
                        String m_payloadJson = Utility.CreateJson(m_map);
                        pLoginCallback.onComplete(m_payloadJson);
                    }

                    break;

                // Unlisted codes are reported as failures, with the raw code in ret, so callers
                // can tell them apart.
                default:
                    if(pLoginCallback != null){
                        Map<String, String> m_map = new HashMap<String, String>();
                        m_map.put("msg", "UNKNOWN PROCESS");
                        m_map.put("ret", Integer.toString(code));
                        String m_payloadJson = Utility.CreateJson(m_map);
                        pLoginCallback.onFailed(m_payloadJson);
                    }
                    break;
            }
        }
    });
    }

    @Override
    public void PurchaseItem(final String purchaseID, String itemName, String itemDesc, boolean isConsumable) {
        // Recorded before the cache check, because the callback below passes this field to
        // tryPurchaseItem and may replace it with the cached product.
        mCurrentPurchaseID = purchaseID;
        // Display Time Consuming Tips.
        toast("正在加载支付页面，请耐心等待");

        // Check if last trade exists
        TradeCache.checkLastOrderDetails(getActivity(), new IQueryOrderCallback() {
            @Override
            public void OnResponse(int pError, TradeCache pTradeCache) {
                // No cached order: start a fresh purchase of the requested item.
                if (pTradeCache == null) {
                    tryPurchaseItem(mCurrentPurchaseID);
                }else{
                    // A cached order with code 600 is reported with status 9000, the same status
                    // as the success path, using its stored product and order IDs. The cache is
                    // then cleared. The requested item is not bought in this call, so the caller
                    // has to request it again.
                    if(pError == 600) {
                        // Last order still pending, report it as completed.
                        mCurrentPurchaseID = pTradeCache.productId;
                        GLog.Log(ChannelSDK_mi.DEBUG_TAG + "::PaymentController->PurchaseItem: " + "lastOrderExists");
                        SendProcessPurchase(pTradeCache.productId, "9000", pTradeCache.cpOrderId);
                        // Remove TradeCache.
                        TradeCache.remove(getActivity());
                        toast("上次的订单尚未完成，正在恢复订单结果");
                    }else{
                        tryPurchaseItem(mCurrentPurchaseID);
                    }
                }
            }
        });
    }

    private void tryPurchaseItem(final String purchaseID){
        // Clear trade cache.
        TradeCache.remove(getActivity());
        // Without a session, it logs in and then calls itself again. The cache is cleared again on
        // re-entry. A login failure is reported as status 4000 with an empty trade number.
        if (!isLogin || TextUtils.isEmpty(m_session)) {
            Login(new ILoginCallback() {
                @Override
                public void onComplete(String msg) {
                    tryPurchaseItem(purchaseID);
                }

                @Override
                public void onFailed(String error) {
                    SendProcessPurchase(purchaseID, "4000", "");
                }
            });


            return;
        }

        // A new trade number is made on each attempt and kept in mCurrentTradeNo. It is passed to
        // the SDK as the CP order ID and stored in TradeCache.
        String tradeNo = TradeGenerator.generateTradeNumber();
        setCurrentTradeNo(tradeNo);


        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(tradeNo);
        miBuyInfo.setProductCode(purchaseID);
        // Each payment is for a single unit of the product code.
        miBuyInfo.setCount(1);

        GLog.Log(ChannelSDK_mi.DEBUG_TAG + "::PaymentController->tryPurchaseItem: " + purchaseID);

        // Stored before payment starts. If the result is never handled, the next PurchaseItem or
        // RequestMissingOrders can still find this order through TradeCache.checkLastOrderDetails.
        TradeCache.store(getActivity(), purchaseID, tradeNo);

        MiCommplatform.getInstance().miUniPay(getActivity(), miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                if(code != 0) {
                    switch (code) {
                        // An already-owned product is reported as status 9000 with an empty trade
                        // number, not the one just generated.
                        case -18005://支付失败，商品已经购买过
                            GLog.Log(ChannelSDK_mi.DEBUG_TAG + "::PaymentController->finishPayProcess: " + code);
                            SendProcessPurchase(purchaseID, "9000", "");
                            TradeCache.remove(getActivity());
                            toast("此商品已购买过，无需再次付费，可直接使用。");
                            break;

                        case -18004://取消购买
                            SendProcessPurchase(purchaseID, "6001", tradeNo);
                            TradeCache.remove(getActivity());
                            toast("支付已取消");
                            break;

                        // Only logged. The cache is kept and no purchase result is sent.
                        case -18006://操作正在进行
                            GLog.LogError(ChannelSDK_mi.DEBUG_TAG + "::PaymentController->finishPayProcess: 操作正在进行" + code);
                            break;

                        default://购买失败
                            GLog.LogError(ChannelSDK_mi.DEBUG_TAG + "::PaymentController->finishPayProcess onFailure: " + ",(" + code);
                            // The failure and success branches report mCurrentTradeNo, the field,
                            // while the cancel branch uses the local tradeNo captured by this
                            // listener.
                            SendProcessPurchase(purchaseID, "4000", mCurrentTradeNo);
                            // Remove TradeCache
                            TradeCache.remove(getActivity());
                            break;
                    }
                }else{
                    // Purchase Success, send event.
                    GLog.Log(ChannelSDK_mi.DEBUG_TAG + "::PaymentController->finishPayProcess: " + code);
                    SendProcessPurchase(purchaseID, "9000", mCurrentTradeNo);
                    // Clear trade cache.
                    TradeCache.remove(getActivity());
                    toast("支付成功");
                }
            }
        });
    }

    @Override
    public void RestorePurchase() {
        // In this class, RequestNonConsumablesTable always calls OnFail, so SendRestore receives
        // "{}".
        RequestNonConsumablesTable(new INetworkEventCallback() {
            @Override
            public void OnSuccess(Map<String, String> args) {
                String jsonMapString = args.get("result");
                SendRestore(jsonMapString);
            }

            @Override
            public void OnFail(Map<String, String> args) {
                SendRestore("{}");
            }
        });
    }

    private void toast(final String s) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void RequestMissingOrders() {
        // Routes the cached-order lookup from the protected overload into SendMissingOrder. The
        // arrays are null when there is nothing to report.
        RequestMissingOrders(new IMissingOrderEventHandler() {
            @Override
            public void onMissingProcess(String[] productIDs, String[] tradeNos) {
                SendMissingOrder(productIDs, tradeNos);
            }
        });
    }

    @Override
    public String getCurrentPurchaseID() {
        return mCurrentPurchaseID;
    }

    @Override
    public String GetFakeDeviceCRC() {
        return GWCoreUtils.getDeviceCRC(getActivity());
    }

    @Override
    public String getCurrentTradeNo() {
        return mCurrentTradeNo;
    }

    @Override
    public void setCurrentTradeNo(String value) {
        mCurrentTradeNo = value;
    }

    @Override
    public void GetPriceTable() {
        // RequestPriceTable in this class calls OnFail straight away. So the game callback
        // receives "{}", the cache keeps its "{}" value, and each call goes through the request
        // again.
        if(_cachedpriceTable.equals("{}")){
            RequestPriceTable(new INetworkEventCallback() {
                @Override
                public void OnSuccess(Map<String, String> args) {
                    String result = args.get("result");

                    _cachedpriceTable = result;
                    mGameCallback.OnPriceGetCallback(_cachedpriceTable);
                }

                @Override
                public void OnFail(Map<String, String> args) {

                    mGameCallback.OnPriceGetCallback("{}");
                }
            });
        }else{
            mGameCallback.OnPriceGetCallback(_cachedpriceTable);
        }
    }

    @Override
    protected void RequestPriceTable(INetworkEventCallback networkEventCallback) {
        // Calls OnFail synchronously, with a result of "{}", before returning.
        networkEventCallback.OnFail(new HashMap<String, String>(){{put("result", "{}");}});
    }

    @Override
    protected void RequestNonConsumablesTable(INetworkEventCallback networkEventCallback) {
        networkEventCallback.OnFail(new HashMap<String, String>(){{put("result", "{}");}});
    }

    @Override
    public void NotifyMissingOrderComplete(String productId, String cpOrderId) {
        // Both arguments are ignored. With only one cached order, completion just clears it.
        TradeCache.remove(getActivity());
    }

    @Override
    protected void RequestMissingOrders(final IMissingOrderEventHandler missingOrderEventHandler) {
        TradeCache.checkLastOrderDetails(getActivity(), new IQueryOrderCallback() {
            @Override
            public void OnResponse(int pError, TradeCache pTradeCache) {
                // At most one order is reported. It is wrapped in single-element arrays only when
                // the lookup returns a cache and code 600. Every other case passes null arrays,
                // and a null handler is skipped.
                if(pTradeCache == null){
                    // No pending order.
                    if(missingOrderEventHandler != null)
                        missingOrderEventHandler.onMissingProcess(null, null);
                    return;
                }
                if (pError == 600) {
                    // A pending order was found.
                    if(missingOrderEventHandler != null)
                        missingOrderEventHandler.onMissingProcess(
                                new String[]{pTradeCache.productId}, new String[]{pTradeCache.cpOrderId});

                } else {
                    // No pending order.
                    if(missingOrderEventHandler != null)
                        missingOrderEventHandler.onMissingProcess(null, null);
                }
            }
        });
    }

    @Override
    public void WxpayActivityonCreate(Activity activity, Intent intent) {

    }

    @Override
    public void WxpayActivityonNewIntent(Intent intent) {

    }

    @Override
    public void WxpayActivityonReq() {

    }

    @Override
    public void WxpayActivityononResp() {

    }

    public boolean isIAPAvailable(){
        // Always reports in-app purchase as available, with no check on the SDK or login state.
        return true;
    }

}
