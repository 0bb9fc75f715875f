/*
 * Sends any click on the attached view to the fragment's onChooseNetwork, which decides how the
 * network choice is handled.
 */
package com.alterel.ui.app.market.fragment;

import android.view.View;

class ChooseNetworkViewClickListener implements android.view.View.OnClickListener {
    final MarketBaseFragment fragment;

    ChooseNetworkViewClickListener(MarketBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onChooseNetwork();
    }
}
