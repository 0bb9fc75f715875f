package com.alterel.ui.app.market.adapter;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;

/**
 * A tap on a MarketAppsAdapter row's button downloads (or opens) its entry: through the adapter's
 * ad listener when one is set, else directly.
 */
class DownloadClickListener implements View.OnClickListener {
    final MarketAppsAdapter adapter;
    final MarketApp app;

    DownloadClickListener(MarketAppsAdapter adapter, MarketApp app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        if (adapter.adActionListener != null) {
            adapter.adActionListener.onAdDownload(app);
        } else {
            MarketViewUtils.downloadOrOpenAd(v.getContext(), adapter.getSource(), app, null, true);
        }
    }
}
