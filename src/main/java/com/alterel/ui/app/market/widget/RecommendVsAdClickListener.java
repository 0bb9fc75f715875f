/*
 * On every click, calls PicksEditorActivity.startVsAd with the MarketRecommendLayout's context and
 * ad. Before that, it calls MarketConfig.markVsAdFlag only if getVsAdFlag currently returns 0.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketConfig;
import com.alterel.ui.app.market.PicksEditorActivity;

class RecommendVsAdClickListener implements View.OnClickListener {

    final MarketRecommendLayout layout;

    @Override
    public void onClick(View view) {
        if (MarketConfig.getVsAdFlag() == 0)
            MarketConfig.markVsAdFlag();
        PicksEditorActivity.startVsAd(layout.context, layout.ad);
    }

    RecommendVsAdClickListener(MarketRecommendLayout marketrecommendlayout) {
        layout = marketrecommendlayout;
    }
}
