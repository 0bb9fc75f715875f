/*
 * Sends the first app of a MarketRecommendMainLayout's appList, together with its posId, to
 * mainListener. This needs a listener and at least two apps, so a list holding one app produces no
 * callback.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class MainFirstClickListener implements View.OnClickListener {

    final MarketRecommendMainLayout layout;

    @Override
    public void onClick(View view) {
        if (layout.mainListener != null && layout.appList.size() >= 2)
            layout.mainListener.onItemOper(layout.posId, (MarketApp)layout.appList.get(0));
    }

    MainFirstClickListener(MarketRecommendMainLayout marketrecommendmainlayout) {
        layout = marketrecommendmainlayout;
    }
}
