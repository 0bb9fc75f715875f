/*
 * Sends the second app of a MarketRecommendMainLayout's appList, together with its posId, to
 * mainListener. This needs a listener and at least two apps, otherwise the click is dropped.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class MainSecondClickListener implements View.OnClickListener {

    final MarketRecommendMainLayout layout;

    @Override
    public void onClick(View view) {
        if (layout.mainListener != null && layout.appList.size() >= 2)
            layout.mainListener.onItemOper(layout.posId, (MarketApp)layout.appList.get(1));
    }

    MainSecondClickListener(MarketRecommendMainLayout marketrecommendmainlayout) {
        layout = marketrecommendmainlayout;
    }
}
