// Stand-in for the MiMo SDK's advertising id helper: no Google Play services here, so no GAID.
package com.miui.zeus.mimo.sdk.utils.clientinfo;

public class AdvertisingIdHelper {
    public static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    public static AdvertisingIdHelper getInstance() {
        return INSTANCE;
    }

    public String getGaid() {
        return "";
    }
}
