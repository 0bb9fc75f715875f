/*
 * Click listener that reports the second entry of the ad list, with the layout's mPosId, to the
 * layout's item listener if one is set. The list must hold at least two entries.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

import java.util.List;

class MarketPicksTwoPicSecondListener implements View.OnClickListener {
    final List ads;
    final MarketPicksTwoPicLayout layout;

    MarketPicksTwoPicSecondListener(MarketPicksTwoPicLayout cardLayout, List ads) {
        layout = cardLayout;
        this.ads = ads;
    }

    @Override
    public void onClick(View view) {
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, (MarketApp) ads.get(1));
        }
    }
}
