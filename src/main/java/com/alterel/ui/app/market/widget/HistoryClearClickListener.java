/*
 * Click handler for a MarketRecommendHistoryLayout that asks the layout's moreListener to clear
 * history. It does nothing while no listener is set.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

class HistoryClearClickListener implements View.OnClickListener {

    final MarketRecommendHistoryLayout layout;

    @Override
    public void onClick(View view) {
        if (layout.moreListener != null)
            layout.moreListener.clearHistory();
    }

    HistoryClearClickListener(MarketRecommendHistoryLayout marketrecommendhistorylayout) {
        layout = marketrecommendhistorylayout;
    }
}
