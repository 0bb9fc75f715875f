/*
 * Click handler that passes a MarketRecommendMainLayout's posId and ad to mainListener. The call
 * is skipped when no listener is set.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

class MainMoreClickListener implements View.OnClickListener {

    final MarketRecommendMainLayout layout;

    @Override
    public void onClick(View view) {
        if (layout.mainListener != null)
            layout.mainListener.onItemOper(layout.posId, layout.ad);
    }

    MainMoreClickListener(MarketRecommendMainLayout marketrecommendmainlayout) {
        layout = marketrecommendmainlayout;
    }
}
