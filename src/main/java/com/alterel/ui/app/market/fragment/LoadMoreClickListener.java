/*
 * On click, shows the footer loading indicator first and then asks the fragment to load the next
 * batch of extra data.
 */
package com.alterel.ui.app.market.fragment;

import android.view.View;

class LoadMoreClickListener implements android.view.View.OnClickListener{
    final MarketBaseFragment fragment;

    LoadMoreClickListener(MarketBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showFootLoadingView();
        fragment.loadExtraData();
    }
}
