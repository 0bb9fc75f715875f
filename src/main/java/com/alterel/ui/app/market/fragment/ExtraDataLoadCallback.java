package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketDataLoader;

/**
 * Handles pages after the first, chaining loads while addData reports the list incomplete and
 * needLoadExtra allows it.
 */
class ExtraDataLoadCallback extends MarketDataLoader {
    final MarketBaseFragment fragment;

    ExtraDataLoadCallback(MarketBaseFragment fragment, int page, int pageSize, String posId) {
        super(page, pageSize, posId);
        this.fragment = fragment;
    }

    @Override
    public void onPageLoaded(MarketAppList marketapplist) {
        super.onPageLoaded(marketapplist);
        if (marketapplist != null) {
            // The flag below is cleared after every loaded page, even when a chained load was just
            // started.
            if (!fragment.addData(marketapplist) && fragment.needLoadExtra()) {
                fragment.loadExtraData();
            }

            //load data success and hide foot wait view.
            fragment.mIsRequestingExtraHotApp = false;
            fragment.hideFootWaitView();
        }
    }

    @Override
    public void onLoadEnd(MarketAppList marketapplist) {
        //load data for all finished, so set flag end to show foot end view.
        fragment.mIsRequestingExtraHotApp = true;
        fragment.showFootEndView();
    }

    @Override
    public void onLoadFailed() {
        //load data failed
        fragment.mIsRequestingExtraHotApp = true;
        // A failure sets the same flag as the end of loading and switches the whole fragment to
        // no-net mode.
        fragment.toNoNetMode();
    }

    @Override
    protected void resetExtraLoad() {
        super.resetExtraLoad();
    }
}
