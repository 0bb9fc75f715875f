/*
 * Sends the second app of a MarketRecommendLayout's appList, together with its posId, to
 * recommendListener. This needs a listener and at least two apps, otherwise the click is dropped.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class RecommendSecondClickListener implements View.OnClickListener {

    final MarketRecommendLayout layout;

    @Override
    public void onClick(View view) {
        if (layout.recommendListener != null && layout.appList.size() >= 2)
            layout.recommendListener.onItemOper(layout.posId, (MarketApp)layout.appList.get(1));
    }

    RecommendSecondClickListener(MarketRecommendLayout marketrecommendlayout) {
        layout = marketrecommendlayout;
    }
}
