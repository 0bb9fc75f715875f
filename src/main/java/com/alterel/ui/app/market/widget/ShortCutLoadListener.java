/*
 * Image-request result listener for a MarketShortCutView. On result code 1 it posts a
 * ShortCutLoadRunnable to the view's scrollView to run 50 ms later, and it ignores every other
 * code.
 */
package com.alterel.ui.app.market.widget;

import com.alterel.bitmapcache.ImageRequest;

class ShortCutLoadListener implements ImageRequest {

    final MarketShortCutView view;

    @Override
    public void onResult(int i) {
        if (i == 1)
            view.scrollView.postDelayed(new ShortCutLoadRunnable(this), 50L);
    }

    ShortCutLoadListener(MarketShortCutView marketshortcutview) {
        view = marketshortcutview;
    }
}
