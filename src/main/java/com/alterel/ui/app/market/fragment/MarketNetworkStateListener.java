/*
 * Maps network state callbacks onto the fragment's views. Open-wifi and loading prompts only
 * change the view, while reload and no-network each unregister the fragment's network receiver
 * before loading again or switching to no-network mode.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.MarketNetworkListener;

class MarketNetworkStateListener implements MarketNetworkListener {
    final MarketBaseFragment fragment;

    MarketNetworkStateListener(MarketBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpenWifi() {
        fragment.openWifiView();
    }

    @Override
    public void onShowLoading() {
        fragment.loadingView();
    }

    @Override
    public void onReloadAndLoad() {
        fragment.unregistNetReceiver();
        fragment.load();
    }

    @Override
    public void onShowNoNet() {
        fragment.unregistNetReceiver();
        fragment.toNoNetMode();
    }
}
