/*
 * Plain holder for one stored raw purchase row, keeping the channel's own price, currency,
 * transaction, sku, purchase data and signature next to the order number; fields start empty
 * rather than null.
 */
package com.brineria.gameworks_payment_java.database;

public class DBRawPurchaseDetailInfo {
    /**
     * The column list starts with the row id, which has no field here.
     */
    public static final String[] COLUNMS_SELECTOR = {"_id", "ChannelId", "ProductId", "CpOrderNumber",
            "ChannelRawPrice", "ChannelRawCurrency", "ChannelRawTransaction", "ChannelRawSku",
            "ChannelRawPurchaseData", "ChannelRawSignature"};

    public String ChannelId = "";
    public String ProductId = "";
    public String CpOrderNumber = "";
    public String ChannelRawPrice = "";
    public String ChannelRawCurrency = "";
    public String ChannelRawTransaction = "";
    public String ChannelRawSku = "";
    public String ChannelRawPurchaseData = "";
    public String ChannelRawSignature = "";
}
