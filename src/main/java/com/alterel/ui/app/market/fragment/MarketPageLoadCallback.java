/*
 * Receives the result of a page load and picks the fragment's view state. A non-null list with no
 * apps counts as an error; a non-empty list switches to data mode, adds the apps, either continues
 * with extra data or shows the end footer, and reports the loaded page number.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketDataLoader;

class MarketPageLoadCallback extends MarketDataLoader {
    final MarketBaseFragment fragment;

    MarketPageLoadCallback(MarketBaseFragment fragment, int page, int pageSize, String posId) {
        super(page, pageSize, posId);
        this.fragment = fragment;
    }

    @Override
    public void onPageLoaded(MarketAppList marketapplist) {
        super.onPageLoaded(marketapplist);
        // A null list is ignored here; neither success nor error is reported.
        if (marketapplist != null) {
            if (marketapplist.getApps().isEmpty()) {
                fragment.onPageLoadError();
            } else {
                fragment.showDataMode();
                // Extra data is requested only when addData returns false and needLoadExtra
                // returns true; in every other case the end footer is shown.
                if (!fragment.addData(marketapplist) && fragment.needLoadExtra()) {
                    fragment.loadExtraData();
                } else {
                    fragment.showFootEndView();
                }

                fragment.onLoadPageSuccess(marketapplist.getPageInfo().page);
            }
        }
    }

    @Override
    public void onLoadFailed() {
        // On failure the no-network view is shown before the error is reported.
        fragment.toNoNetMode();
        fragment.onPageLoadError();
    }

    @Override
    public void onLoadEnd(MarketAppList marketapplist) {
        // Only error code 1 is handled: the extra-request flag is set, data mode and the end
        // footer are shown, and the page is still reported as an error; other codes change
        // nothing.
        if (marketapplist.getErrorCode() == 1) {
            fragment.mIsRequestingExtraHotApp = true;
            fragment.showDataMode();
            fragment.showFootEndView();
            fragment.onPageLoadError();
        }
    }
}
