/*
 * Callback that receives an order query's int error value and TradeCache result.
 */
package com.brineria.channel_mi;

import com.brineria.channel_mi.data.TradeCache;

public interface IQueryOrderCallback {
    void OnResponse(int pError, TradeCache pTradeCache);
}
