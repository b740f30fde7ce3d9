/*
 * Empty listener type; plugins receive one through setAdEventTrackListener.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksAdEventTrackListener {
}
