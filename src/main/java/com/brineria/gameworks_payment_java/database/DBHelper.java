/*
 * Opens a local SQLite file in the app's files directory and creates two tables, one for order
 * records and one for the raw purchase data a channel returns. Both table names are built from the
 * app's package name, so each app gets its own tables. createDb is public and can run again at any
 * time, because IF NOT EXISTS leaves existing tables alone; callers use this to make sure both
 * tables exist before a query.
 */
package com.brineria.gameworks_payment_java.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*****************************************
 *
 * 該類型主要是管理table與名稱
 *
 */
public class DBHelper extends SQLiteOpenHelper {

    /////////////////////////////////////// const ////////////////////////////////////////
    private final static String DEFAULT_NAME = "vviapdata.db";
    /**
     * Only one schema version exists, and onUpgrade just reruns table creation, which leaves
     * existing tables and their columns unchanged.
     */
    private final static int DEFAULT_VERSION = 1;

    /////////////////////////////////////// static ////////////////////////////////////////
    public final static String TABLE_PREFS = "PREFS";
    public final static String TABLE_PURCHASES = "PURCHASES";
    public final static String TABLE_RAW_DETAIL = "RAWDETAIL";

    public static String getFullPath(Context context){
        // Builds the absolute path of the database file inside the app's private files directory,
        // and the constructor receives it as the database name.
        return context.getFilesDir().getPath()+"/"+DEFAULT_NAME;
    }

    /////////////////////////////////////// Normal  ////////////////////////////////////////
    private Context mContext;                    // context

    /*********************************
     * constructor - 地端資料庫
     */
    public DBHelper(Context context, String path) {
        super(context, path, null, DEFAULT_VERSION, null);
        mContext = context;
    }

    public String getTablePurchaseName(){
        // Package name plus suffix, uppercased with dots turned into underscores so it is a plain
        // identifier; for package a.b this gives A_B_PURCHASES.
        return (mContext.getPackageName()+"."+TABLE_PURCHASES).toUpperCase().replace('.','_');
    }

    public String getTablePurchaseRawDetailName(){
        return (mContext.getPackageName()+"."+TABLE_RAW_DETAIL).toUpperCase().replace('.','_');
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDb(db);
    }

    public void createDb(SQLiteDatabase db){
        // The placeholders are filled in order by the arguments below: first the table name, then
        // one column name each, after the auto-increment _id key.
        String purchaseTableSql = "CREATE TABLE IF NOT EXISTS [%s] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT, [%s] VARCHAR NOT NULL , [%s] NVARCHAR NOT NULL , [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%S] INT NOT NULL);";
        // 創建購買資料表格
        db.execSQL(String.format(purchaseTableSql, getTablePurchaseName(),
            "ProductId",
            "ProductName",
            "OrderPrice",
            "CpOrderNumber",
            "ChannelTransNo",
            "OrderDateTime",
            "PurchaseState"));
        // 創建原始購買資料表格
        String rawDetailTableSql = "CREATE TABLE IF NOT EXISTS [%s] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT, [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL, [%s] VARCHAR NOT NULL); ";
        db.execSQL(String.format(rawDetailTableSql, getTablePurchaseRawDetailName(),
                "ChannelId",
                "ProductId",
                "CpOrderNumber",
                "ChannelRawPrice",
                "ChannelRawCurrency",
                "ChannelRawTransaction",
                "ChannelRawSku",
                "ChannelRawPurchaseData",
                "ChannelRawSignature"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

}
