/*
 * Records the life of each purchase order in the local database and keeps the raw data a payment
 * channel returns for it. The constructor opens the database once and sets a flag that every store
 * and find method checks first, so if opening fails, every call just logs and returns an empty
 * result. Public methods build or load a record and pass it to a private store method, which looks
 * up the row by CpOrderNumber and updates it if found or inserts it if not. The notify methods
 * load the row through findOrderDetailInfoByCpOrder, so doOrderRequest or doForceOrderMissing must
 * write an order before any notify call can change it.
 */
package com.brineria.gameworks_payment_java.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.Toast;

import com.brineria.gameworks_payment_java.utility.GLog;

import java.util.ArrayList;
import java.util.List;

public class DBOperater {

    private DBHelper mDBHelper;
    private SQLiteDatabase mDB;

    /**
     * Set only when the database opened, and cleared by close; after that, every store and find
     * call is refused.
     */
    private boolean hasPermission = false;
    private boolean isInitialized = false;
    public boolean checkHasPermission(){return hasPermission;}

    public DBOperater(Activity activity)
    {
        createDbAccess(activity);
    }

    /*********************************
     * 建立資料庫  如果有建立過 直接返回
     */
    private void createDbAccess(final Activity activity)
    {
        // Guards against opening twice; isInitialized is set only after the helper, the database
        // and the tables are all ready.
        if(isInitialized)return;

        try{
            mDBHelper = new DBHelper(activity, DBHelper.getFullPath(activity));
            mDB = mDBHelper.getWritableDatabase();
            // Makes sure both tables exist even when the file already existed, since onCreate only
            // runs for a newly created database.
            if (mDB != null)
                mDBHelper.createDb(mDB);
            isInitialized = true;
            hasPermission = true;
            GLog.LogWarning("[DBOperater]可以操作数据库");
        }catch (Exception e)
        {
            e.printStackTrace();
            hasPermission = false;
            GLog.LogWarning("[DBOperater]无法操作数据库");
        }
    }

    private void showToast(final Activity activity, final CharSequence text){
        // Does nothing for a null activity or empty text; the toast is posted to the UI thread so
        // callers on any thread can use it.
        if(activity!=null&&!TextUtils.isEmpty(text)){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /*********************************
     * 一般常使用的
     */
    public void doOrderRequest(String productId,
                               String productName,
                               String orderPrice,
                               String cpOrderNumber,
                               String orderDateTime
                               ){
        // Writes the order as requested with an empty ChannelTransNo; if a row with this
        // CpOrderNumber already exists, it is overwritten and its state goes back to 0.
        DBOrderDetailInfo info = new DBOrderDetailInfo();
        info.ProductId = productId;
        info.ProductName = productName;
        info.OrderPrice = orderPrice;
        info.CpOrderNumber = cpOrderNumber;
        info.ChannelTransNo = "";
        info.OrderDateTime = orderDateTime;
        info.PurchaseState = 0; // requested
        // The store step does the actual write and drops the record with only a log when the
        // database is unavailable.
        storeDBOrderDetailInfo(info);
    }

    public void notifyOrderPurchased(String productId, String cpOrderNumber, String ChannelTransNo){
        DBOrderDetailInfo eInfo = findOrderDetailInfoByCpOrder(cpOrderNumber);
        // The change applies only when the order exists and belongs to the same product; productId
        // must not be null, because equals is called on it.
        if(eInfo!=null&&productId.equals(eInfo.ProductId)){
            eInfo.ChannelTransNo = ChannelTransNo;
            eInfo.PurchaseState = 1; // purchased
            storeDBOrderDetailInfo(eInfo);
        }
    }

    public void notifyOrderCancel(String productId, String cpOrderNumber){
        DBOrderDetailInfo eInfo = findOrderDetailInfoByCpOrder(cpOrderNumber);
        // An order that isPurchased reports as purchased is left alone, so a cancel arriving after
        // completion cannot undo the purchase.
        if(eInfo!=null&&productId.equals(eInfo.ProductId)&&!eInfo.isPurchased()){
            eInfo.ChannelTransNo = "";
            eInfo.PurchaseState = 401; // cancelled
            storeDBOrderDetailInfo(eInfo);
        }
    }

    public void notifyOrderError(String productId, String cpOrderNumber){
        DBOrderDetailInfo eInfo = findOrderDetailInfoByCpOrder(cpOrderNumber);
        // Same guard as cancel: the order exists, has the same product and is not yet purchased;
        // the channel transaction number is cleared.
        if(eInfo!=null&&productId.equals(eInfo.ProductId)&&!eInfo.isPurchased()){
            eInfo.ChannelTransNo = "";
            eInfo.PurchaseState = 400; // error
            storeDBOrderDetailInfo(eInfo);
        }
    }

    public void notifyOrderUnknown(String productId, String cpOrderNumber){
        DBOrderDetailInfo eInfo = findOrderDetailInfoByCpOrder(cpOrderNumber);
        // Cancel, error and unknown share these three checks, so only these three notify methods
        // refuse to touch a purchased order.
        if(eInfo!=null&&productId.equals(eInfo.ProductId)&&!eInfo.isPurchased()){
            eInfo.ChannelTransNo = "";
            eInfo.PurchaseState = 402; // unknown
            storeDBOrderDetailInfo(eInfo);
        }
    }

    public void notifyMissingOrderIssue(String cpOrderNumber, String channelTransNo){
        DBOrderDetailInfo eInfo = findOrderDetailInfoByCpOrder(cpOrderNumber);
        // Unlike the notify methods above, this checks neither the product nor the current state,
        // so it can set a purchased order to 400 while recording the channel transaction number.
        if(eInfo!=null){
            eInfo.ChannelTransNo = channelTransNo;
            eInfo.PurchaseState = 400; // error
            storeDBOrderDetailInfo(eInfo);
        }
    }

    public void notifyMissingOrderComplete(String cpOrderNumber){
        DBOrderDetailInfo eInfo = findOrderDetailInfoByCpOrder(cpOrderNumber);
        // Sets the state to purchased and keeps whatever ChannelTransNo the row already holds,
        // such as one stored by notifyMissingOrderIssue.
        if(eInfo!=null){
            eInfo.PurchaseState = 1; // purchased
            storeDBOrderDetailInfo(eInfo);
        }
    }

    /*********************************
     * 一般常使用的
     */
    public void doForceOrderMissing(String productId,
                               String productName,
                               String orderPrice,
                               String cpOrderNumber,
                               String channelTransNo,
                               String orderDateTime){
        // Builds a full error-state record directly, for an order that may have no local row yet;
        // an existing row with this CpOrderNumber is overwritten.
        DBOrderDetailInfo info = new DBOrderDetailInfo();
        info.ProductId = productId;
        info.ProductName = productName;
        info.OrderPrice = orderPrice;
        info.CpOrderNumber = cpOrderNumber;
        info.ChannelTransNo = channelTransNo;
        info.OrderDateTime = orderDateTime;
        info.PurchaseState = 400; // error
        storeDBOrderDetailInfo(info);
    }

    public void notifyRawOrder(String ChannelId,
                               String productId,
                               String cpOrderNumber,
                               String channelRawPrice,
                               String channelRawCurrency,
                               String channelRawTransaction,
                               String channelRawSku,
                               String channelRawPurchaseData,
                               String channelRawSignature){
        // Raw channel data is kept apart from the order row but is also keyed by CpOrderNumber, so
        // a second call for the same order replaces the first.
        DBRawPurchaseDetailInfo info = new DBRawPurchaseDetailInfo();
        info.ChannelId = ChannelId;
        info.ProductId = productId;
        info.CpOrderNumber = cpOrderNumber;
        info.ChannelRawPrice = channelRawPrice;
        info.ChannelRawCurrency = channelRawCurrency;
        info.ChannelRawTransaction = channelRawTransaction;
        info.ChannelRawSku = channelRawSku;
        info.ChannelRawPurchaseData = channelRawPurchaseData;
        info.ChannelRawSignature = channelRawSignature;
        storeDBRawPurchaseDetailInfo(info);
    }

    /*********************************
     * 儲存記錄到資料庫
     */
    private void storeDBRawPurchaseDetailInfo(DBRawPurchaseDetailInfo info) {
        if(!checkHasPermission()){
            GLog.LogError("[DBOperater]無法獲取權限，不能存儲到數據庫");
            return;
        }
        try{
            ContentValues values = new ContentValues();
            values.put("ChannelId", info.ChannelId);
            values.put("ProductId", info.ProductId);
            values.put("CpOrderNumber", info.CpOrderNumber);
            values.put("ChannelRawPrice", info.ChannelRawPrice);
            values.put("ChannelRawCurrency", info.ChannelRawCurrency);
            values.put("ChannelRawTransaction", info.ChannelRawTransaction);
            values.put("ChannelRawSku", info.ChannelRawSku);
            values.put("ChannelRawPurchaseData", info.ChannelRawPurchaseData);
            values.put("ChannelRawSignature", info.ChannelRawSignature);

            // Looking up before writing makes this an upsert by CpOrderNumber; if several rows
            // share that number, update changes all of them.
            DBRawPurchaseDetailInfo eInfo = findRawPurchaseDetailInfoByCpOrder(info.CpOrderNumber);

            if(eInfo!=null){ // update existing record by order number
                mDB.update(mDBHelper.getTablePurchaseRawDetailName(), values, "CpOrderNumber=?", new String[]{info.CpOrderNumber});
            }else{ // new insert
                if (mDB != null) {
                    mDB.insert(mDBHelper.getTablePurchaseRawDetailName(), null, values);
                }
            }
            // Exceptions from the lookup or the write are caught and printed, so callers get no
            // sign that the store failed.
            GLog.Log("Store data: " + info.ProductId);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /*********************************
     * 儲存記錄到資料庫
     */
    private void storeDBOrderDetailInfo(DBOrderDetailInfo info) {
        // Refused when the database did not open or was closed; the record is dropped after an
        // error log.
        if(!checkHasPermission()){
            GLog.LogError("[DBOperater]無法獲取權限，不能存儲到數據庫");
            return;
        }
        try{
            ContentValues values = new ContentValues();
            values.put("ProductId", info.ProductId);
            values.put("ProductName", info.ProductName);
            values.put("OrderPrice", info.OrderPrice);
            values.put("CpOrderNumber", info.CpOrderNumber);
            values.put("ChannelTransNo", info.ChannelTransNo);
            values.put("OrderDateTime", info.OrderDateTime);
            values.put("PurchaseState", info.PurchaseState);
            // Same upsert as for raw data: update the row whose CpOrderNumber matches, otherwise
            // insert; PurchaseState is stored as an integer.
            DBOrderDetailInfo eInfo = findOrderDetailInfoByCpOrder(info.CpOrderNumber);

            if(eInfo!=null){ // update existing record by order number
                mDB.update(mDBHelper.getTablePurchaseName(), values, "CpOrderNumber=?", new String[]{info.CpOrderNumber});
            }else{ // new insert
                if (mDB != null) {
                    mDB.insert(mDBHelper.getTablePurchaseName(), null, values);
                }
            }
            GLog.Log("Store data: " + info.ProductId);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /*********************************
     * 找尋指定在 Orders 的訂單
     */
    public List<DBOrderDetailInfo> findOrderDetailInfoByProduct(String productId) {
        // Returns an empty list, never null, when access is refused, nothing matches or the query
        // throws.
        List<DBOrderDetailInfo> infos = new ArrayList<DBOrderDetailInfo>();

        if(!checkHasPermission()){
            GLog.LogError("[DBOperater]無法獲取權限，不能查詢數據庫");
            return infos;
        }

        try {
            // Recreates any missing table before querying; with IF NOT EXISTS this changes nothing
            // when both tables are present.
            mDBHelper.createDb(mDB);

            String[] SELECTOR = DBOrderDetailInfo.COLUNMS_SELECTOR;
            if (mDB != null) {
                String[] whereStrings = { productId };
                Cursor cursor = mDB.query(mDBHelper.getTablePurchaseName(), SELECTOR, "ProductId=?", whereStrings, null, null, null);

                while (cursor.moveToNext()) {
                    DBOrderDetailInfo eInfo = new DBOrderDetailInfo();
                    // Columns are read by position, so this needs the selector to list _id at
                    // index 0 and then the fields in table order; reordering either one breaks
                    // these reads.
                    eInfo.ProductId = cursor.getString(1);
                    eInfo.ProductName = cursor.getString(2);
                    eInfo.OrderPrice = cursor.getString(3);
                    eInfo.CpOrderNumber = cursor.getString(4);
                    eInfo.ChannelTransNo = cursor.getString(5);
                    eInfo.OrderDateTime = cursor.getString(6);
                    eInfo.PurchaseState = cursor.getInt(7);
                    infos.add(eInfo);
                }
                cursor.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return infos;
    }

    /*********************************
     * 尋找指定在 Orders 的訂單
     */
    public DBRawPurchaseDetailInfo findRawPurchaseDetailInfoByCpOrder(String cpOrderNumber) {
        // Returns null when access is refused, no row matches or the query fails, so callers
        // cannot tell these cases apart.
        if(!checkHasPermission()){
            GLog.LogError("[DBOperater]findRawPurchaseDetailInfoByCpOrder 無法獲取權限，不能查詢數據庫");
            return null;
        }
        DBRawPurchaseDetailInfo ifos = null;
        DBRawPurchaseDetailInfo eInfo = null;

        try {
            mDBHelper.createDb(mDB);

            String[] SELECTOR = DBRawPurchaseDetailInfo.COLUNMS_SELECTOR;
            if (mDB != null) {
                String[] whereStrings = { cpOrderNumber };
                Cursor cursor = mDB.query(mDBHelper.getTablePurchaseRawDetailName(), SELECTOR, "CpOrderNumber=?", whereStrings, null, null, null);
                while (cursor.moveToNext()) {
                    eInfo = new DBRawPurchaseDetailInfo();
                    eInfo.ChannelId = cursor.getString(1);
                    eInfo.ProductId = cursor.getString(2);
                    eInfo.CpOrderNumber = cursor.getString(3);
                    eInfo.ChannelRawPrice = cursor.getString(4);
                    eInfo.ChannelRawCurrency = cursor.getString(5);
                    eInfo.ChannelRawTransaction = cursor.getString(6);
                    eInfo.ChannelRawSku = cursor.getString(7);
                    eInfo.ChannelRawPurchaseData = cursor.getString(8);
                    eInfo.ChannelRawSignature = cursor.getString(9);

                    // The query already matched CpOrderNumber exactly, so this case-insensitive
                    // check accepts the first row returned; with duplicate rows, the first one
                    // wins.
                    if (eInfo.CpOrderNumber.toLowerCase().equals(cpOrderNumber.toLowerCase()))
                    {
                        ifos = eInfo;
                        break;
                    }
                }
                cursor.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return ifos;
    }

    /*********************************
     * 尋找指定在 Orders 的訂單
     */
    public DBOrderDetailInfo findOrderDetailInfoByCpOrder(String cpOrderNumber) {
        if(!checkHasPermission()){
            GLog.LogError("[DBOperater]findOrderDetailInfoByCpOrder 無法獲取權限，不能查詢數據庫");
            return null;
        }
        DBOrderDetailInfo ifos = null;
        DBOrderDetailInfo eInfo = null;

        try {
            mDBHelper.createDb(mDB);

            String[] SELECTOR = DBOrderDetailInfo.COLUNMS_SELECTOR;
            if (mDB != null) {
                String[] whereStrings = { cpOrderNumber };
                // Rows are filtered by SQL equality on CpOrderNumber, which SQLite compares
                // case-sensitively by default.
                Cursor cursor = mDB.query(mDBHelper.getTablePurchaseName(), SELECTOR, "CpOrderNumber=?", whereStrings, null, null, null);
                while (cursor.moveToNext()) {
                    eInfo = new DBOrderDetailInfo();
                    eInfo.ProductId = cursor.getString(1);
                    eInfo.ProductName = cursor.getString(2);
                    eInfo.OrderPrice = cursor.getString(3);
                    eInfo.CpOrderNumber = cursor.getString(4);
                    eInfo.ChannelTransNo = cursor.getString(5);
                    eInfo.OrderDateTime = cursor.getString(6);
                    eInfo.PurchaseState = cursor.getInt(7);

                    // The first matching row is returned and the loop stops, so any later
                    // duplicates are ignored.
                    if (eInfo.CpOrderNumber.toLowerCase().equals(cpOrderNumber.toLowerCase()))
                    {
                        ifos = eInfo;
                        break;
                    }
                }
                cursor.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return ifos;
    }

    /*********************************
     * 關閉連結
     */
    public void close() {
        // Closing resets both flags, and createDbAccess is only reached from the constructor, so a
        // new instance is needed to use the database again.
        if(mDBHelper!=null)
        {
            mDBHelper.close();
            hasPermission = false;
            isInitialized = false;
        }
    }
}
