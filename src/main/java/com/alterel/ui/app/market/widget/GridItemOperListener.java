/*
 * Callback interface with one method that takes a string and a MarketApp.
 */
package com.alterel.ui.app.market.widget;

import com.alterel.ui.app.market.MarketApp;

public interface GridItemOperListener {

    public abstract void onItemOper(String s, MarketApp marketapp);
}
