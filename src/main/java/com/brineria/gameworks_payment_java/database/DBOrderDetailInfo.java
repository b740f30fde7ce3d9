/*
 * Plain holder for one stored order row; COLUNMS_SELECTOR lists its columns, starting with the row
 * id.
 */
package com.brineria.gameworks_payment_java.database;

public class DBOrderDetailInfo {
    public static final String[] COLUNMS_SELECTOR = {"_id", "ProductId", "ProductName", "OrderPrice",
            "CpOrderNumber", "ChannelTransNo", "OrderDateTime", "PurchaseState"};

    public String ProductId = "";
    public String ProductName = "";
    public String OrderPrice = "";
    public String CpOrderNumber = "";
    public String ChannelTransNo = "";
    public String OrderDateTime = "";
    public int PurchaseState = 0;

    /**
     * Only state 1 counts as purchased; the default 0 does not.
     */
    public boolean isPurchased() {
        return PurchaseState == 1;
    }
}
