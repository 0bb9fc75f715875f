/*
 * Click handler that reports one MarketApp, fixed when the handler is created, to the
 * MarketSpecialRecommendLayout's mOnItemOperListener. It uses the layout's mPosId as read at click
 * time, and drops the click while no listener is set.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class SpecialRecommendItemClickListener implements android.view.View.OnClickListener {

    final MarketSpecialRecommendLayout layout;
    final MarketApp item;

    @Override
    public void onClick(View view) {
        if (layout.mOnItemOperListener != null)
            layout.mOnItemOperListener.onItemClick(layout.mPosId, item);
    }

    SpecialRecommendItemClickListener(MarketSpecialRecommendLayout marketspecialrecommendlayout, MarketApp item) {
        layout = marketspecialrecommendlayout;
        this.item = item;
    }
}
