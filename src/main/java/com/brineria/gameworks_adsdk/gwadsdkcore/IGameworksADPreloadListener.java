/*
 * Preload outcome per platform; GWADBox only logs these.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADPreloadListener {
    void onPreloadSuccess(String platform);

    void onPreloadFailed(String platform, String msg);
}
