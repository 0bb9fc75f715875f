/*
 * Network-state listener that maps each market network event to an activity method. The no-network
 * and reload events unregister the activity's network-state receiver before refreshing.
 */
package com.alterel.ui.app.search;

import com.alterel.ui.app.market.MarketNetworkListener;

class SearchViewListener implements MarketNetworkListener {

    final AppSearchActivity activity;

    SearchViewListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onOpenWifi() {
        activity.showNetworkStatePage();
    }

    public void onShowLoading() {
        activity.showRecomOrWait();
    }

    public void onShowNoNet() {
        activity.unregisterNetStatReceiver();
        activity.refreshNetworkPage();
    }

    public void onReloadAndLoad() {
        activity.unregisterNetStatReceiver();
        activity.refreshOnResume();
    }

}
