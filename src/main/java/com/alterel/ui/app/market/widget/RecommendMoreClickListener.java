/*
 * Click handler that passes a MarketRecommendLayout's posId and ad to recommendListener. The call
 * is skipped when no listener is set.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

class RecommendMoreClickListener implements View.OnClickListener {

    final MarketRecommendLayout layout;

    @Override
    public void onClick(View view) {
        if (layout.recommendListener != null)
            layout.recommendListener.onItemOper(layout.posId, layout.ad);
    }

    RecommendMoreClickListener(MarketRecommendLayout marketrecommendlayout) {
        layout = marketrecommendlayout;
    }
}
