/*
 * Ad events per platform, which GWADBox relays to the game under matching method names.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADShowListener {
    void onShowSuccess(String platform);

    void onADClick(String platform);

    void onADClose(String platform);

    void onADComplete(String platform);

    void onShowFailed(String platform, String msg);
}
