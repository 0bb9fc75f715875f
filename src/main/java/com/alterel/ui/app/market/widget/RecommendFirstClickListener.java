/*
 * Sends the first app of a MarketRecommendLayout's appList, together with its posId, to
 * recommendListener. This needs a listener and at least two apps, so a single app produces no
 * callback.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class RecommendFirstClickListener implements View.OnClickListener {

    final MarketRecommendLayout layout;

    @Override
    public void onClick(View view) {
        if (layout.appList.size() >= 2 && layout.recommendListener != null)
            layout.recommendListener.onItemOper(layout.posId, (MarketApp)layout.appList.get(0));
    }

    RecommendFirstClickListener(MarketRecommendLayout marketrecommendlayout) {
        layout = marketrecommendlayout;
    }
}
