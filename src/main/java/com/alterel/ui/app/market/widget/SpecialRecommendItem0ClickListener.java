/*
 * Click handler bound to a MarketSpecialRecommendLayout and to the list it was built with. It
 * passes the layout's mPosId and item 0 of that captured list to mOnItemOperListener, and does
 * nothing when no listener is set.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

import java.util.List;

class SpecialRecommendItem0ClickListener implements android.view.View.OnClickListener {

    final MarketSpecialRecommendLayout layout;
    final List items;

    @Override
    public void onClick(View view) {
        if (layout.mOnItemOperListener != null)
            layout.mOnItemOperListener.onItemClick(layout.mPosId, (MarketApp)items.get(0));
    }

    SpecialRecommendItem0ClickListener(MarketSpecialRecommendLayout marketspecialrecommendlayout, List list) {
        layout = marketspecialrecommendlayout;
        items = list;
    }
}
