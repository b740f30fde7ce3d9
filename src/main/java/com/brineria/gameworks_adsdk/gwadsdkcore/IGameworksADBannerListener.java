/*
 * Channel for banner errors; GWADBox forwards them to the game as OnBannerError.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADBannerListener {
    void onBannerError(String msg);
}
