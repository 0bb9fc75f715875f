/*
 * Passes ad download and ad open events from an adapter to the owning fragment, which handles both
 * the same way with its current mLoadPosId.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.adapter.AdActionListener;

class AdClickHandler implements AdActionListener {
    final MarketBaseFragment fragment;

    AdClickHandler(MarketBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdDownload(MarketApp marketapp) {
        // mLoadPosId is read when the event arrives, so a later change on the fragment applies to
        // the next click.
        fragment.onDownloadOrOpenAd(fragment.mLoadPosId, marketapp);
    }

    @Override
    public void onAdOpen(MarketApp marketapp) {
        fragment.onDownloadOrOpenAd(fragment.mLoadPosId, marketapp);
    }
}
