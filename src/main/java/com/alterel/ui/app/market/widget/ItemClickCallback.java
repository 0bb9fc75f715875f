/*
 * Callback that receives a tag string and the clicked app.
 */
package com.alterel.ui.app.market.widget;

import com.alterel.ui.app.market.MarketApp;

public interface ItemClickCallback {
    public void onItemClick(String tag, MarketApp info);
}
