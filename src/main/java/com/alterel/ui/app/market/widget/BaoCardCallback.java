/*
 * Image request callback that tells the card layout its icon has loaded.
 */
package com.alterel.ui.app.market.widget;

import com.alterel.bitmapcache.ImageRequest;

class BaoCardCallback implements ImageRequest {
    final MarketBaoCardLayout layout;

    BaoCardCallback(MarketBaoCardLayout owner) {
        layout = owner;
    }

    @Override
    public void onResult(int state) {
        // Only result state 1 notifies the layout; any other state is ignored.
        if (state == 1) {
            layout.onIconLoaded();
        }
    }
}
