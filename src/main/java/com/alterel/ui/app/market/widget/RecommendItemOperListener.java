/*
 * Callback that receives a position id string and a MarketApp.
 */
package com.alterel.ui.app.market.widget;

import com.alterel.ui.app.market.MarketApp;

public interface RecommendItemOperListener {

    public abstract void onItemOper(String posId, MarketApp marketapp);
}
